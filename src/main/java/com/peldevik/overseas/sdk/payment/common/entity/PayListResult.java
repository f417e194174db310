package com.peldevik.overseas.sdk.payment.common.entity;

/**
 * The "data" part of the pay-list answer; channels is the JSON text of the channel array.
 */
public class PayListResult {
	private String channels;

	public String getChannels() {
		return channels;
	}
}
