/*
 * Counts down three seconds in the LoginView's dialog before logging in with the saved account
 * that LoginView put in the text fields. The countdown's result reaches onCountdownEnd, which
 * closes the dialog. Only for a result of 0 does it call performLogin in normal mode, so the
 * fields are read and validated again at that moment.
 */
package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;

import com.peldevik.overseas.sdk.core.config.LoginConstants;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.common.util.BaseTask;

class AutoLoginTask extends BaseTask {
    final LoginView loginView;
     
    AutoLoginTask(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground() {
        return runCountdown();
    }
    
    /**
     * Resets the static abort flag to false so that this countdown's abort cannot stop a later
     * one.
     */
    protected void onCountdownEnd(Integer result) {
        if (loginView.loginDialog != null && loginView.loginDialog.isShowing()) {
            loginView.loginDialog.cancel();
        }
        loginView.autoLoginAborted = false;
        if (result == 0) { // runCountdown返回0时，用保存的账户自动登录
            loginView.performLogin(LoginConstants.MODE_NORMAL);
        } else {
            LogUtil.log("auto login cancelled");
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onCountdownEnd((Integer)result);
    }

    /**
     * loginDialog is created in LoginView just before this task is executed.
     */
    public void updateCountdown(Integer progress) {
        loginView.loginDialog.setSeconds(progress);
    }

    @Override
    public void onProgressUpdate(Object progress) {
        updateCountdown((Integer)progress);
    }
    
    @Override
    public Activity getActivity() {
        return loginView.loginActivity;
    }

    // 倒计时3秒，返回剩余秒数，0表示未被中断
    protected Integer runCountdown() {
        int seconds = 3;
        // The flag is checked before each second is shown, so an abort is seen within about one
        // second.
        for (; seconds > 0;seconds--) {
            if (loginView.autoLoginAborted) {
                break;
            }
            publishProgress(seconds);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // Close may come while the last second shows: the loop then ends at 0 without seeing it.
        return loginView.autoLoginAborted ? Math.max(seconds, 1) : seconds;
    }
    
}
