/*
 * Loading dialog whose image runs an animation while it is shown. showLoading loads the animation
 * anew and starts it before showing, and hideLoading clears it and dismisses. The back key can
 * cancel the dialog and calls the caller's cancel listener, which the dismiss in hideLoading does
 * not.
 */
package com.peldevik.overseas.sdk.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevik.overseas.sdk.utils.ResUtil;

public class WaitingDialog extends Dialog {
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout rootLayout;
    private Animation loadingAnim;
    private ImageView loadingImage;

    public WaitingDialog(Context context, DialogInterface.OnCancelListener onCancelListener) {
        super(context, ResUtil.getStyleId(context, "cmge_waiting_dialog_style"));
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        this.rootLayout = (LinearLayout) this.inflater.inflate(ResUtil.getLayoutId(context, "cmge_waiting_dialog"), null);
        this.setContentView(this.rootLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        this.loadingImage = (ImageView) findViewById(ResUtil.getId(this.context, "cmge_waiting_img"));

        // Outside touches do not cancel the dialog, but the back key does.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        // With a null listener, cancelling just closes the dialog.
        if (onCancelListener != null) setOnCancelListener(onCancelListener);
    }

    public void showLoading() {
        // Loaded fresh on every call rather than once in the constructor.
        this.loadingAnim = AnimationUtils.loadAnimation(this.context, ResUtil.getAnimId(this.context, "cmge_waiting_anim"));
        loadingImage.startAnimation(this.loadingAnim);
        this.show();
    }

    public void hideLoading() {
        // The animation is stopped before dismiss; dismiss does not fire the cancel listener.
        loadingImage.clearAnimation();
        this.dismiss();
    }
}
