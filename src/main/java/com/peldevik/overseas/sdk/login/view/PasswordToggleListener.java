/*
 * Toggles whether LoginView's password field shows its text. The eye icon's selected state records
 * the mode, with selected meaning visible. Each tap flips that state, swaps the eye image and
 * switches the field between password and visible-password input.
 */
package com.peldevik.overseas.sdk.login.view;

import android.text.InputType;
import android.view.View;

import com.peldevik.overseas.sdk.utils.ResUtil;

class PasswordToggleListener implements View.OnClickListener {
    final LoginView loginView;
    PasswordToggleListener(LoginView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        if (loginView.eyeIcon.isSelected()) {
            loginView.eyeIcon.setSelected(false);
            loginView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(loginView.context, "cmge_texas_eye_off"));
            
            // TYPE_CLASS_TEXT is kept with each variation so the field still takes ordinary text.
            loginView.passwordEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            loginView.eyeIcon.setSelected(true);
            loginView.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(loginView.context, "cmge_texas_eye_on"));
            
            loginView.passwordEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
    
}
