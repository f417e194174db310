package com.peldevik.overseas.sdk.payment.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel type ids this SDK can pay with.
 */
public class PayTypes {
	/** The Google Play purchase. */
	public static final int GOOGLE_PLAY = 51;

	/**
	 * @return a new list of the supported type ids (Integer)
	 */
	public static List getSupported() {
		List ids = new ArrayList();
		ids.add(Integer.valueOf(GOOGLE_PLAY));
		return ids;
	}
}
