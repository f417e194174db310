/*
 * Sends a login request for LoginView's static username and password and acts on the server's
 * answer. requestLogin calls SessionManager.login with the mode this task was built with.
 * handleLoginResponse then hides the loading indicator and either shows an error or treats the
 * login as a success. On success it stores the account for normal logins and hands a LoginResult
 * to the activity. The saved mode decides, on LoginView's next start, which auto login countdown
 * may run.
 */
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
    final LoginView loginView;
    /**
     * Either LoginConstants.MODE_NORMAL or MODE_AUTO, the only types for which performLogin
     * creates this task.
     */
    final int loginType ;
    int isNewAccount = 0;

    LoginRequestTask(LoginView loginView, int type) {
        this.loginView = loginView;
        loginType = type;
    }
    
    @Override
    public Activity getActivity() {
        return loginView.loginActivity;
    }
    
    protected void handleLoginResponse(UserLoginWrapperResp result) { 
        loginView.callback.hideLoading();
        isNewAccount = 0;
        // A null response is shown as a network error. A non-zero code shows the server's message,
        // or nothing when that message is null or empty.
        if (result != null) { 
            if (result.code == 0) { 
                if (this.loginType == LoginConstants.MODE_NORMAL) {
                    AccountRecord record = new AccountRecord(); // 保存数据库用的一条数据
                    // autoLogin = 1 lets loadSavedAccount start the saved-account countdown next
                    // time, provided the password is not blank.
                    record.autoLogin = 1;
                    record.channel =  AccountFileStore.channel; 
                    record.username = loginView.username; // 直接取自成员
                    record.password = loginView.password;
                    record.userId = LocalUserStore.getUserId(loginView.context);
                    record.token = result.extraData.token;
                    // A matching record is updated rather than inserted again.
                    if (loginView.accountDb.exists(record)) {
                        loginView.accountDb.update(record);
                    } else {
                        loginView.accountDb.insert(record);
                    }
                    AccountFileStore.save(new AccountFileEntry(loginView.username, loginView.password, AccountFileStore.channel,
                            result.extraData.token));
                    isNewAccount = 0;
                } else {
                    // Only logins other than normal mode report whether the account is new, taken
                    // from firstThirdLogin.
                    isNewAccount = result.userLoginResp.firstThirdLogin;
                }
                LoginResult loginResult = new LoginResult(LocalUserStore.getUserId(loginView.context), 
                        LocalUserStore.getUsername(loginView.context), 0,
                        isNewAccount, result.userLoginResp.supportSmsPrices, result.userLoginResp.timestamp, result.userLoginResp.sign);
                // Saved only after a success, so a failed attempt leaves the previous mode in
                // place.
                SdkConfig.saveLoginMode(loginView.context, loginType);
                loginView.loginActivity.onLoginSuccess(loginResult);
            } else if ((result.message != null) && !"".equals(result.message)) {
                loginView.callback.showMessage(result.message);
            }
        } else {
            loginView.callback.showMessage(StringUtil.getString(loginView.getContext(), ResUtil.getStringId(loginView.context, "cmge_netwrok_error"))); 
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

    /**
     * Reads the static fields that performLogin filled just before starting this task.
     */
    protected UserLoginWrapperResp requestLogin() {
        return SessionManager.getInstance(loginView.getContext()).login(loginView.username,
                loginView.password, loginType);
    }

}
