/*
 * Variant of BaseDialog that has an image close button instead of a text button. Its callback
 * stack starts with a listener that cancels the dialog, and callers push more on top. A close
 * click runs them newest first, so added callbacks run before the cancel. Content, message lines
 * and width fitting work as in BaseDialog.
 */
package com.peldevik.overseas.sdk.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.DisplayUtil;
import com.peldevik.overseas.sdk.utils.ResUtil;

import java.util.Stack;

public class TexasBaseDialog extends Dialog {
	/**
	 * Static, so a single value serves every TexasBaseDialog.
	 */
	public static int marginDp = 40;
	public View contentView;
	Stack callbacks = new Stack();
	private LinearLayout contentLayout;
	private ImageButton closeButton;

	public TexasBaseDialog (Context context) {
		super(context, ResUtil.getStyleId(context, "cmge_texas_base_dialog_style"));
		contentView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "cmge_texas_base_dialog"), null);
		setContentView(contentView);
		// The back key does not cancel; cancellation comes from the bottom entry of the stack.
		setCancelable(false);
		contentLayout = (LinearLayout)findViewById(ResUtil.getId(context, "cmge_texas_base_dialog_content"));
		closeButton = (ImageButton)findViewById(ResUtil.getId(context, "cmge_texas_base_dialog_btn"));
		// Bottom of the stack, so it runs last, after every callback added later.
		callbacks.push(new TexasBaseCancelListener(this));
		closeButton.setOnClickListener(new TexasBaseConfirmListener(this));
	}

	public TexasBaseDialog (Context context, String[] msg) {
		this(context);
		int maxWidth = 0;
		// A null or empty msg leaves maxWidth at 0 and skips resizing.
		if (msg != null && msg.length > 0) {
			for (String s : msg) {
				TextView t = new TextView(context);
				t.setText(s);
				t.setTextColor(Color.parseColor("#ff626262"));
				t.setTextSize(18);
				t.setGravity(Gravity.CENTER);
				// Measured with no width limit plus 5 px; for example, a natural width of 300
				// gives 305.
				int w = measureWidth(t);
				if (w > maxWidth) maxWidth = w;
				contentLayout.addView(t, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
		if (maxWidth != 0) setDialogWidth(maxWidth);
	}

	public void addCallback (View.OnClickListener listener) {
		if (listener != null) callbacks.push(listener);
	}

	public void setContent (View view) {
		// Replaces any message lines that the String[] constructor added.
		contentLayout.removeAllViews();
		contentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setConfirmText(String s) {
	}

	public int measureWidth (View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return 5 + view.getMeasuredWidth();
	}

	public void setDialogWidth (int contentWidth) {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The pixel margin is added to the content, then capped at 90% of the screen width; for
		// example, 305 + 120 = 425, which is cut to 360 on a 400 px screen.
		params.width = (contentWidth + DisplayUtil.dpToPx(this.getContext(), marginDp));
		int screenWidth = DisplayUtil.getScreenWidth(this.getContext());
		if (params.width > screenWidth * 0.9) {
			params.width = (int) (screenWidth * 0.9);
		}
	}
}
