/*
 * Connects the Facebook Session to the SDK's login flow. The constructor reads the Facebook
 * application id from the manifest meta-data and calls initSession only if one is found.
 * initSession creates the UiLifecycleHelper, leaves a closed active Session and sets up the
 * LoginButton. Session state changes come back through SessionStatusCallback to
 * onSessionStateChange, which tells the LoginStateCallback when the session opens. Fetched user
 * info comes back through UserInfoChangedCallback, which stores user and calls notifyUserReady.
 * The host activity must forward onActivityResult, onSaveInstanceState and its lifecycle calls
 * here, and these forwards use lifecycleHelper, which exists only after initSession has run.
 */
package com.peldevik.overseas.sdk.login.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.peldevik.overseas.sdk.common.callback.LoginStateCallback;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.utils.ResUtil;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * FacebookFramework 管理器
 *
 */
public class FacebookLoginManager {
    /**
     * Stays empty when the manifest has no com.facebook.sdk.ApplicationId entry, and the
     * constructor then returns before initSession.
     */
    private String appId = "";
    Activity activity;
    private LoginButton loginButton;
    LoginStateCallback sdkCallback;
    public UiLifecycleHelper lifecycleHelper;
    Session session;
    /**
     * Set by UserInfoChangedCallback; notifyUserReady does nothing while it is null.
     */
    GraphUser user = null;
    FacebookIdListener listener = null;
    private Context context;


    public FacebookLoginManager(Context context, final Activity activity,
                                LoginStateCallback sdkCallback, LoginButton loginButton, FacebookIdListener listener) {
        this.context = context;
        this.activity = activity;
        this.sdkCallback = sdkCallback;
        PackageManager metaManager = activity.getPackageManager();
        try {
            Bundle metaData = metaManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data at all, so both checks
            // are needed before toString is called.
            if (metaData != null && metaData.get("com.facebook.sdk.ApplicationId") != null){
                appId = metaData.get("com.facebook.sdk.ApplicationId").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, setup stops here and loginButton, listener and
            // lifecycleHelper stay null.
            e.printStackTrace();
            return;
        }
        // An empty id also stops setup, so no session, helper or button wiring exists without a
        // configured id.
        if (appId == null || "".equals(appId))
            return;
        this.loginButton = loginButton;
        this.listener = listener;
        initSession();
    }

    /**
     * Computes the Base64 SHA-1 digest of each signing certificate and logs it. With several
     * signatures only the last hash is returned. On any exception the exception's localized
     * message is returned in place of a hash.
     */
    public static String getKeyHashes(Context context) {
        String keyHashes = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps long output and ends the string with a newline, so the
                // returned value carries a trailing line break.
                keyHashes = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e("getKeyHashes()", "keyhashes:" + keyHashes);
            }
        } catch (Exception e) {
            keyHashes = e.getLocalizedMessage();
            e.printStackTrace();
        }
        return keyHashes;
    }

    /**
     * Called by SessionStatusCallback on each state change. Apart from logging, it acts only when
     * the state name equals OPENED, ignoring case, and then calls sdkCallback.onSessionOpened. The
     * whole name is compared, so a state named OPENED_TOKEN_UPDATED does not match.
     */
    void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (session != null)
            LogUtil.log("onSessionStateChange - session = ", session.toString());
        if (state != null) {
            LogUtil.log("onSessionStateChange - state = ", state.toString());
            if (state.toString().equalsIgnoreCase("OPENED")) {
                this.sdkCallback.onSessionOpened();
            }
        }
        if (exception != null)
            LogUtil.log("onSessionStateChange -  exception = ", exception.toString());
    }

    /**
     * Instance field initializers run before the constructor body, so both callbacks exist by the
     * time initSession passes sessionCallback to UiLifecycleHelper and onActivityResult passes
     * dialogCallback.
     */
    private Session.StatusCallback sessionCallback = new SessionStatusCallback(this);
    private FacebookDialog.Callback dialogCallback = new FacebookDialogCallback(this);

    /**
     * Removes the button's own icon, padding and label, makes the text transparent and sets as
     * background the drawable found by name through ResUtil. UserInfoChangedCallback calls it
     * again after each user-info fetch.
     */
    final void styleLoginButton() {
        loginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        loginButton.setCompoundDrawablePadding(0);
        loginButton.setPadding(0, 0, 0, 0);
        loginButton.setText("");
        loginButton.setTextColor(Color.TRANSPARENT);
        loginButton.setBackgroundResource(
                ResUtil.getDrawableId(context, "cmge_img_facebook_s"));
    }

    /**
     * Fires only when the active session is open, user info has arrived and a listener exists.
     * onUserReady runs first, then the id goes to the listener. If any condition fails, nothing is
     * queued for later.
     */
    final void notifyUserReady() {
        Session session = Session.getActiveSession();
        boolean sessionOpen = (session != null && session.isOpened());
        if (sessionOpen && user != null && listener != null) {
            this.sdkCallback.onUserReady();
            listener.onFacebookIdReceived(user.getId());
        }
    }

    /**
     * Creates the lifecycle helper bound to sessionCallback and makes sure an active Session
     * exists in a closed state.
     */
    public void initSession() {
        lifecycleHelper = new UiLifecycleHelper(activity, sessionCallback);
        session = Session.getActiveSession();
        // With no active session, one is built with the manifest id, registered as active and
        // closed at once.
        if (session == null) {
            session = new Session.Builder(context).setApplicationId(appId).build();
            Session.setActiveSession(session);
            session.close();
            LogUtil.log("Create New Facebook Session,FaceBook id is:" + appId);
        } else if (session.isOpened()) {
            LogUtil.log("Facebook session was open,now be closed");
            session.close();
        }
        // When the caller passed no button, it gets no styling, no read permission and no
        // user-info callback, so UserInfoChangedCallback never reaches notifyUserReady.
        if (loginButton != null) {
            styleLoginButton();
            loginButton.setReadPermissions(Arrays.asList("user_status"));
            loginButton.setUserInfoChangedCallback(new UserInfoChangedCallback(this));
        }
    }

    /**
     * The host activity's onActivityResult must call this so UiLifecycleHelper can finish the
     * login; dialog results go to dialogCallback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("on...........ActivityResult.....................called " + resultCode);
        lifecycleHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
    }

    public void onSaveInstanceState(Bundle outState) {
        lifecycleHelper.onSaveInstanceState(outState);
    }

    /**
     * onPause, onDestroy and onResume catch any exception and print it instead of passing it to
     * the activity; onActivityResult and onSaveInstanceState have no such guard.
     */
    public void onPause() {
        try {
            lifecycleHelper.onPause();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public void onDestroy() {
        try {
            lifecycleHelper.onDestroy();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public void onResume() {
        try {
            lifecycleHelper.onResume();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

}
