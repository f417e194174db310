package com.peldevik.overseas.sdk.core.model;

/**
 * Status and message of a JSON answer; status 0 is success.
 */
public class BaseResponse {
	public int status;
	public String message;
}
