package com.peldevik.overseas.sdk.login.view;

import android.app.Activity;

import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.common.util.BaseTask;

class AutoFacebookLoginTask extends BaseTask {
    final LoginView outer;
     
    AutoFacebookLoginTask(LoginView loginView) {
        outer = loginView;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground() {
        return runCountdown();
    }
    
    protected void onCountdownEnd(Integer result) {
        if (outer.loginDialog != null && outer.loginDialog.isShowing()) {
            outer.loginDialog.cancel();
        }
        outer.autoLoginAborted = false;
        if (result == 0) { // runCountdown返回0时，该fb账户自动登录
            outer.fbLoginButton.performClick();
        } else {
            LogUtil.log("auto login cancelled");
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        onCountdownEnd((Integer)result);
    }

    public void updateCountdown(Integer progress) {
        outer.loginDialog.setSeconds(progress);
    }

    @Override
    public void onProgressUpdate(Object progress) {
        updateCountdown((Integer)progress);
    }
    
    @Override
    public Activity getActivity() {
        return outer.loginActivity;
    }

    // 倒计时3秒，返回剩余秒数，0表示未被中断
    protected Integer runCountdown() {
        int seconds = 3;
        for (; seconds > 0;seconds--) {
            if (outer.autoLoginAborted) {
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
        return outer.autoLoginAborted ? Math.max(seconds, 1) : seconds;
    }
    
}
