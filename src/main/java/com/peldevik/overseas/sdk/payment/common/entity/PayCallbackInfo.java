package com.peldevik.overseas.sdk.payment.common.entity;

/**
 * The result handed to the game's pay listener.
 */
public class PayCallbackInfo {
	/** 0 paid, -1 failed or cancelled. */
	public int statusCode;
	public String desc;
	public String feePointId;
}
