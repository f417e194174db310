package com.peldevik.overseas.sdk.login.view;

import android.text.InputType;
import android.view.View;

import com.peldevik.overseas.sdk.utils.ResUtil;

class PasswordToggleListener implements View.OnClickListener {
    final LoginView outer ;
    PasswordToggleListener(LoginView loginView) {
        outer = loginView;
    }

    @Override
    public void onClick(View v) {
        if (outer.eyeIcon.isSelected()) {
            outer.eyeIcon.setSelected(false);
            outer.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(outer.context, "cmge_texas_eye_off"));
            
            outer.passwordEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            outer.eyeIcon.setSelected(true);
            outer.eyeIcon.setBackgroundResource(ResUtil.getDrawableId(outer.context, "cmge_texas_eye_on"));
            
            outer.passwordEt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
    
}
