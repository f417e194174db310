/*
 * Generic message dialog with one confirm button. A shared layout holds a content area, which
 * shows either one centered text line per message string or a view the caller passes to
 * setContent. Button clicks go to a listener bound to this dialog. Callbacks form a stack with a
 * default callback at the bottom and any listeners added later above it. The window width is
 * fitted to the widest content plus a margin, capped at 90% of the screen.
 */
package com.peldevik.overseas.sdk.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.DisplayUtil;
import com.peldevik.overseas.sdk.utils.ResUtil;

import java.util.Stack;

public class BaseDialog extends Dialog{
	/**
	 * Static and shared by every BaseDialog, so changing it alters the margin that setDialogWidth
	 * adds for all later calls.
	 */
	public static int marginDp = 40;
	public View contentView;
	/**
	 * Raw stack of click callbacks, read by listeners in the same package; later pushes sit above
	 * earlier ones.
	 */
	Stack callbacks = new Stack();
	private LinearLayout contentLayout;
	private Button confirmButton;
	
	public BaseDialog(Context context) {
		super(context, ResUtil.getStyleId(context, "cmge_base_dialog_style"));

		contentView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "cmge_base_dialog_view"), null);
		this.setContentView(contentView);

        // The back key and outside touches do not cancel this dialog.
        setCancelable(false);
        
        contentLayout = (LinearLayout)findViewById(ResUtil.getId(context, "cmge_base_dialog_content"));
        confirmButton = (Button)findViewById(ResUtil.getId(context, "cmge_base_dialog_btn"));

        // Pushed first so it stays at the bottom, beneath anything added later with addCallback.
        callbacks.push(new BaseDialogDefaultCallback(this));
        confirmButton.setOnClickListener(new BaseDialogButtonListener(this));
	}
	
	/**
	 * 创建弹出框
	 * @param context       上下文
	 * @param msg           显示的消息
	 */
	public BaseDialog (Context context, String[] msg) {
		this(context);
        int maxWidth = 0;
		// A null or empty msg adds nothing and leaves maxWidth at 0, so the window width is left
		// as it is.
		if (msg != null && msg.length > 0) {
			for (String s : msg) {
                TextView t = new TextView(context);
                t.setText(s);
                t.setTextColor(Color.parseColor("#ff626262"));
                t.setTextSize(18);
                t.setGravity(Gravity.CENTER);
                // Each line is measured before it is added, and the widest sets the dialog width;
                // for example, 305 wins over 210.
                int w = measureWidth(t);
                if (w > maxWidth) maxWidth = w;
				contentLayout.addView (t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
        if (maxWidth != 0) setDialogWidth(maxWidth);
	}

    public void setDialogWidth(int contentWidth) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is the content width plus the pixel value DisplayUtil.dpToPx gives for marginDp;
        // if that is 120 and the content is 305, the width is 425.
        params.width = (contentWidth + DisplayUtil.dpToPx(this.getContext(), marginDp));
        int screenWidth = DisplayUtil.getScreenWidth(this.getContext());
        // The width is capped at 90% of the screen width: on a 400 px screen, 425 becomes 360,
        // while on a 1080 px screen it stays 425.
        if (params.width > screenWidth * 0.9) {
            params.width = (int)(screenWidth * 0.9);
        }
    }

    public void addCallback(View.OnClickListener listener) {
        // Null listeners are skipped, so the stack never holds a null.
        if (listener != null) callbacks.push(listener);
    }
	
	public void setContent(View view) {
		// Clearing first means message lines added by the String[] constructor are replaced, not
		// kept.
		this.contentLayout.removeAllViews();
        this.contentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	public void setConfirmText(String s) {
		confirmButton.setText(s);
	}

    public int measureWidth(View view)
    {
        // UNSPECIFIED, so the view reports its natural width; 5 px is added, e.g. 300
        // becomes 305.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return 5 + view.getMeasuredWidth();
    }
}
