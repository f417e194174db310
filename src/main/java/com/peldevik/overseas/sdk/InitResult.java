/*
 * Pairs a numeric code with a text description. INIT_SUCCEEDED and INTT_FAILED are the codes, and
 * the two string constants are their descriptions.
 */
package com.peldevik.overseas.sdk;

/**
 * The outcome of SdkInitializer.init.
 */
public class InitResult {
	public static final int INIT_SUCCEEDED = 0;
	public static final int INTT_FAILED = -1;
	public static final String INIT_SUCCEEDED_DESC = "init succeeded";
	public static final String INIT_NETWORK_OR_SERVER_ERROR = "network or server error";

	public int code;
	public String desc;

	public InitResult(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}
}
