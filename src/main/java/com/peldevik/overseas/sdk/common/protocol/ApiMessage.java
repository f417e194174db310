package com.peldevik.overseas.sdk.common.protocol;

import org.json.JSONObject;

/**
 * One part of a request or an answer; it travels in the message under getName().
 */
public interface ApiMessage {
	JSONObject toJson();

	void parseJson(JSONObject object);

	String getName();
}
