package com.peldevik.overseas.sdk.login.account;

import android.content.Context;

import com.peldevik.overseas.sdk.common.data.InitResponse;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.protocol.ApiMessage;
import com.peldevik.overseas.sdk.common.protocol.ApiResult;
import com.peldevik.overseas.sdk.core.config.LoginConstants;
import com.peldevik.overseas.sdk.login.net.ApiClient;
import com.peldevik.overseas.sdk.login.request.UpdatePwdRequest;
import com.peldevik.overseas.sdk.login.request.UserLoginRequest;
import com.peldevik.overseas.sdk.login.request.UserRegRequest;
import com.peldevik.overseas.sdk.login.response.ExtraDataResp;
import com.peldevik.overseas.sdk.login.response.GenerateAccountWrapperResp;
import com.peldevik.overseas.sdk.login.response.OneKeyGameWrapperResp;
import com.peldevik.overseas.sdk.login.response.UserLoginWrapperResp;
import com.peldevik.overseas.sdk.login.response.UserRegWrapperResp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account calls to the SDK server. Each returns the parsed answer, or null when the server
 * could not be reached. A successful login or registration stores the user in LocalUserStore.
 */
public class SessionManager {
	private static SessionManager instance;
	private final Context context;

	private SessionManager(Context context) {
		this.context = context;
	}

	public static synchronized SessionManager getInstance(Context context) {
		if (instance == null) {
			instance = new SessionManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/**
	 * A request that has no class of its own: a name and keys a, b, ...
	 */
	private static class Request implements ApiMessage {
		final String name;
		final JSONObject body = new JSONObject();

		Request(String name, Object... values) {
			this.name = name;
			try {
				for (int i = 0; i < values.length; i++) {
					body.put(String.valueOf((char) ('a' + i)), values[i]);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public JSONObject toJson() {
			return body;
		}

		@Override
		public void parseJson(JSONObject object) {
		}

		@Override
		public String getName() {
			return name;
		}
	}

	private ApiResult send(ApiMessage request, ApiResult response) {
		JSONObject answer = ApiClient.getInstance(context).send(request);
		if (answer == null) {
			return null;
		}
		response.parseJson(answer);
		return response;
	}

	public InitResponse init() {
		return (InitResponse) send(new Request("Init", SdkConfig.getGameId(context), SdkConfig.getChannelId(context),
				SdkConfig.getVersion(context)), new InitResponse());
	}

	public UserLoginWrapperResp login(String username, String password, int loginType) {
		UserLoginWrapperResp resp = (UserLoginWrapperResp) send(new UserLoginRequest(username, password, loginType),
				new UserLoginWrapperResp());
		if (resp != null && resp.code == 0) {
			resp.extraData.save(context, loginType == LoginConstants.MODE_NORMAL ? username : "");
		}
		return resp;
	}

	public UserRegWrapperResp register(String username, String password, String contact) {
		UserRegWrapperResp resp = (UserRegWrapperResp) send(new UserRegRequest(username, password, contact),
				new UserRegWrapperResp());
		if (resp != null && resp.code == 0) {
			resp.extraData.save(context, username);
		}
		return resp;
	}

	/**
	 * A guest account made by the server, signed in at once.
	 */
	public OneKeyGameWrapperResp oneKeyLogin() {
		OneKeyGameWrapperResp resp = (OneKeyGameWrapperResp) send(new Request("OneKeyGame"), new OneKeyGameWrapperResp());
		if (resp != null && resp.code == 0) {
			resp.extraData.save(context, "");
		}
		return resp;
	}

	/**
	 * A free username for the registration form.
	 */
	public GenerateAccountWrapperResp generateAccount() {
		return (GenerateAccountWrapperResp) send(new Request("GenerateAccount"), new GenerateAccountWrapperResp());
	}

	public ExtraDataResp modifyPassword(String username, String oldPassword, String newPassword) {
		return (ExtraDataResp) send(new UpdatePwdRequest(username, oldPassword, newPassword), new ExtraDataResp());
	}

	/**
	 * Binds the address to the signed-in user and keeps it locally on success.
	 */
	public ExtraDataResp bindEmail(String email) {
		ExtraDataResp resp = (ExtraDataResp) send(new Request("BindEmail", LocalUserStore.getUsername(context), email),
				new ExtraDataResp());
		if (resp != null && resp.code == 0) {
			LocalUserStore.saveEmail(context, email);
		}
		return resp;
	}

	/**
	 * Asks the server to mail a password reset to the address bound to the account.
	 */
	public ApiResult resetPassword(String username, String email) {
		return send(new Request("ResetPwd", username, email), new ApiResult());
	}

	public ApiResult recordValidUser() {
		return send(new Request("ValidUser", LocalUserStore.getUserId(context)), new ApiResult());
	}
}
