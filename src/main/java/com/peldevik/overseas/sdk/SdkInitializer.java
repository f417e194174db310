/*
 * Runs SDK initialisation synchronously through SessionManager.init and maps the response to an
 * InitResult code and description. SdkStarter runs with the configured game id, channel id and
 * version only when the response code is 0.
 */
package com.peldevik.overseas.sdk;

import android.content.Context;

import com.peldevik.overseas.sdk.common.data.InitData;
import com.peldevik.overseas.sdk.common.data.InitResponse;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.util.SdkStarter;
import com.peldevik.overseas.sdk.login.account.SessionManager;

public class SdkInitializer {

	/**
	 * 初始化方法
	 * 
	 * @param context
	 * @return InitResult
	 */
	public static InitResult init(Context context) {
		// A null context returns null rather than a failed InitResult, so callers must check for
		// null.
		if (context == null) {
			return null;
		}

		int code;
		String desc;

		InitResponse ir = SessionManager.getInstance(context).init();
		if (ir != null) {
			if (ir.code == 0) {
				code = InitResult.INIT_SUCCEEDED;
				desc = InitResult.INIT_SUCCEEDED_DESC;
				SdkStarter.start(context, new InitData(SdkConfig.getGameId(context),
						SdkConfig.getChannelId(context), SdkConfig.getVersion(context)));
			} else {
				code = InitResult.INTT_FAILED;
				// On a non-zero code, the server's own message becomes the description.
				desc = ir.message;
			}

		} else {

			// A null response is reported as a network or server error.
			code = InitResult.INTT_FAILED;
			desc = InitResult.INIT_NETWORK_OR_SERVER_ERROR;
		}

		return new InitResult(code, desc);
	}

}
