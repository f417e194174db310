/*
 * Reads the Facebook app id that the server sends in field a of the object under key k, and writes
 * it into the shared static SdkConfig.appId.
 */
package com.peldevik.overseas.sdk.login.response;

import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.protocol.ApiMessage;
import com.peldevik.overseas.sdk.common.util.LogUtil;

import org.json.JSONObject;

/**
 * 获得FacebookAppId
 */
public class FacebookAppIdResp implements ApiMessage {

    private final String fieldKey = "k";
    private final String innerKey = "a";

    private String appId = "";

    @Override
    public JSONObject toJson() {
        return null;
    }

    @Override
    public void parseJson(JSONObject object) {
        if (object != null) {
            // The value under k must be a JSON object; a missing key gives null and parsing is
            // skipped.
            JSONObject resultObj = ((JSONObject) (object.opt(getName())));
            if (resultObj != null) {
                // The default is null rather than "", so an absent or empty id leaves
                // SdkConfig.appId unchanged and any earlier value stays.
                appId = resultObj.optString(innerKey, null);
                if (appId != null && !"".equals(appId)) {
                    SdkConfig.appId = appId;
                    LogUtil.log("Get Facebook APPID - " + SdkConfig.appId + " from server");
                }
            }
        }
    }

    /**
     * The name "k" doubles as the key that parseJson looks up.
     */
    @Override
    public String getName() {
        return fieldKey;
    }
}
