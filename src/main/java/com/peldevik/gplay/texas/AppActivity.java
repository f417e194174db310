/*
 * Hosts the Cocos2d-x game view and bridges it to Android services. Static accessors expose the
 * running instance, and other methods handle Facebook sharing, push alarms, payment results, app
 * meta-data, device details and launching other activities. Lifecycle callbacks forward each stage
 * to the Facebook UI helper and Adjust, and pair a screen wake lock with resume and pause.
 * onCreateView sets the static instance and the words filter, so static helpers that depend on
 * them work only after the view exists. Sharing stores its text in fields that the dialog builders
 * read later, possibly after an asynchronous login.
 */
package com.peldevik.gplay.texas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.peldevik.overseas.sdk.CmgeSdkManager;
import com.peldevik.overseas.sdk.common.data.SdkConfig;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import mp.MpUtils;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity  extends Cocos2dxActivity{
	
	/**
	 * Milliseconds in one day, 24*60*60*1000 = 86,400,000, used as the daily notification repeat;
	 * the value fits in an int.
	 */
	final static private int INTERVAL_24_HOURS = 24 * 60 * 60 * 1000;
	
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    /**
     * Share text and URLs filled by facebookShare and read later by publishShareDialog or
     * publishFeedDialog, which may run only after a Facebook login callback.
     */
    String s_Name,s_Description,s_Caption,s_LinkUrl,s_PictureUrl;
    private TexasWordsFilter wordsFilterUtil;
    private UiLifecycleHelper uiHelper;
    private static int mShowVedio=0;
    /**
     * Static, so the value is shared across activities; registerNotification and
     * gotoCameraActivity set it, and the alarm setup, the exit report and getUserId read it.
     */
    private static int userId =0;
    /**
     * Reassigned to the "push_userId" preferences by both renewLastLogin and doRegisterAlarm,
     * which run on the worker thread started by registerNotification.
     */
    private SharedPreferences sp;
    /**
     * Set in onCreateView, so every static accessor returns null until the GL view has been
     * created.
     */
    private static AppActivity instance = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	TexasUtils.DebugLog("AppActivity：onCreate");
        // The wake lock is only created here; it is acquired in onResume and released in onPause
        // so the screen stays bright while the game is in front, and ON_AFTER_RELEASE keeps it lit
        // briefly after release.
        super.onCreate(savedInstanceState);
		//初始化wakeLock
		wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
	    			PowerManager.ON_AFTER_RELEASE, 
	    			"MyActivity");
		
		//Facebook
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);
        
      //Fortumo
        MpUtils.enablePaymentBroadcast(this, "com.peldevik.gplay.texas.PAYMENT_BROADCAST_PERMISSION");
  		// Registered with the local broadcast manager, so it only receives in-process broadcasts
  		// with action "Fortumo-Billing-Result"; onDestroy unregisters it.
  		LocalBroadcastManager.getInstance(this).registerReceiver(billingReceiver,
  				new IntentFilter("Fortumo-Billing-Result"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        uiHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {       
    	TexasUtils.DebugLog("AppActivity：onResume");
        super.onResume();        
    	// Paired with the release in onPause; acquire and release must stay balanced across each
    	// resume and pause.
    	wakeLock.acquire();
        uiHelper.onResume();  
        Adjust.onResume(this);
    }

    @Override
    protected void onPause() {
    	TexasUtils.DebugLog("AppActivity：onPause");
        // The floating dragon controller is hidden before the activity pauses;
        // ChangeDragonController can show it again later.
        CmgeSdkManager.getInstance().hideDragonController(getBaseContext());
        super.onPause();
        wakeLock.release();
        uiHelper.onPause();
        Adjust.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	TexasUtils.DebugLog("AppActivity：onDestroy");
    	TexasSdkHelper.getInstance().recycle();
    	// Unregistering before super.onDestroy keeps the receiver from outliving the activity it
    	// shows toasts on.
    	LocalBroadcastManager.getInstance(this).unregisterReceiver(billingReceiver);
        super.onDestroy();
        uiHelper.onDestroy();
       
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Facebook helper so a share dialog tracked in publishShareDialog
        // can report completion or error; both outcomes are only logged.
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                Log.e("Activity", String.format("Error: %s", error.toString()));
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                Log.i("Activity", "Success!");
            }
        });
    }

    /**
     * Called by the Cocos2d-x base activity to build the GL view; besides the view, it initialises
     * the SDK helper, sets the static instance and creates the words filter that getFilterWords
     * needs. The EGL chooser requests RGB 5-6-5 with no alpha, a 16-bit depth buffer and an 8-bit
     * stencil buffer.
     */
    public Cocos2dxGLSurfaceView onCreateView() {
    	TexasSdkHelper.getInstance().init(this);
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        

        instance=this;
        //初始化敏感词过滤类
        wordsFilterUtil = new TexasWordsFilter(this);
        
        return glSurfaceView;
    }
    
    /**
     * Action selector for HandMethod; ChangeDragonController maps type 1 to show and any other
     * value to hide.
     */
    enum handtype
    {
    	HAND_SHOW_DRAGON,
    	HAND_HIDE_DRAGON
    }
    
    /**
     * Stores the user id, then on a worker thread saves today's date, saves the id and starts both
     * repeating alarms; the caller does not wait for any of this to finish.
     */
    public void registerNotification(int _userId){
    	TexasUtils.DebugLog("registerNotification:"+_userId);
    	userId=_userId;
    	new Thread(new Runnable(){
			@Override
			public void run() {
				renewLastLogin();			
				doRegisterAlarm();
		    	registerNotifyAlarm();
			}})
    	.start();
    }
    
    private void doRegisterAlarm(){
        	// Stores the id as a string and takes the broadcast interval in hours from the int
        	// entry "interval", defaulting to 1 when it is absent.
        	sp=getSharedPreferences("push_userId", Context.MODE_PRIVATE);
        	sp.edit().putString("userId", String.valueOf(userId)).commit();
        	registerAlarm(sp.getInt("interval", 1));
  }
    
    @SuppressLint("SimpleDateFormat")
    private void renewLastLogin(){
    	// Formats the current date as year-month-day in the default time zone and saves it under
    	// "lastLoginDate".
    	SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("yyyy-MM-dd"); 
    	Date curDate = new Date(System.currentTimeMillis());  
    	String date = sDateFormat.format(curDate);
    	sp=getSharedPreferences("push_userId", Context.MODE_PRIVATE);
    	sp.edit().putString("lastLoginDate", date).commit();
    }
    
    /**
     * Schedules a repeating broadcast to PushReceiver that fires at once and then every interval
     * hours; an interval of 1 gives 1*60*60*1000 = 3,600,000 ms.
     */
    private void registerAlarm(int interval){
    	TexasUtils.DebugLog("registerAlarm");
    	
    	AlarmManager mAlarmMger = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		//创建Intent
		Intent mIntent = new Intent(this,PushReceiver.class);
		mIntent.setAction("com.peldevik.gplay.texas.conn.alarm.action");
		//创建一个PendingIntent
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancelling the matching PendingIntent first replaces any earlier schedule, so repeated
		// registrations leave a single repeating alarm.
		mAlarmMger.cancel(mPendingIntent);
		//每隔一段时间进行广播
		mAlarmMger.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), interval * 60 * 60 * 1000, mPendingIntent);
	}
    /**
     * Schedules a daily broadcast of the notify action for 12:05:00 local time today; if that time
     * has already passed, AlarmManager delivers it right away and then every 24 hours.
     */
    private void registerNotifyAlarm(){
    	TexasUtils.DebugLog("registerNotifyAlarm-xx");
    	
    	AlarmManager mAlarmMger = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		//创建Intent
		Intent mIntent = new Intent("com.peldevik.gplay.texas.conn.notify.action");
		//创建一个PendingIntent
		PendingIntent mPendingIntent = PendingIntent.getBroadcast(this, 0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		// FLAG_CANCEL_CURRENT replaces the old PendingIntent, and this cancel removes any alarm
		// set for an equal intent, so only one daily alarm remains.
		mAlarmMger.cancel(mPendingIntent);
		
		Calendar mCalendar = Calendar.getInstance(Locale.getDefault());
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		mCalendar.set(Calendar.HOUR_OF_DAY, 12);
		mCalendar.set(Calendar.MINUTE, 5);	
		mCalendar.set(Calendar.SECOND, 0);	
		mCalendar.set(Calendar.MILLISECOND, 0);	
		//每隔一段时间进行广播
		mAlarmMger.setRepeating(AlarmManager.RTC_WAKEUP,
				mCalendar.getTimeInMillis(), INTERVAL_24_HOURS,
				mPendingIntent);
	}
    
    /**
     * Reads the integer meta-data "TEXAS_APUS_PUSH_APPID" and returns it as a decimal string, or
     * an empty string when the package lookup fails.
     */
    private String getAppId()
  	{
  		String appId = "";

  		try {
  			ApplicationInfo info = getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
  			if(info != null )
  			{
  				Object obj = info.metaData.get("TEXAS_APUS_PUSH_APPID");
  				appId = String.valueOf(((Integer) obj).intValue());
  			}
  			
  		} catch (PackageManager.NameNotFoundException e) {
  			e.printStackTrace();
  		}
  		
  		return appId;
  		
  	}
  	/**
  	 * Reports the exit on a worker thread so the HTTP GET does not block the caller; the request
  	 * is url?appId=..&userId=..&mode=exit and its response is not read.
  	 */
  	public void goExitApp(){
  		
  		new Thread(new Runnable(){
  			@Override
  			public void run() {
  				
  				String url =  SdkConfig.getMetaData(AppActivity.this, "TEXAS_PUSH_CHECK_URL");
  		        // For example, appId 7 and user 42 produce appId=7&userId=42&mode=exit appended
  		        // after a question mark.
  		        String params = String.format("appId=%s&userId=%s&mode=exit", getAppId(), userId);
  		        try {
  		        	TexasUtils.DebugLog("goExitApp start!"+this);
  					DefaultHttpClient client = new DefaultHttpClient();
  					HttpGet req = new HttpGet(String.format("%s?%s", url, params));
  					client.execute(req);
  					client.getConnectionManager().shutdown();
  					TexasUtils.DebugLog("goExitApp end!");
  				} catch (ClientProtocolException e) {
  				} catch (IOException e) {
  				}
  			}})
  		.start();
  	}
  	
  	public void facebookLogin(){
  	}
  	/**
  	 * shareType 1 picks one of two cup texts at random; any other type picks match text by
  	 * ShareId, with 28 and 29 each having their own text and every other id getting the third set.
  	 */
  	public void facebookShare(int shareType,int ShareId){
  			TexasUtils.DebugLog("shareType: "+shareType+"--ShareId: "+ShareId);
  			
  			
  			if(shareType==1){
  				Random  r  =  new  Random();  
  	  			if(r.nextBoolean())
  	  			{
  	  				s_Name =  getString(R.string.share_cup_name_1);
  	  	  			s_Description =getString(R.string.share_cup_description_1);
  	  	  			s_Caption =getString(R.string.share_cup_caption_1);
  	  			}
  	  			else
  	  			{
  	  				s_Name =  getString(R.string.share_cup_name_2);
  	  	  			s_Description =getString(R.string.share_cup_description_2);
  	  	  			s_Caption =getString(R.string.share_cup_caption_2);
  	  			}
  	  		}
  			else
  			{
  				if(ShareId==28)
  				{
  					s_Name =  getString(R.string.share_match_name_no_1);
  	  	  			s_Description =getString(R.string.share_match_description_no_1);
  				}
  				else if(ShareId==29)
  				{
  					s_Name =  getString(R.string.share_match_name_no_2);
  	  	  			s_Description =getString(R.string.share_match_description_no_2);
  				}
  				else{
  					s_Name =  getString(R.string.share_match_name_no_3);
      	  			s_Description =getString(R.string.share_match_description_no_3);
  				}
  				s_Caption =getString(R.string.share_match_caption);
  			}
  			// Appends the id and ".jpg" to the share_icon_url resource, so ShareId 28 gives a URL
  			// ending in "28.jpg".
  			s_PictureUrl =getString(R.string.share_icon_url)+ShareId+".jpg";
  			s_LinkUrl =getString(R.string.share_link_url);
  			    			
  			TexasUtils.DebugLog("s_Name: "+s_Name+"s_Description: "+s_Description+"s_Caption: "+s_Caption+"s_PictureUrl: "+s_PictureUrl+"s_LinkUrl: "+s_LinkUrl);
  			
  			// With an open session the dialog appears at once; otherwise a session is opened and
  			// mFacebookCallback shows the dialog after login, so the s_ fields must be set before
  			// this point.
  			if ((Session.getActiveSession() != null) && Session.getActiveSession().isOpened()) {
      			publishFeedDialogEnter();

              } else {
            	  Session openFaceBookSession = Session.getActiveSession();
            	  // A session that is neither open nor closed is opened for read on itself;
            	  // otherwise a new active session is opened with the login UI allowed.
            	  if (!openFaceBookSession.isOpened() && !openFaceBookSession.isClosed()) {
            		  openFaceBookSession.openForRead(new Session.OpenRequest(this).setCallback(mFacebookCallback));
            	  } else {
            		  Session.openActiveSession(getAppActivity(), true, mFacebookCallback);
            	  }
              }
    }
    /**
     * Uses the native share dialog when the installed Facebook app can present it, and the web
     * feed dialog otherwise.
     */
    public void publishFeedDialogEnter() {
    
    	if (FacebookDialog.canPresentShareDialog(getApplicationContext(), 
    	            FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
        		publishShareDialog();
        } else {
            // Fallback. For example, publish the post using the Feed Dialog
        		publishFeedDialog();
        } 	
    }   
    /*
 	 * 回调，获取FACEBOOK程序过程
 	 */
 	private Session.StatusCallback mFacebookCallback = new Session.StatusCallback() {
 		// Only the opened state acts: a me request then runs asynchronously, and its completion
 		// opens the share dialog whatever the response; other states and errors are ignored.
 		@Override
 		public void call(Session session, SessionState state, Exception exception) {
 			//facebook回调，获取状态
 			if (state.isOpened()) {
 				TexasUtils.DebugLog("mFacebookCallback - open");				
 				//获取facebook信息
 				Request.newMeRequest(session, new Request.GraphUserCallback() {
 					@Override
 					public void onCompleted(GraphUser user, Response response) {
 						AppActivity.this.publishFeedDialogEnter();
 					}
 				}).executeAsync();
 			}
 		}
 	};
    private void publishShareDialog() {
    	
    	FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
    	    .setName(s_Name)
    	    .setDescription(s_Description)
    	    .setCaption(s_Caption)
    	    .setPicture(s_PictureUrl)
    	    .setLink(s_LinkUrl)
    	    .build();
    	
    	// Tracking the pending call lets onActivityResult route the dialog's result back through
    	// uiHelper.
    	uiHelper.trackPendingDialogCall(shareDialog.present());
    	
    	
    }
    
    private void publishFeedDialog() {
    	  Bundle params = new Bundle();
    	  params.putString("name",s_Name);
    	  params.putString("caption", s_Caption);
    	  params.putString("description", s_Description);
    	  params.putString("link",s_LinkUrl);
    	  params.putString("picture", s_PictureUrl);  
    	  // The web feed dialog uses the active session and the same five fields as the native
    	  // share dialog.
    	  WebDialog feedDialog = (
    	      new WebDialog.FeedDialogBuilder(getAppActivity(),
    	          Session.getActiveSession(),
    	          params))
    	      .setOnCompleteListener(new WebDialog.OnCompleteListener() {
    	          @Override
    	          public void onComplete(Bundle values, FacebookException error) {
    	              // A returned post id shows a success toast, a cancel shows nothing, and any
    	              // other error shows an error toast.
    	              if (error == null) {
    	                  // When the story is posted, echo the success
    	                  final String postId = values.getString("post_id");
    	                  if (postId != null) {
    	                	  Toast.makeText(getAppActivity(), 
    	                        "publish success",
    	                        Toast.LENGTH_SHORT).show();
    	                  } 
    	              } else if (error instanceof FacebookOperationCanceledException) {

    	              } else {
    	                  Toast.makeText(getAppActivity().getApplicationContext(), 
    	                      "Error posting story", 
    	                      Toast.LENGTH_SHORT).show();
    	              }
    	          }
    	      })
    	      .build();
    	  feedDialog.show();
	}

	/**
	 * Returns the same instance as getAppActivity, typed as Object.
	 */
	public static Object getInstance()
    {
    	return instance;
    }
    
    public static AppActivity getAppActivity()
    {
    	return instance;
    }
    
    public TexasWordsFilter getWordsFilter()
    {
		return wordsFilterUtil;
    	
    }
    /**
     * Static bridge into the words filter; it needs both the instance and the filter set in
     * onCreateView.
     */
    public static String getFilterWords(String info)
    {
    	return getAppActivity().getWordsFilter().getFilterString(info);
    }
    
    public static int getUserId()
    {
        return  userId;
    }
    
    public static void setVedioState(int vedio)
    {
    	mShowVedio=vedio;
    }

    public static int  getVedioState()
    {
   
    	return mShowVedio;
    }
    
    /**
     * divideMessage splits the text into parts that each fit one SMS, and these go out as one
     * multipart message; with no sent or delivery intents, no status comes back.
     */
    public static void sendSmsTo(String  phoneNumber,String string)
    {
		SmsManager manage = SmsManager.getDefault();
		ArrayList<String> all = manage.divideMessage(string);
		manage.sendMultipartTextMessage(phoneNumber, null,all, null, null);
	
    }
    
    public String getDediceName()
    {
    	return Build.MODEL;
    }
    
    /**
     * Joins the device id, SIM serial and subscriber id with commas; a null value appears as the
     * text "null", for example "a,null,b".
     */
    public String getUniqueUserSerial()
    {
    	TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(
                Context.TELEPHONY_SERVICE);
    	String imei = tm.getDeviceId();
    	String simSerial = tm.getSimSerialNumber();
    	String imsi = tm.getSubscriberId();
    	
    	return imei+","+simSerial+","+imsi;
    }
    
    
    /**
     * Reads integer meta-data DOU_GAME_ID and returns 0 when the key is absent or the package
     * lookup fails; the next three methods follow the same pattern with their own keys.
     */
    public int getDouGameId(){
    	int gameId = 0;
        
    	try {
    		  ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
    		  gameId=info.metaData.getInt("DOU_GAME_ID", 0);

    		} catch (PackageManager.NameNotFoundException e) {
    		  e.printStackTrace();
    		}
    	return gameId;
    	
    }
    
    public int getDouChannelId(){
    	int channelId = 0;
        
    	try {
    		  ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
    		  channelId=info.metaData.getInt("DOU_CHANNEL_ID", 0);
    		  
    		
    		} catch (PackageManager.NameNotFoundException e) {
    		  e.printStackTrace();
    		}
    	
		return channelId;
    	
    }
    
    public int getPlatformId(){
    	int platformId = 0;
        
    	try {
    		  ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
    		  platformId=info.metaData.getInt("DZ_PLATFORM_ID", 0);
    		  
    		
    		} catch (PackageManager.NameNotFoundException e) {
    		  e.printStackTrace();
    		}
    	
		return platformId;
    	
    }
    
    public int getReleaseMode(){
    	int isRelease = 0;
        
    	try {
    		  ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
    		  isRelease=info.metaData.getInt("DZ_TEXAS_RELEASE", 0);
    		  
    		
    		} catch (PackageManager.NameNotFoundException e) {
    		  e.printStackTrace();
    		}
    	
		return isRelease;
    	
    }
    
    /**
     * Returns the version name, the text "null" when no name is set, or Java null when the package
     * lookup fails.
     */
    public String getCurrentVersion()
    {
    	 String currentVer = null;  
    	 PackageManager pm = this.getPackageManager(); // 获得PackageManager对象 
    	 try  
         {  	         
	         PackageInfo pi = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);  
	         if (pi != null)  
	         {  
	        	 
	        	if(pi.versionName == null)
	        		currentVer = "null";  
	        	else
	        	{
	        		currentVer=pi.versionName;
	        	}
	         }  
         }  
         catch (PackageManager.NameNotFoundException e)  
         {
             e.printStackTrace();
         }  	         
	         return currentVer;  
	     
	 }  
    /**
     * Returns the version code, or 0 when the package lookup fails.
     */
    public int getCurrentVersionCode()
    {
    	 int currentVerCode = 0;  
    	 PackageManager pm = this.getPackageManager(); // 获得PackageManager对象 
    	 try  
         {  
	         PackageInfo pi = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);  
	         if (pi != null)  
	         {  
	        	currentVerCode = pi.versionCode;
	         }  
         }  
         catch (PackageManager.NameNotFoundException e)  
         {    
             e.printStackTrace();
         }  	         
	         return currentVerCode;  
	     
	 }  
    
    /**
     * Starts the video activity from the static Cocos2d-x context; the return value is always
     * null.
     */
    public static Object gotoVedioActivity()
    {
    	Intent in = new Intent(getContext(),PlayvodActivity.class);
    	getContext().startActivity(in);
    	return null;
    }
    
    /**
     * Updates the static userId that getUserId returns, then opens the user info activity; returns
     * null.
     */
    public Object gotoCameraActivity(int _userId)
    {
        userId=_userId;
    	Intent in = new Intent(getContext(),UserInfoActivity.class);
    	getContext().startActivity(in);
    	return null;
    }
    
    //start an activity to show xsolla web store
    public Object gotoShopActivity(String token , boolean isSandBox){
    	Intent intent = new Intent(getContext(), ShopWebActivity.class);
    	intent.putExtra("xsolla_token", token);
    	intent.putExtra("xsolla_is_sandbox", isSandBox);
    	getContext().startActivity(intent);
    	return null;
    }
    
    /**
     * Builds the local APK path from the download URL, then asks the system to open it with the
     * package archive type; NEW_TASK starts the installer in its own task.
     */
    public static void installApkFile(String url)
    {
    	String fileName= TexasUtils.getApkPath()+UpdateHelper.getApkFileName(url);
    	TexasUtils.DebugLog("installApkFile!"+fileName);
    	File file = new File(fileName);
    	Intent intent = new Intent();   
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    	intent.setAction("android.intent.action.VIEW");    
    	intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");  
    	getContext().startActivity(intent);
    	
    }
    
    /**
     * Buckets a user id into blocks of 100000 by finding the first upper bound above it: 250000
     * fails at i=0 and i=1 and stops at i=2 since 250000 < 300000, giving 2; any id below 100000,
     * negatives included, gives 0.
     */
    public static int getDir(int userId) {
    	int dirResult=0;
    	for(int i=0;i<200000;i++)
        {
      	   if(userId<(i+1)*100000)
      	   {
      		   dirResult=i;
      		   break;
      	   }
        }
    	return dirResult;
    }
    
    
    /**
     * Hands the change to the UI thread through the static instance, so instance must already be
     * set; type 1 shows the controller and any other value hides it.
     */
    public static void ChangeDragonController(int type)
    {
        TexasUtils.DebugLog("showDragonController enter type"+type);
        instance.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if(type==1)
                    instance.HandMethod(handtype.HAND_SHOW_DRAGON);
                else
                    instance.HandMethod(handtype.HAND_HIDE_DRAGON);

            }
        });
    }
    public void HandMethod(handtype type)
    {
        switch (type)
        {
        case HAND_SHOW_DRAGON:
        CmgeSdkManager.getInstance().showDragonController(getBaseContext(),0,300);
        break;
        case HAND_HIDE_DRAGON:
        CmgeSdkManager.getInstance().hideDragonController(getBaseContext());
        break;
        
        }

        
    }
    
    /**
     * Returns the file's last modified time in milliseconds since the epoch, or 0 when the file
     * does not exist.
     */
    public static long getFilelastModifiedTime(String pth)
    {
 	   long fileTime=0;
 	   File headFile = new File(pth);
 	   if(!headFile.exists()){
 		   TexasUtils.DebugLog("getFilelastModifiedTime file is not exit:pth"+pth);
 	   }
 	   else
 	   {
 		   fileTime=headFile.lastModified();
 		   TexasUtils.DebugLog("getFilelastModifiedTime file medify time"+fileTime);
 	   }	   
 	   return fileTime;
    }
    
    /**
     * Created together with the activity, before onCreate runs, so it already exists when onCreate
     * registers it.
     */
    private BroadcastReceiver billingReceiver = new MybillingReceiver(this);
    
	private class MybillingReceiver extends BroadcastReceiver {
		private Activity parentActivity;

		private MybillingReceiver (Activity parent) {
			this.parentActivity = parent;
		}
		/**
		 * Shows the pay_result extra of the payment broadcast as a short toast on the parent
		 * activity.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String pay_result=intent.getStringExtra("pay_result");
		
	        Toast.makeText(parentActivity, pay_result, Toast.LENGTH_SHORT).show();
		}		
	}
}
