/*
 * Lets game code start login, payment, social and tracking actions on the Android side and reports
 * results back through JavaCallCpp. Most static entry points store their arguments in static
 * fields, then post a Runnable to the UI thread of the activity given to init, which calls
 * HandMethod with a Signal. HandMethod reads those same fields, so they hold only the most recent
 * request. init must run before any entry point, since each uses mActivity. The web shop path
 * instead fetches a token on a background thread and passes it through xsollaHandler to a
 * ShopWebView.
 */
package com.peldevik.gplay.texas;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.peldevik.overseas.sdk.CmgeSdkManager;
import com.peldevik.overseas.sdk.ILoginCallback;
import com.peldevik.overseas.sdk.LoginResult;
import com.peldevik.overseas.sdk.payment.CmgePayListener;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges calls from the game to the CMGE SDK (login, payment), Facebook,
 * Adjust tracking and the Xsolla / Fortumo payment screens.
 */
public class TexasSdkHelper {
	 /**
	  * Login timestamp from the SDK, kept as a string and passed to loginCallBack.
	  */
	 static String timestamp;
	 private static TexasSdkHelper instance = null;
	 /**
	  * Set by init; every UI-thread post and SDK call here uses it.
	  */
	 private static AppActivity mActivity;

	static String userName;
	static int type;
	/**
	 * userId, feePointId, userName and callbackinfo are filled by the charge entry points and read
	 * later on the UI thread by HandMethod, so a second call before the post runs replaces the
	 * first call's values.
	 */
	static int userId = 0;
	static String feePointId;
	static String callbackinfo;
	
	static String appsecret;
	static int firstCharge = 0;
	private static final int chargeWhat = 100;
	
	private static Handler mHandler=new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case chargeWhat:
			
					break;
				
			default:
				break;
			}
			
		}
	};
	
 	
	public static TexasSdkHelper getInstance() {
		if (instance == null){
			instance = new TexasSdkHelper();
		}
		return instance;
	}
	
	public void init(AppActivity activity) {
		mActivity = activity;
		
		
		TexasUtils.DebugLog("init !!!!!!");
	}
	
	/**
	 * Chooses the branch HandMethod runs for a posted request.
	 */
	enum Signal {
		
		FAST_LOGIN,
		
		SHOWVIEW,
		
		FAST_CHARGE,
		
		NORMAL_CHARGE,
		
		GET_FBUSERINFO,
		
		PUBLISH_TO_FB,
		
		INVITEFRIENDS_FB,
		
		ADJUST_EVENT,
		
		ADJUST_REVENUE,
		
		FORTUMO_CHARGE,
	}
	
	/**
	 * Tells the SDK the game is quitting.
	 */
	public void recycle(){
		TexasUtils.DebugLog("recycle !!!!!!");		
		exitSDK();
	}
	
	/**
	 * Both login entry points record the video flag and open the same SDK login screen through
	 * SHOWVIEW.
	 */
	public static void loginFast(int showVedio){
		AppActivity.setVedioState(showVedio);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getInstance().HandMethod(Signal.SHOWVIEW, AppActivity.getVedioState());
			}
		});
	}
	
	public static void showLoginView(int showVedio){
		AppActivity.setVedioState(showVedio);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getInstance().HandMethod(Signal.SHOWVIEW, AppActivity.getVedioState());
			}
		});
	}
	
	public static void fastCharge(int _userId, String _feePointId, String _userName, int saleID){
		userId = _userId;
		feePointId = _feePointId;
		type = 0;
		userName = _userName;
		// A saleID of -1 means no sale; otherwise it is added as tsid, e.g. "p1" with 7 gives
		// {"feepoint":2,"pkgid":"p1","tsid":7}. The JSON stays valid only while feePointId holds
		// no quote or backslash, as it is inserted as is.
		if (saleID != -1) {
			callbackinfo = "{\"feepoint\":2,\"pkgid\":\""+ feePointId +"\",\"tsid\":" + saleID +"}";
		} else {
			callbackinfo = "{\"feepoint\":2,\"pkgid\":\""+ feePointId +"\"}";
		}
		TexasUtils.DebugLog("TexasSdkHelper.userId :" + userId + "feePointId:" + feePointId + callbackinfo);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getInstance().HandMethod(Signal.FAST_CHARGE, 0);
			}
		});
	}
	
	public static void exitSDK(){
		CmgeSdkManager.getInstance().onGameQuit(mActivity);
	}
	
	/**
	 * Runs on the UI thread for each posted Signal and takes its inputs from the static fields.
	 */
	public void HandMethod(Signal signal, int showVedio) {
		switch (signal) {			
		case FAST_LOGIN:
		case SHOWVIEW:
			CmgeSdkManager.getInstance().launchLoginActivity(mActivity, new ILoginCallback() {
				@Override
				public void callback(int code,String description, LoginResult value) {
					// Code 0 reports the login to the game, then either opens the video screen
					// when the flag is 0 or finishes login; code -2 exits the game; any other code
					// is ignored.
					if (code == 0) {//登录成功，获得userid、timestamp与签名
						TexasUtils.DebugLog("LoginCallback uid:" + value.userId + "username:" + value.userName + "timestamp:" + timestamp + "isVIP:" + value.isVIP);
						TexasUtils.DebugLog("LoginCallback isNewAccount:" + value.isNewAccount + "supportSmsPrices:" + value.supportSmsPrices);

						timestamp = ""+value.timestamp;
						JavaCallCpp.loginCallBack(code, value.userId, value.userName, timestamp, value.sign, "", "");
						
						if (AppActivity.getVedioState() == 0) {
							AppActivity.gotoVedioActivity();
						} else {
							JavaCallCpp.loginFinish();
						}	
						
					} else if(code == -2) {
						
						JavaCallCpp.exit();
					}
				}
			});
			break;
		case FAST_CHARGE:
			TexasUtils.DebugLog("TexasSdkHelper.userId :" + userId);
			// Passes the stored user, fee point and callbackinfo JSON to the SDK payment screen;
			// the result is only logged.
			CmgeSdkManager.getInstance().pay(mActivity,
					"0",
					"texasServer",
					String.valueOf(userId), //用户uid
					userName,   //用户名
					feePointId,
					"Recharge",   //计费点名称
					callbackinfo,  //游戏自定义信息
					new CmgePayListener() {
				@Override
				public void onPayFinish(PayCallbackInfo callback) {
					if (callback.statusCode == 0) {
						TexasUtils.DebugLog("Recharge: ok!");
					} else {
						TexasUtils.DebugLog("Recharge: fail!");
					}
				}
			});		
			break;
		case GET_FBUSERINFO:			
			TexasUtils.DebugLog("facebook hand get userinfo");
	        // The profile is requested only when an open session exists; otherwise nothing is
	        // reported back to the game.
	        if (Session.getActiveSession() == null 
	                || !Session.getActiveSession().isOpened()) {
	        	
	        } else {
	        	Request request = Request.newMeRequest( Session.getActiveSession(), 
	                      new Request.GraphUserCallback() {
	        		 @Override
	                 public void onCompleted(
	                         GraphUser me, 
	                         Response response) {
	                     // Only handle the response if it belongs to the current session and carries a
	                     // user: a failed request gives none.
	                     if (me != null && response.getRequest().getSession() == Session.getActiveSession()) {
	                        	 TexasUtils.DebugLog("facebook fetchUserInfo Complete!");
	                        	 TexasUtils.DebugLog("facebook fetchUserInfo Complete fb:" + me.getId() + "name:" + me.getName());
	                        	 // The game gets the id and name only when both are present.
	                        	 if ((me.getName() != null) && (me.getId() != null)) {
	                        		 JavaCallCpp.GetFBUserinfoCallBack(me.getId(), me.getName(), "", "");
	                        	 }
	                        	 TexasUtils.DebugLog("facebook fetchUserInfo Complete end");
	                     }
	                 }
	        		 
	        	});
	        	TexasUtils.DebugLog("facebook hand get executeAsync");
	        	request.executeAsync();
	        	TexasUtils.DebugLog("facebook hand get userinfo end");
	        }
			break;
		case INVITEFRIENDS_FB:
			
	        // With an open session the invite dialog shows at once. A session that is neither open
	        // nor closed is opened for reading, and otherwise a new session is opened with the
	        // login UI allowed. Both open paths end in mFacebookCallback, which shows the dialog
	        // once the session opens.
	        if (Session.getActiveSession() != null && Session.getActiveSession().isOpened()) {
	        	sendRequestDialog();
	        } else {
	        	Session session = Session.getActiveSession();
	            if (session != null && !session.isOpened() && !session.isClosed()) {
	                session.openForRead(new Session.OpenRequest(mActivity)
	                	.setCallback(mFacebookCallback));
	            } else {
	                Session.openActiveSession(mActivity, true, mFacebookCallback);
	            }
	        }
			break;
		case ADJUST_EVENT:
			TexasUtils.DebugLog("hand ADJUST_EVENT" + Token);
			Adjust.trackEvent(Token);
			break;
		case ADJUST_REVENUE:
			TexasUtils.DebugLog("hand ADJUST_REVENUE" + Token + "num:" + adjust_amount);
			Adjust.trackRevenue(adjust_amount, Token);
			break;	
		case FORTUMO_CHARGE:

			{
				TexasUtils.DebugLog("hand FORTUMO_CHARGE-serverid:" + feePointId + "order_id:" + callbackinfo + "firstCharge:" + firstCharge);
				// Hands the stored server id, order id, secret and first-charge flag to the
				// payment activity as extras.
				Intent iv = new Intent(mActivity, MyTransparentPaymentActivity.class);
				iv.putExtra("serverid", feePointId);
				iv.putExtra("order_id", callbackinfo);
				iv.putExtra("secret", appsecret);
				iv.putExtra("firstCharge", firstCharge);
				mActivity.startActivity(iv);
			}
			
			break;
		case NORMAL_CHARGE:

			break;						
		case PUBLISH_TO_FB:		           

			break;
		default:
			break;
		}
	}
	
	/**
	 * Passed both to the token request and to ShopWebView.
	 */
	static boolean isSandBox = false;
	/**
	 * Revenue amount for the next ADJUST_REVENUE signal.
	 */
	static int adjust_amount;
	/**
	 * Shows a non-cancelable spinner on the UI thread, then runs the network request on a new
	 * thread so the UI thread is not blocked; xsollaHandler dismisses the spinner afterwards.
	 */
	public static void goXsollaPayment(int _userId) {
		userId = _userId;
		isSandBox = false;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				spinner = new ProgressDialog(mActivity);
				spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spinner.setMessage(mActivity.getString(R.string.com_facebook_loading));
				spinner.setCancelable(false);
				spinner.show();
				
				goXsollaThread();
			}
		});
	}
	
	public static void goXsollaThread() {
		new Thread(new Runnable() {
            @Override
            public void run() {				
				try {
					// Only a JSONException is caught here: message 0 carries the response, which
					// the handler still checks for null, and -1 reports the failure.
					String jsonString = HttpUtils.sentXsollaPost(userId, isSandBox);
					TexasUtils.DebugLog("xsolla respose :" + jsonString);
					Message msg = new Message();
					msg.what = 0;
					msg.obj = jsonString;
					xsollaHandler.sendMessage(msg);
				} catch (org.json.JSONException e) {
					Message msg = new Message();
					msg.what = -1;
					xsollaHandler.sendMessage(msg);	
				}
			}
		}).start();
	}
	
	
	/**
	 * Each case dismisses the spinner first. For message 0 it reads the "token" field and opens
	 * the shop web view with it; a null response or a missing token, which makes getString throw,
	 * shows a network toast.
	 */
	private static Handler xsollaHandler = new Handler() {

	   	
	   public void handleMessage(android.os.Message msg) {
	       switch (msg.what) {
	            case -1:
	              spinner.dismiss();
	              Toast.makeText(mActivity, "Please check you network!", Toast.LENGTH_SHORT).show();
	      	      break;
	            case 0:
	              spinner.dismiss();
	              String jsonString = (String) msg.obj;
	              if (jsonString != null) {
		            try {
			              String token = new JSONObject(jsonString).getString("token");
			              if (token != null) {
				            ShopWebView wb = new ShopWebView(mActivity, token, isSandBox);
				            wb.show();
			             }
		              } catch (JSONException e) {
		                 Toast.makeText(mActivity, "Please check you network!", Toast.LENGTH_SHORT).show();
		              }
	              } else {
		              Toast.makeText(mActivity, "Please check you network!", Toast.LENGTH_SHORT).show();
	              }
	              break;
	            default:
	              spinner.dismiss();	             
		          break;
	       }
	   };
	};
	
	
	private static ProgressDialog spinner;
	
	private static void dispLoadingView(){
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				spinner = new ProgressDialog(mActivity);
				spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
				spinner.show();
			}
		});
	}
	
	private static void dismissLoadingView(){
		spinner.dismiss();
	}
	
	
	private static void goXsollaPayment_(int userId, boolean isSandBox) {
		String jsonString = null;
		try {
			jsonString = HttpUtils.sentXsollaPost(userId, isSandBox);
			TexasUtils.DebugLog("xsolla respose :" + jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mActivity, "Please check you network!", Toast.LENGTH_SHORT).show();
		}
		if (jsonString != null) {
			try {
				String token = new JSONObject(jsonString).getString("token");
				if (token != null) {
					ShopWebView wb = new ShopWebView(mActivity, token, isSandBox);
					wb.show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(mActivity, "Please check you network!", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(mActivity, "Please check you network!", Toast.LENGTH_SHORT).show();
		}
	}
	
    /**
     * Event token for the next Adjust signal, set on the UI thread.
     */
    static String Token;
	static int fbShareType = 0;
	static int fbShareId = 0;

	/**
	 * Called as a session changes state; once it opens, a me request runs and its completion shows
	 * the invite dialog whatever the result.
	 */
	private Session.StatusCallback mFacebookCallback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if (state.isOpened()) {
            	TexasUtils.DebugLog("mFacebookCallback - open");
            	Request.newMeRequest(session, new Request.GraphUserCallback() {
					
					@Override
					public void onCompleted(GraphUser user, Response response) {
						sendRequestDialog();
					}
				}).executeAsync();
            } 
        }
    };

    /**
     * Posts GET_FBUSERINFO; the profile arrives later through GetFBUserinfoCallBack.
     */
    public static void fetchUserInfo() {
    	TexasUtils.DebugLog("fetchUserInfo enter");
    	mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				getInstance().HandMethod(Signal.GET_FBUSERINFO, 0);
			}
		});        
    }
	
    
    /**
     * The share type and id go through static fields into the Runnable and then to
     * AppActivity.facebookShare.
     */
    public static void publishInfoToFB(int shareType,int shareId){
    	fbShareType = shareType;
    	fbShareId = shareId;
    	mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.getAppActivity().facebookShare(fbShareType, fbShareId);
			}
		});
    }

	public static void InviteFriendsToFB(){
		TexasUtils.DebugLog("InviteFriendsToFB enter");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getInstance().HandMethod(Signal.INVITEFRIENDS_FB, 0);
			}
		});
	}
	
	/**
	 * Builds the requests dialog on the active session. A cancel is silent, any other error shows
	 * a toast, and a result carrying a request id shows a toast and tells the game to update its
	 * invite count.
	 */
	private void sendRequestDialog() {
        Bundle params = new Bundle();
        params.putString("title", "Mania Texas Porker");
        params.putString("message", "Please come and play Mania Texas Porker !");

        WebDialog requestsDialog = (
            new WebDialog.RequestsDialogBuilder(mActivity,
                    Session.getActiveSession(),
                    params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        if (error != null) {
                            if (error instanceof FacebookOperationCanceledException) {
                                
                            } else {
                                Toast.makeText(mActivity.getApplicationContext(), 
                                    "Network Error",
                                    Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            final String requestId = values.getString("request");
                            if (requestId != null) {
                                Toast.makeText(mActivity.getApplicationContext(), 
                                    "Request sent",
                                    Toast.LENGTH_SHORT).show();
                                JavaCallCpp.updateInviteFriendsCount();
                            } else {
                                
                            }
                        }
                    }

                })
                .build();
        requestsDialog.show();
    }
	
	/*ADJUST tracker*/
	public static void AdjustTrackEvent(final String token) {
		TexasUtils.DebugLog("AdjustTrackEvent enter" + token);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Set on the UI thread, just before it is handled, so a second call can't replace it.
				Token = token;
				getInstance().HandMethod(Signal.ADJUST_EVENT, 0);
			}
		});
	}
	
	/**
	 * Token and amount are set inside the Runnable, as in AdjustTrackEvent, and then passed to
	 * Adjust.trackRevenue.
	 */
	public static void AdjustTrackRevenue(final String token, final int num) {
		TexasUtils.DebugLog("AdjustTrackRevenue token:" + token + "num:" + num);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Token = token;
				adjust_amount = num;
				getInstance().HandMethod(Signal.ADJUST_REVENUE, 0);
			}
		});
	}
	

	/*google rate app*/
	public static void googleRateMyApp() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				googleRateMyApp_();				
			}
		});
	}
	
	/**
	 * Opens the store app through the market scheme; when no activity handles it, the Play Store
	 * web page opens instead.
	 */
	public static void googleRateMyApp_() {
		Intent goToMarket = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + mActivity.getPackageName()));
        try {
            mActivity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
        	mActivity.startActivity(new Intent(
		                Intent.ACTION_VIEW,
		                Uri.parse("http://play.google.com/store/apps/details?id="
		                        + mActivity.getPackageName())));
        }
	}
	
	
	public static void likeUsFacebbook() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				likeUsFacebbook_();				
			}
		});
	}
	
	
	/**
	 * Opens the game's page in whichever app handles the link.
	 */
	public static void likeUsFacebbook_() {
		mActivity.startActivity(new Intent(Intent.ACTION_VIEW,
        		Uri.parse("https://www.facebook.com/pages/Example-Game/100000000000000?fref=ts")));
	}
    
    /**
     * Stores the server id in feePointId and the order id in callbackinfo, the same fields
     * fastCharge fills, and FORTUMO_CHARGE reads them back on the UI thread.
     */
    private static void fortumoPayment(String order_id, String serverid, String secret, int isfirstCharge) {
		feePointId = serverid;
		callbackinfo = order_id;
		appsecret = secret;
		firstCharge = isfirstCharge;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				getInstance().HandMethod(Signal.FORTUMO_CHARGE, 0);
			}
		});
	}
}
