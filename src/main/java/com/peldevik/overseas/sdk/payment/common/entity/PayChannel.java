package com.peldevik.overseas.sdk.payment.common.entity;

/**
 * One channel of the pay-list answer, e.g. {"typeId":51,"name":"Google Play"}.
 */
public class PayChannel {
	private int typeId;

	public int getTypeId() {
		return typeId;
	}
}
