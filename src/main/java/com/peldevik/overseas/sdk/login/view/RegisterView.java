package com.peldevik.overseas.sdk.login.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.SdkStarter;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.common.view.ViewHost;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.account.AccountDatabase;
import com.peldevik.overseas.sdk.login.account.LoginValidator;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * Registration form. When online it first requests a suggested username to prefill the username
 * field.
 */
public class RegisterView extends BaseView {

	public static final int DIALOG_WIDTH = 440;
	public static final int DIALOG_HEIGHT = WindowManager.LayoutParams.WRAP_CONTENT;

	/**
	 * Each form starts with its password hidden.
	 */
	private boolean passwordHidden = true;

	BaseTask registerTask = null;
	BaseTask userInfoTask = null;
	Context context;
	final ViewHost host;
	LoginActivity activity;
	EditText usernameEdit;
	String suggestedUsername;
	ImageButton submitButton;
	AccountDatabase accountStore;
	private ImageButton cancelButton;
	private EditText passwordEdit;
	private TextView protocolText;
	private EditText confirmPasswordEdit;
	private CheckBox termsCheckBox;
	private ImageView eyeIcon;
	private ImageView userIcon;
	private ImageView passwordIcon;
	private ImageView confirmIcon;
	private LinearLayout termsLayout;

	public RegisterView(Context context,
			final ViewHost host, int width, int height) {
		super(context, ResUtil.getLayoutId(context, "cmge_register_view"));

		this.context = context;
		this.host = host;

		// The host must be a LoginActivity. The cast throws for any other ViewHost.
		this.activity = (LoginActivity) host;
		accountStore = new AccountDatabase(this.getContext());

		initViews();
		// Loading is shown only when the suggestion request starts. UserInfoTask hides it when the
		// result arrives.
		if (NetworkUtil.isConnected(getContext())) {
			userInfoTask = new UserInfoTask(this);
			userInfoTask.execute();
			host.showLoading();
		} else {
			this.host.showMessage(StringUtil.getString(
					getContext(),
					ResUtil.getStringId(this.context,
							"cmge_no_netwrok_connected")));
		}
	}

	private void initViews() {

		usernameEdit = (EditText) this.findViewById(ResUtil.getId(context,
				"cmge_texas_login_username_et"));
		userIcon = (ImageView) this.findViewById(ResUtil.getId(context,
				"cmge_reg_img_usericon"));
		// IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening a full-screen edit box in
		// landscape, so the form stays visible.
		usernameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		passwordEdit = (EditText) this.findViewById(ResUtil.getId(context,
				"cmge_texas_reg_passwd_et"));
		passwordIcon = (ImageView) this.findViewById(ResUtil.getId(context,
				"cmge_reg_pass_icon"));
		passwordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		confirmPasswordEdit = (EditText) this.findViewById(ResUtil.getId(
				context, "cmge_texas_reg_cf_username_et"));
		confirmIcon = (ImageView) this.findViewById(ResUtil.getId(context,
				"cmge_reg_cpass_icon"));
		confirmPasswordEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

		// Both password fields start masked. The eye toggle later changes only passwordEdit, so
		// the confirm field stays masked.
		passwordEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod
				.getInstance());

		termsLayout = (LinearLayout) findViewById(ResUtil.getId(context,
				"cmge_texas_reg_terms_layout"));

		cancelButton = (ImageButton) this.findViewById(ResUtil.getId(context,
				"cmge_texas_reg_cancel"));
		cancelButton.setOnClickListener(this);

		protocolText = (TextView) this.findViewById(ResUtil.getId(context,
				"cmge_texas_reg_txt_protocal"));
		protocolText.setOnClickListener(this);
		protocolText.getPaint().setFlags(
				android.graphics.Paint.UNDERLINE_TEXT_FLAG); // 下划线

		submitButton = (ImageButton) this.findViewById(ResUtil.getId(context,
				"cmge_texas_reg_submit"));
		submitButton.setOnClickListener(this);

		eyeIcon = (ImageView) this.findViewById(ResUtil.getId(context,
				"cmge_texas_reg_eye_icon"));
		eyeIcon.setOnClickListener(this);

		termsCheckBox = (CheckBox) this.findViewById(ResUtil.getId(context,
				"cmge_texas_reg_cb_sele"));
		termsCheckBox.setOnCheckedChangeListener(new TermsCheckListener(this));
	}

	/**
	 * Checks run in this order: username, password, match, network. The first failure shows its
	 * message and stops. All inputs are trimmed, so leading and trailing spaces never reach the
	 * server.
	 */
	private void submitRegister() {
		String username = usernameEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString().trim();
		String confirmPassword = confirmPasswordEdit.getText().toString()
				.trim();
		String result = LoginValidator.validateUsername(username, getContext());
		// The checkers return LoginValidator.VALID or an error text, and that text is shown
		// directly as the toast.
		if (result.equals(LoginValidator.VALID)) {
			String pwdResult = LoginValidator.validatePassword(password, getContext());
			if (pwdResult.equals(LoginValidator.VALID)) {
				if (confirmPassword == null
						|| !password.equals(confirmPassword)) {
					host.showMessage(StringUtil.getString(
							getContext(),
							ResUtil.getStringId(this.context,
									"cmge_password_match_error")));
				} else {
					// The task starts and loading shows only after every local check passes.
					// RegisterTask hides loading on its result.
					if (NetworkUtil.isConnected(getContext())) {
						registerTask = new RegisterTask(this, username,
								password);
						registerTask.execute();
						host.showLoading();
					} else {
						this.host.showMessage(StringUtil.getString(
								getContext(),
								ResUtil.getStringId(this.context,
										"cmge_no_netwrok_connected")));
					}
				}
			} else {
				host.showMessage(pwdResult);
			}
		} else {
			host.showMessage(result);
		}
	}

	@Override
	public void onCancel(boolean interrupt) {
		if (registerTask != null) {
			registerTask.cancel(interrupt);
		}
		if (userInfoTask != null) {
			userInfoTask.cancel(interrupt);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		host.setTitleBarVisible(true);
		super.onAttachedToWindow();
		this.postInvalidate();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both submit ids call submitRegister. The call only happens while SdkStarter.isClickAllowed()
		// is true; otherwise the tap is ignored.
		if (id == ResUtil.getId(context, "cmge_reg_submit_bt")) {
			if (SdkStarter.isClickAllowed()) {
				submitRegister();
			}
		} else if (id == ResUtil.getId(context, "cmge_texas_reg_submit")) {
			if (SdkStarter.isClickAllowed()) {
				submitRegister();
			}
		} else if (id == ResUtil.getId(context, "cmge_texas_reg_cancel")) {
			host.goBack();
		} else if (id == ResUtil.getId(context, "cmge_texas_reg_txt_protocal")) {
			host.pushContent(new TermsView(getContext(), host));
		} else if (id == ResUtil.getId(context, "cmge_texas_reg_eye_icon")) {
			// HideReturnsTransformationMethod shows the text plainly, and
			// PasswordTransformationMethod masks it again.
			if (!passwordHidden) {
				passwordHidden = true;
				eyeIcon.setBackgroundDrawable(this.getResources()
						.getDrawable(
								ResUtil.getDrawableId(context,
										"cmge_texas_eye_off")));
				passwordEdit.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
			} else {
				passwordHidden = false;
				eyeIcon.setBackgroundDrawable(this.getResources()
						.getDrawable(
								ResUtil.getDrawableId(context,
										"cmge_texas_eye_on")));
				passwordEdit.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// This undoes the back button and title for the next view.
		host.setLogoVisibility(View.GONE);
		host.setCloseEnabled(false);
		host.setTitle(View.GONE, "");
		super.onDetachedFromWindow();
	}
}
