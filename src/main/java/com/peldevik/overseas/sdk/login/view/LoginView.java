/*
 * Shows the login screen and fills the name and password fields from the newest saved account,
 * possibly starting a three-second auto login. Taps become validated login requests, one-key
 * logins, an account dropdown, or other views pushed onto the ViewHost. Saved accounts come from
 * AccountDatabase, and from AccountFileStore only when the database has none. Helper classes in
 * this package reach into its package-private fields. The static username, password, fastLoginId
 * and autoLoginAborted are shared with the login and countdown tasks. The constructor must run
 * initViews before loadSavedAccount, because the latter writes to the fields and checks the
 * Facebook button.
 */
package com.peldevik.overseas.sdk.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.core.config.DisplayConfig;
import com.peldevik.overseas.sdk.core.config.LoginConstants;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.peldevik.overseas.sdk.common.util.LogUtil;
import com.peldevik.overseas.sdk.common.util.BaseTask;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.SdkStarter;
import com.peldevik.overseas.sdk.common.util.StringUtil;
import com.peldevik.overseas.sdk.common.view.BaseView;
import com.peldevik.overseas.sdk.common.view.ViewHost;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.dialog.AutoLoginDialog;
import com.peldevik.overseas.sdk.login.account.AccountDatabase;
import com.peldevik.overseas.sdk.login.account.AccountFileEntry;
import com.peldevik.overseas.sdk.login.account.AccountFileStore;
import com.peldevik.overseas.sdk.login.account.AccountRecord;
import com.peldevik.overseas.sdk.login.account.LoginValidator;
import com.peldevik.overseas.sdk.login.facebook.FacebookLoginManager;
import com.peldevik.overseas.sdk.utils.ResUtil;
import com.facebook.widget.LoginButton;

import java.util.ArrayList;

public class LoginView extends BaseView implements AdapterView.OnItemClickListener {

    private int popupWidth ;
    /**
     * Created once, on the first dropdown tap, by buildAccountList; showAccountPopup and
     * dismissAccountPopup rely on that having happened.
     */
    private PopupWindow popupWindow = null ;
    private RelativeLayout dropdownContainer ;
    private ImageView logoImg ;
    private ImageView userIconImg ; 
    private ImageView passIconImg ;
    EditText usernameEt ;
    EditText passwordEt ;
    ImageView dropdownArrow ;
    ImageView eyeIcon ;
    private ImageButton fastLoginBtn;
    private ImageButton normalLoginBtn;
    private ImageButton accountSubmitBtn;
    private ImageButton accountCancelBtn;
    private ImageButton registerBtn;
    private ImageButton forgetPasswdBtn ;
    private LinearLayout btnModule ;
    private RelativeLayout accountModule ;
    Button submitBtn ;
    Button spareBtn ;
    Button oneKeyBtn ;
    TextView modifyPasswordTv ;
    TextView spareTv1 ;
    TextView spareTv2 ;
    private TextView contactTv ;
    private TextView contactTvMiddle;
    private ImageView vimg1;
    private ImageView vimg2;
    
    private static int loginType = LoginConstants.MODE_NORMAL;
    ListView accountListView = null;
    AccountAdapter accountAdapter = null ;
    /**
     * Rows of the dropdown, rebuilt from saved accounts on every dropdown tap; onItemClick's
     * position indexes this list.
     */
    ArrayList accountItems = new ArrayList();

    /**
     * dbAccounts and fileAccounts hold the raw lists last loaded from the database and from the
     * accounts file.
     */
    ArrayList dbAccounts = new ArrayList();
    ArrayList fileAccounts = new ArrayList();
    

    /**
     * Static and volatile, so one flag is seen by the countdown loop of whichever task runs. It is
     * set to false before each countdown starts and again when one ends.
     */
    public static volatile boolean autoLoginAborted = false; // 是否放弃自动登录
    BaseTask autoLoginTask;
    AutoLoginDialog loginDialog;
    /**
     * The login and one-key tasks are kept so onCancel can stop them.
     */
    BaseTask loginTask;
    BaseTask oneKeyTask;
    AccountDatabase accountDb;
    LoginActivity loginActivity;

    /**
     * Static, so these values are shared across instances. performLogin writes username and
     * password before each request, and LoginRequestTask reads them back.
     */
    public static String fastLoginId = "";
    public static String username = "";
    public static String password = "";
    Context context;
    ViewHost callback;   
    LayoutInflater inflater;
    
    RelativeLayout thirdPartyLayout;
    public FacebookLoginManager facebookLoginHelper ;
    /**
     * Stays null unless SdkConfig.appId is non-empty; autoLogin checks for that.
     */
    public LoginButton fbLoginButton = null;
    
    /**
     * Same value as Android's LayoutParams.WRAP_CONTENT, used as the popup height.
     */
    public static final int WRAP_CONTENT = -2;
    public LoginView(final Context ctx,  ViewHost sdkHost) {
        super(ctx , ResUtil.getLayoutId(ctx, "cmge_login_view"));
        context= ctx ;
        callback = sdkHost ;
        // The host must be a LoginActivity, or this cast throws ClassCastException.
        loginActivity= (LoginActivity)callback;
        inflater = LayoutInflater.from(getContext());
        accountDb= new AccountDatabase(getContext());
        // initViews must come first: loadSavedAccount fills the text fields and autoLogin needs
        // fbLoginButton.
        initViews();
        loadSavedAccount();
    }

    /**
     * 没啥好说的，初始化帐号、密码、登录方式。
     */
    private void loadSavedAccount() {
        // The first element of getRecent is treated as the newest account.
        dbAccounts= accountDb.getRecent() ;
        int loginMode= SdkConfig.getLoginMode(context) ;
        if (dbAccounts.size() > 0) {
            LogUtil.log("Get Login Account from DB");
            AccountRecord last= (AccountRecord) dbAccounts.get(0);
            usernameEt.setText(last.username);
            passwordEt.setText(last.password);

            // 自动登录
            if ((last.autoLogin == 1) && !"".equals(last.password.trim()) && !LoginActivity.autoLoginDisabled && loginMode == LoginConstants.MODE_NORMAL) {
                // Reached only when that account was saved with autoLogin = 1 and a non-blank
                // password, LoginActivity.autoLoginDisabled is false, and the saved mode is
                // MODE_NORMAL. The flag is cleared so an earlier abort cannot stop this countdown.
                autoLoginAborted = false;
                loginDialog = new AutoLoginDialog(loginActivity);
                autoLoginTask = new AutoLoginTask(this);
                // The dialog is shown before execute because the task's progress updates write its
                // seconds.
                loginDialog.show();
                autoLoginTask.execute();
            }
        } else {
            // The file is read only when the database is empty, and its last entry is taken as the
            // newest.
            this.fileAccounts = AccountFileStore.load(true);
            if (fileAccounts.size() > 0) {
                LogUtil.log("Get Login Account from Accounts file");
                AccountFileEntry last = (AccountFileEntry) fileAccounts.get(fileAccounts.size()-1);
                usernameEt.setText(last.username);
                passwordEt.setText(last.password);
            } else {
                // With no saved account anywhere, both fields are cleared.
                usernameEt.setText("");
                passwordEt.setText("");
            }
        }
        

        // The normal countdown above needs MODE_NORMAL while this one needs MODE_AUTO, so with
        // distinct mode values only one countdown starts.
        if (loginMode == LoginConstants.MODE_AUTO) {
            autoLogin();
        }
    }

    /**
     * Starts the Facebook countdown only when an app id is configured and the button was found;
     * otherwise nothing happens.
     */
    private void autoLogin() {
        if ((SdkConfig.appId != null) && !"".equals(SdkConfig.appId)) {
            if (fbLoginButton != null) {
                autoLoginAborted = false;
                loginDialog = new AutoLoginDialog(loginActivity);
                autoLoginTask = new AutoFacebookLoginTask(this);
                loginDialog.show();
                autoLoginTask.execute();
            }
        }
    }

    /**
     * MODE_NORMAL reads and trims both fields and stops at the first failed validation, showing
     * the validator's message. MODE_AUTO skips validation and logs in with fastLoginId and an
     * empty password. Any other type returns at once. Example: a name typed as " bob " is sent as
     * "bob".
     */
    void performLogin(int type)
    {
        if(type==LoginConstants.MODE_NORMAL)
            {
                username = usernameEt.getText().toString().trim();
                password = passwordEt.getText().toString().trim();
                String usernameCheckResult= LoginValidator.validateUsername(username, getContext()) ;
                if (!usernameCheckResult.equals(LoginValidator.VALID)) {
                    callback.showMessage(usernameCheckResult);
                    return ;
                }
    
                String passwordCheckResult= LoginValidator.validatePassword(password, getContext()) ;
                if (!passwordCheckResult.equals(LoginValidator.VALID)) {
                    callback.showMessage(passwordCheckResult);
                    return ;
                }
            }
        else if (type == LoginConstants.MODE_AUTO)
            {
                username = fastLoginId;
                password = "";
            }
        else
            {
                return;
            }
        // Without a connection only a message is shown and no task is created.
        if(!NetworkUtil.isConnected(getContext()))
            callback.showMessage(StringUtil.getString(getContext(), ResUtil.getStringId(context, "cmge_no_netwrok_connected")));
        else
            {
                // The number of stored accounts is recorded in SdkConfig before each request.
                SdkConfig.accountCount = accountDb.getAll().size();
                loginTask= new LoginRequestTask(this ,type);
                loginTask.execute();
                // LoginRequestTask.handleLoginResponse hides this loading indicator again.
                callback.showLoading();
            }
    }
    /**
     * Looks up each child by resource name through ResUtil and routes most taps to this view's
     * onClick.
     */
    private void initViews()
    {
        callback.setTitleBarVisible(false);
        logoImg = (ImageView)findViewById(ResUtil.getId(context, "cmge_login_logo_img")) ;
        userIconImg = (ImageView)findViewById(ResUtil.getId(context, "cmge_login_user_img"));
        usernameEt  = (EditText)findViewById(ResUtil.getId(context, "cmge_texas_login_username_et")) ;
        usernameEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        passIconImg = (ImageView)findViewById(ResUtil.getId(context, "cmge_login_pass_img"));
        passwordEt = (EditText)findViewById(ResUtil.getId(context, "cmge_texas_login_passwd_et")) ;
        passwordEt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI); 
        eyeIcon = (ImageView)findViewById(ResUtil.getId(context, "cmge_texas_eye_icon")) ;
        // The eye starts unselected with the "off" image, matching a hidden password;
        // PasswordToggleListener keeps the selection and the input type in step.
        eyeIcon.setSelected(false);
        eyeIcon.setBackgroundResource(ResUtil.getDrawableId(context, "cmge_texas_eye_off"));
        eyeIcon.setOnClickListener(new PasswordToggleListener(this));
        
        submitBtn = (Button)findViewById(ResUtil.getId(context, "cmge_login_submit_bt")) ;
        submitBtn.setOnClickListener(this);
        registerBtn = (ImageButton)findViewById(ResUtil.getId(context, "cmge_texas_register_btn"));
        registerBtn.setOnClickListener(this);
        modifyPasswordTv = (TextView)findViewById(ResUtil.getId(context, "cmge_modify_password_tv")) ;
        modifyPasswordTv.setOnClickListener(this);
        forgetPasswdBtn = (ImageButton)findViewById(ResUtil.getId(context, "cmge_texas_forget_passwd_btn")) ;
        forgetPasswdBtn.setOnClickListener(this);
        contactTv = (TextView)findViewById(ResUtil.getId(context, "cmge_login_contact_tv")) ;
        contactTv.setOnClickListener(this);
        contactTvMiddle = (TextView) findViewById(ResUtil.getId(context, "cmge_login_contact_tv_middle"));
        contactTvMiddle .setOnClickListener(this);
        vimg1= (ImageView) findViewById(ResUtil.getId(context, "cmge_login_vimg1"));
        vimg2= (ImageView) findViewById(ResUtil.getId(context, "cmge_login_vimg2"));
        thirdPartyLayout= (RelativeLayout) findViewById(ResUtil.getId(context, "cmge_login_thirdparty_layout"));
        
        oneKeyBtn= (Button) findViewById(ResUtil.getId(context, "cmge_onekey_bt")) ;
        oneKeyBtn.setOnClickListener(this);
        dropdownArrow= (ImageView) findViewById(ResUtil.getId(context, "cmge_texas_login_down"));
        dropdownContainer = (RelativeLayout) findViewById(ResUtil.getId(context, "cmge_texas_login_down_container")) ;
        dropdownContainer.setOnClickListener(this);
        btnModule = (LinearLayout)findViewById(ResUtil.getId(context, "cmge_texas_btn_module"));
        // Only one of the two panels shows at a time: the button panel at first, the account panel
        // after the normal-login button is tapped.
        btnModule.setVisibility(View.VISIBLE);
        accountModule = (RelativeLayout)findViewById(ResUtil.getId(context, "cmge_texas_account_module"));
        accountModule.setVisibility(View.GONE);
        
        fastLoginBtn= (ImageButton) findViewById(ResUtil.getId(context, "cmge_texas_login_fast_btn"));
        fastLoginBtn.setOnClickListener(this);
        normalLoginBtn= (ImageButton) findViewById(ResUtil.getId(context, "cmge_texas_login_normal_btn"));
        normalLoginBtn.setOnClickListener(this);
        accountSubmitBtn= (ImageButton) findViewById(ResUtil.getId(context, "cmge_texas_account_submit"));
        accountSubmitBtn.setOnClickListener(this);
        accountCancelBtn= (ImageButton) findViewById(ResUtil.getId(context, "cmge_texas_account_cancel"));
        accountCancelBtn.setOnClickListener(this);
        
        // The Facebook button and its manager exist only when SdkConfig.appId is non-empty.
        // Registering the manager with the activity passes lifecycle events to it.
        if ((SdkConfig.appId != null) && !"".equals(SdkConfig.appId)) {
            fbLoginButton= (LoginButton) findViewById(ResUtil.getId(context, "cmge_texas_login_fc_btn"));
            facebookLoginHelper = new FacebookLoginManager(getContext(), loginActivity, loginActivity, fbLoginButton, new FacebookLoginCallback(this)); // 请看FacebookLoginCallback
            loginActivity.registerLifecycle(facebookLoginHelper);
        }
    }


    /**
     * Sets the host's close control, title bar and logo from DisplayConfig on each attach. When no
     * app id is set, it also swaps the third-party area for the middle contact link.
     */
    @Override
    protected void onAttachedToWindow() {
        callback.setCloseEnabled(true);
        
        // 根据显示配置切换标题栏和logo
        if (DisplayConfig.layoutMode == 0) {
            callback.setLogoVisibility(View.VISIBLE);
            callback.setTitleBarVisible(true);
            
            callback.setTitle(View.VISIBLE, StringUtil.getString(getContext(), ResUtil.getStringId(context, "cmge_login_title")));
            // In layoutMode 0, logoMode 0 hides the inline logo. Otherwise titleMode 0 moves the
            // logo inline and hides the host's bar, and titleMode 1 hides the inline logo. Any
            // other titleMode leaves the inline logo as it was.
            if (DisplayConfig.logoMode == 0) {
                logoImg.setVisibility(View.GONE);
            } else if (DisplayConfig.titleMode == 0) {
                callback.setLogoVisibility(View.GONE);
                callback.setTitleBarVisible(false);
                logoImg.setVisibility(View.VISIBLE);
            } else if (DisplayConfig.titleMode == 1){  
                logoImg.setVisibility(View.GONE);
            }
        } else {
            callback.setLogoVisibility(View.GONE);
            callback.setTitleBarVisible(false);
            
            if(DisplayConfig.logoMode == 0){
                logoImg.setVisibility(View.GONE);
            } else{
                logoImg.setVisibility(View.VISIBLE);
            }
        }
        
        // With an app id, the third-party area replaces the middle contact link and vimg1 and
        // vimg2; without one, it is the reverse.
        if ((SdkConfig.appId != null) && !"".equals(SdkConfig.appId)) {
            thirdPartyLayout.setVisibility(View.VISIBLE);
            contactTvMiddle.setVisibility(View.GONE);
            vimg1.setVisibility(View.GONE);
            vimg2.setVisibility(View.GONE);
        } else {
            thirdPartyLayout.setVisibility(View.GONE);
            contactTvMiddle.setVisibility(View.VISIBLE);
            vimg1.setVisibility(View.VISIBLE);
            vimg2.setVisibility(View.VISIBLE);
        }
        
        super.onAttachedToWindow();
        postInvalidate();
    }

    /**
     * Hides the host's logo and title bar when the view leaves the window; in layoutMode 0 the
     * title text is cleared too, undoing onAttachedToWindow.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (DisplayConfig.layoutMode == 0) {
            callback.setLogoVisibility(View.GONE);
            callback.setTitleBarVisible(false);
            callback.setTitle(View.GONE, "");
        } else {
            callback.setLogoVisibility(View.GONE);
            callback.setTitleBarVisible(false);
        }
        super.onDetachedFromWindow();
    }
    
    @Override
    public void onClick(View v)
    {
        // Ids are resolved by name on every tap and compared in turn; an id that matches none does
        // nothing.
        int id = v.getId() ;
        if(id == ResUtil.getId(context, "cmge_login_submit_bt"))
            {
                // Login actions run only when SdkStarter.isClickAllowed() returns true; a refused
                // tap is dropped.
                if(SdkStarter.isClickAllowed())
                	performLogin(LoginConstants.MODE_NORMAL);
            }
        else if(id == ResUtil.getId(context, "cmge_texas_login_fast_btn"))
            {
            	if(SdkStarter.isClickAllowed())
            		oneKeyLogin();
            }
        else if(id == ResUtil.getId(context, "cmge_texas_login_normal_btn"))
            {
                // The normal-login button swaps to the account panel and the cancel button swaps
                // back; neither starts a request.
                btnModule.setVisibility(View.GONE);
                accountModule.setVisibility(View.VISIBLE);
            }
        else if(id == ResUtil.getId(context, "cmge_texas_account_submit"))
            {
				if(SdkStarter.isClickAllowed())
                	 performLogin(LoginConstants.MODE_NORMAL);
            }
        else if(id == ResUtil.getId(context, "cmge_texas_account_cancel"))
            {
                accountModule.setVisibility(View.GONE);
                btnModule.setVisibility(View.VISIBLE);
            }
        else if(id == ResUtil.getId(context, "cmge_onekey_bt"))
            {
                if(SdkStarter.isClickAllowed())
            		oneKeyLogin();
            }
        else if (id == ResUtil.getId(context, "cmge_texas_register_btn"))
            {
                // The register view is given this view's current content size.
                callback.pushContent(new RegisterView(getContext(), callback, contentView.getWidth(), contentView.getHeight()));
            }
        else if (id == ResUtil.getId(context, "cmge_modify_password_tv")) {
            // The modify-password view opens with the trimmed name currently in the field.
            callback.pushContent(new ModifyPasswordView(getContext(), callback, usernameEt.getText().toString().trim() ,true));
        } else if (id == ResUtil.getId(context, "cmge_texas_forget_passwd_btn"))
            {
                callback.pushContent(new ForgetPasswordView(getContext(), callback));
            } else if((id == ResUtil.getId(context, "cmge_login_contact_tv")) || (id == ResUtil.getId(context, "cmge_login_contact_tv_middle"))) {
            callback.pushContent(new ContactView(getContext(), callback ,true));
        } else if (id == ResUtil.getId(context, "cmge_texas_login_down_container"))
            {
                // buildAccountList runs first so popupWindow exists before it is tested. A tap
                // while the popup shows, or with no saved accounts, dismisses it instead.
                buildAccountList();
                if(!popupWindow.isShowing() && accountItems.size() != 0)
                    showAccountPopup();
                else
                    dismissAccountPopup();
            }
    }

    /**
     * Copies the chosen row's name and password into the fields and closes the dropdown.
     */
    @Override
    public void onItemClick(AdapterView parent, View itemView, int position, long id) {
        accountListView.setBackgroundColor(Color.TRANSPARENT);
        AccountItem accountItem = (AccountItem)accountItems.get(position);
        usernameEt.setText(accountItem.username);
        passwordEt.setText(accountItem.password);
        dismissAccountPopup();
    }
    private void buildAccountList()
    {
        // The anchor's width is read on each call but only applied when the popup is first
        // created.
        this.popupWidth=  findViewById( ResUtil.getId(context,"cmge_texas_account_layout")).getWidth(); 
        //初始化菜单数据
        accountItems.clear();
        // Here the accounts file is preferred over the database, the reverse of loadSavedAccount's
        // order.
        fileAccounts =  AccountFileStore.load(true);
        if(fileAccounts.size() > 0)
        {
            this.dropdownContainer.setClickable(true);
            // Walked backwards so the newest file entry comes first: entries a, b, c give rows c,
            // b, a.
            for (int i = fileAccounts.size() - 1; i >= 0; i--) {
                AccountFileEntry record = (AccountFileEntry) fileAccounts.get(i);
                AccountItem item = new AccountItem(this,record.username, record.password, 1);
                accountItems.add(item);
            }
        }else{
            dbAccounts = accountDb.getRecent();

            if (dbAccounts.size() > 0) {
                this.dropdownContainer.setClickable(true);
                for (int i = 0; i < this.dbAccounts.size(); i++) {
                    AccountRecord record = (AccountRecord) dbAccounts.get(i);
                    AccountItem item = new AccountItem(this, record.username, record.password, 1);
                    accountItems.add(item);
                }
            }else {
                // With no saved accounts the container stops taking taps.
                this.dropdownContainer.setClickable(false);
            }
        }

        // The adapter and list are created once and refilled afterwards; the listener, divider and
        // background are set again on every call.
        if(accountAdapter == null)
            accountAdapter = new AccountAdapter(this, accountItems);
        else
            accountAdapter.updateItems(accountItems);
        if(accountListView == null)
            accountListView = new ListView(context);
        accountListView.setDivider(getResources().getDrawable(ResUtil.getDrawableId(context, "cmge_texas_divide_line")));
        accountListView.setCacheColorHint(Color.TRANSPARENT);
        accountListView.setOnItemClickListener(this);
        accountListView.setBackgroundColor(Color.TRANSPARENT);
        accountListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        accountListView.setAdapter(accountAdapter);
        if(popupWindow == null)
        {
            this.popupWindow = new PopupWindow(accountListView, popupWidth, WRAP_CONTENT, true); 
        }
        // Focusable and outside-touchable with a background set, so a tap outside the popup
        // dismisses it.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setOnDismissListener(new PopupDismissListener(this));
        this.popupWindow.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(context, "cmge_texas_pop_bg")));

    }

    public void showAccountPopup()
    {
        accountListView.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout layout = (RelativeLayout)findViewById(ResUtil.getId(context, "cmge_texas_account_layout")); 
        // Drops the list just under the account layout, one pixel lower, and switches the arrow to
        // its pressed image.
        popupWindow.showAsDropDown(layout, 0, 1);
        dropdownArrow.setBackgroundResource(ResUtil.getDrawableId(context , "cmge_texas_down_arrow_click"));
    }
    
    public void dismissAccountPopup()
    {
        accountListView.setBackgroundColor(Color.TRANSPARENT);
        popupWindow.dismiss();
    }
    
    /**
     * Unlike performLogin, this skips validation. It needs only a connection, then runs
     * OneKeyLoginTask, kept in oneKeyTask so onCancel can stop it.
     */
    private void oneKeyLogin()
    {
        if(!NetworkUtil.isConnected(getContext()))
            callback.showMessage(StringUtil.getString(getContext(), ResUtil.getStringId(context, "cmge_no_netwrok_connected")));
        else
            {
                oneKeyTask= new OneKeyLoginTask(this);
                oneKeyTask.execute();
                callback.showLoading();
            }
        
    }

    /**
     * Cancels the login and one-key requests that have been started, passing interrupt through to
     * each task.
     */
    @Override
    public void onCancel(boolean interrupt) {
    	if(loginTask != null)
    	{
    		LogUtil.log("Login Request is going to be cancelled");
    		loginTask.cancel(interrupt);
    	}
    	if(oneKeyTask != null)
    	{
    		LogUtil.log("OneKeyGame Request is going to be cancelled");
    		oneKeyTask.cancel(interrupt);
    	}
    }

}
