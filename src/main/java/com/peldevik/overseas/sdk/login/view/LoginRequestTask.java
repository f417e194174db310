package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;

import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.core.config.LoginConstants;
import com.peldevik.overseas.sdk.common.data.LocalUserStore;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.login.account.AccountFileEntry;
import com.peldevik.overseas.sdk.login.account.AccountFileStore;
import com.peldevik.overseas.sdk.login.account.AccountRecord;
import com.peldevik.overseas.sdk.login.account.SessionManager;
import com.peldevik.overseas.sdk.login.response.UserLoginWrapperResp;
import com.peldevik.overseas.sdk.utils.ResUtil;

class LoginRequestTask extends BaseTask { 
    final LoginView outer;
    final int loginType ;
    int errorCode = 0;

    LoginRequestTask(LoginView loginView, int type) {
        outer = loginView;
        loginType = type;
    }
    
    @Override
    public Activity getActivity() {
        return outer.loginActivity;
    }
    
    protected void handleLoginResponse(UserLoginWrapperResp result) { 
        outer.callback.hideLoading();
        errorCode  = 0;
        if (result != null) { 
            if (result.code == 0) { 
                if (this.loginType == LoginConstants.MODE_NORMAL) {
                    AccountRecord record = new AccountRecord(); // 保存数据库用的一条数据
                    record.autoLogin = 1;
                    record.channel =  AccountFileStore.channel; 
                    record.username = outer.username; // 直接取自成员
                    record.password = outer.password;
                    record.userId = LocalUserStore.getUserId(outer.context);
                    record.token = result.extraData.token;
                    if (outer.accountDb.exists(record)) {
                        outer.accountDb.update(record);
                    } else {
                        outer.accountDb.insert(record);
                    }
                    AccountFileStore.save(new AccountFileEntry(outer.username, outer.password, AccountFileStore.channel,
                            result.extraData.token));
                    errorCode  = 0;
                } else {
                    errorCode  = result.userLoginResp.firstThirdLogin;
                }
                LoginResult loginResult = new LoginResult(LocalUserStore.getUserId(outer.context), 
                        LocalUserStore.getUsername(outer.context), 0,
                        errorCode , result.userLoginResp.supportSmsPrices, result.userLoginResp.timestamp, result.userLoginResp.sign);
                SdkConfig.saveLoginMode(outer.context, loginType);
                outer.loginActivity.onLoginSuccess(loginResult);
            } else if ((result.message != null) && !"".equals(result.message)) {
                outer.callback.showMessage(result.message);
            }
        } else {
            outer.callback.showMessage(StringUtil.getString(outer.getContext(), ResUtil.getStringId(outer.context, "cmge_netwrok_error"))); 
        }
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground() {
        return requestLogin();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleLoginResponse((UserLoginWrapperResp)result);
    }

    protected UserLoginWrapperResp requestLogin() {
        UserLoginWrapperResp result = SessionManager.getInstance(outer.getContext()).login(outer.username,
                outer.password, loginType);
        return result;
    }

}
