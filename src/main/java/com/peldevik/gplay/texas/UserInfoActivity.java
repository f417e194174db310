/*
 * Lets the player choose a new avatar, crop it to a 200 by 200 square, save it as a JPEG in app
 * storage and upload it. onCreate picks the upload base URL from app metadata by release mode,
 * registers the static instance and opens the chooser dialog at once. A gallery pick goes straight
 * to the crop screen. A camera shot is first written to external storage and then cropped. The
 * crop result goes to upDateUserHead, which saves the bitmap and uploads it on a background
 * thread. A cancelled dialog, a non-OK result or the back key finishes the activity.
 */
package com.peldevik.gplay.texas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import com.peldevik.overseas.sdk.common.data.SdkConfig;

public class UserInfoActivity extends Activity {
	
	/**
	 * Dialog listeners reach the activity through this static. It is set in onCreate and cleared
	 * in onDestroy only while it still points at the activity being destroyed, so a newer instance
	 * is not wiped.
	 */
	private static UserInfoActivity instance = null;
	
	/**
	 * The three request codes tell onActivityResult which step returned: gallery pick, camera
	 * capture or crop.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final String userDir = "/user/";
	/**
	 * Filled in onCreate and read by the upload thread as the prefix of
	 * "avatar/<dir>/<userId>.jpg".
	 */
	private static String upPicUrl= "";
	/**
	 * headFile is the cropped, saved JPEG that gets uploaded. headRawFile is the camera output
	 * that toCliper later hands to the crop screen.
	 */
	private File headFile;
	private File headRawFile;

	private String headFilePath;
	private String headRawFilePath;
	/**
	 * Empty until getUserImagePath first runs, which then caches the user image directory here.
	 */
	private String userPath= "";
	private String[] items = new String[] { "From Gallery", "From Camera" };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		
	    // Release mode 1 reads the production upload URL key. Any other mode reads the test key.
	    if(AppActivity.getAppActivity().getReleaseMode()==1) {
	    	upPicUrl=SdkConfig.getMetaData(this, "TEXAS_IMG_UPLOAD_URL");
	    } else {
	    	upPicUrl=SdkConfig.getMetaData(this, "TEXAS_IMG_UPLOAD_TEST_URL");
	    }
	    
		setInstance(this);
		
		// Every choice in this dialog either starts a picker or finishes the activity, so the
		// screen never stays open without it.
		modifyHeadDialog();
		
		Log.d("common tool ","jdoe -"+Environment.getExternalStorageDirectory().getAbsolutePath());
		Log.d("common tool ","jdoe - FilesDir "+UserInfoActivity.this.getFilesDir());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Another instance may already have replaced the static. Clearing it then would break that
		// instance's dialog callbacks.
		if (instance == this) {
			setInstance(null);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onResume() {
	
		super.onResume();
	}
	
	public static UserInfoActivity getInstance(){
		return instance;
	}
	
	public static void setInstance(UserInfoActivity ins){
		instance=ins;
	}
	
	/**
	 * Back finishes the activity and returns true to consume the key. Every other key returns
	 * whatever the superclass handler returns.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean ret=true;
		switch (keyCode)
	    {
		case KeyEvent.KEYCODE_BACK:

			finish();
			break;
		default:
			ret=super.onKeyDown(keyCode, event);
			break;
	    }                                                    
		return ret;	
	
	}
	
	/**
	 * Item 0 opens the gallery and item 1 the camera. Both the Cancel button and cancelling the
	 * dialog, for example with back, finish the activity.
	 */
	private void modifyHeadDialog() {
		new AlertDialog.Builder(this).setTitle("Choose your avatar")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							UserInfoActivity.getInstance().headFromGallery();
							break;
						case 1:
							UserInfoActivity.getInstance().headFromCamera();
							break;
						}
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						UserInfoActivity.instance.finish();
						
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						 Log.d("common tool ","asmith - OnCancelListener");
						 dialog.dismiss();
						 UserInfoActivity.instance.finish();
					}
				}).show();

	}



	/**
	 * Returns the index of the first block of 100000 that lies above the uid. For uid 250000 the
	 * first mark above it is 300000 at i = 2, so the result is 2. Any negative uid and any uid
	 * under 100000 give 0. The index becomes the folder segment of the upload URL.
	 */
	public static int getDir(int uid) {
		int cellSize = 100000;
		int dirSize = 200000;
		int index=0;
		for (int i = 0; i < dirSize; i++) {
			int mark = cellSize * (i + 1);
			if (uid < mark) {
				index=i;
				break;
			}
		}
		return index;
	}

	/**
	 * True only when the external storage state is exactly MEDIA_MOUNTED, so a read-only mount
	 * counts as no card.
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * mkdir creates only the last path segment, so the parent must already exist. A failure is
	 * only logged.
	 */
	public void createPath(String path){
		File pfile=new File(path);
		if(!pfile.exists()){
			if(pfile.mkdir()){
				Log.d("common tool ","create dir "+path+"succ!");
			}else{
				Log.d("common tool ","create dir "+path+"error!");
			}
		}
	}
	
	/**
	 * Builds filesDir plus "/user/" on the first call and creates the directory once. Later calls
	 * return the cached value, which ends in a slash so callers append a file name directly.
	 */
	public String getUserImagePath(){
		if(userPath.trim().length()==0){
			userPath=UserInfoActivity.this.getFilesDir()+UserInfoActivity.userDir;
			createPath(userPath);
		}
		return userPath;
	}
	
	/**
	 * The gallery result returns with IMAGE_REQUEST_CODE and carries the picked image as a URI in
	 * data.getData().
	 */
	public void headFromGallery() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
	}

	/**
	 * The camera writes its full-size photo to the file passed as EXTRA_OUTPUT. That file is kept
	 * in headRawFile so toCliper can crop it after CAMERA_REQUEST_CODE returns.
	 */
	public void headFromCamera() {
		if (hasSdcard()) {
				headRawFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TexasTemp/";
				headRawFile = new File(headRawFilePath);
				Log.d("common tool ",  "is exists ret =  " + headRawFile.exists());
				// mkdirs returns false when the folder already exists, so a false result here is
				// only logged and the capture still starts.
				boolean ret =  headRawFile.mkdirs();
				Log.d("common tool ",  "is mkdirs ret =  " + ret);
				

				// The folder path already ends in a slash, so user 42 gives
				// ".../TexasTemp/42raw.jpg".
				headRawFilePath = headRawFilePath + AppActivity.getUserId() + "raw.jpg";

				Log.d("common tool ",  "is headRawFilePath =  " + headRawFilePath);
				headRawFile = new File(headRawFilePath);
				
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headRawFile));
				startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
		}else{
			Toast.makeText(UserInfoActivity.this, "Memory card not found!",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Asks the crop screen for a 1:1 region scaled to 200 by 200. With return-data set, the
	 * cropped bitmap comes back in the result extras under "data", which upDateUserHead reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}
	
	public void upDateUserHead(Intent data) {
		// The saved avatar is named after the user id, for example "user_id_42.jpg", so each new
		// crop overwrites the previous one.
		headFilePath = getUserImagePath()+"user_id_"+AppActivity.getUserId()+".jpg";
		File file = new File(getUserImagePath());
		Log.d("common tool ",  "upDateUserHead path  " + headFilePath);
		Log.d("common tool ",  "getUserImagePath exists ret =  " + file.exists());
		headFile = new File(headFilePath);
		
		Bundle extras = data.getExtras();
		Bitmap photo = null;
		// A crop result without a picture, in its extras or without extras, leaves nothing to save
		// or upload.
		if (extras != null) {
			photo = extras.getParcelable("data");
			if (photo == null) {
				return;
			}
			try {
				FileOutputStream outStream = new FileOutputStream(headFile);
				// JPEG quality 50 keeps the uploaded file small.
				photo.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
				outStream.flush();
				outStream.close();
				
				Log.d("common tool ",  "upDateUserHead output flush");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A failed write returns before the upload thread is created, so nothing is sent
				// and the game is not notified.
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		} else {
			return;
		}
	
	    // The field initialisers run here on the calling thread, so the file's modification time
	    // and the folder index are captured before run starts.
	    Thread upPicThread = new Thread("upPicThread") {
	    	long lastModified=headFile.lastModified();
	    	int dir = UserInfoActivity.this.getDir(AppActivity.getUserId());
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// For uid 250000 the URL is base + "avatar/2/250000.jpg".
					String strUrl = upPicUrl + "avatar/" + dir + "/"+ AppActivity.getUserId() + ".jpg";
					Log.d("common tool ","jdoe - strUrl:"+strUrl);
					Log.d("common tool ","jdoe - upDateUserHead lastModified:"+lastModified);
					URL url = new URL(strUrl);
					conn = (HttpURLConnection) url.openConnection();
		
					// With output enabled and no method set, HttpURLConnection sends the file as
					// the body of a POST.
					conn.setDoOutput(true);
					conn.setConnectTimeout(10*1000); //加入超时
					conn.addRequestProperty("User-Agent", "Texas/2.0");
					// x-lm carries the file's modification time in milliseconds and x-fl its
					// length in bytes, both as decimal strings.
					conn.addRequestProperty("x-lm", "" + lastModified);
					conn.addRequestProperty("x-fl", "" + UserInfoActivity.this.headFile.length());
					conn.addRequestProperty("Content-Type", "application/octet-stream");
		
					 OutputStream os = conn.getOutputStream();
					 InputStream is = new FileInputStream(UserInfoActivity.this.headFile);
					 int len;
					 byte[] buf = new byte[256];
					 while((len = is.read(buf))!=-1) {
						 os.write(buf, 0, len);
					 }
		
					 os.flush();
					 os.close();
					 is.close();
		
					 // getInputStream throws an IOException for HTTP error statuses, so a rejected
					 // upload goes to the catch and skips uploadHeadFinish.
					 InputStream httpRsp = conn.getInputStream();
	
					 
					// 读取返回信息
					 ByteArrayOutputStream sbuff = new ByteArrayOutputStream();
					 byte[] rspBuf = new byte[256];
					 int rspLen;
					 while((rspLen = httpRsp.read(rspBuf))!=-1) {
						 sbuff.write(rspBuf, 0, rspLen);
					 }

					 // The status code and response body are only printed, not checked.
					 System.out.println("upload pic response code:" + conn.getResponseCode());
					 System.out.println(sbuff.toString());
		
					 conn.disconnect();
					 // The game hears of the new avatar only once the server has taken it.
					 JavaCallCpp.uploadHeadFinish();
				}catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	    };
	    upPicThread.start();
	   
		
	}

	/**
	 * Posts the crop request to the UI thread and crops the camera file through a file URI.
	 */
	public void toCliper() {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 调用系统裁剪
				UserInfoActivity.this.startPhotoZoom(Uri.fromFile(headRawFile));
			}
		});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-OK result, such as the user backing out of the gallery, camera or crop screen,
		// finishes the activity and ends the flow.
		if (resultCode == RESULT_OK) {
			 
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				Log.d("common tool ","jdoe - IMAGE_REQUEST_CODE");
				Log.d("common tool ","jdoe - IMAGE_REQUEST_CODE data "+data); 
					startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				Log.d("common tool ","jdoe - CAMERA_REQUEST_CODE!!!!!");
					toCliper();
				break;
			case RESULT_REQUEST_CODE:
				Log.d("common tool ","jdoe - RESULT_REQUEST_CODE!!!!!1");
		
				if (data != null) {
					upDateUserHead(data);
					// The activity finishes right after the upload starts. The thread keeps
					// running and reads headFile from this finished instance.
					UserInfoActivity.this.finish();
				}
				break;
			}
		} else {
			UserInfoActivity.this.finish();
		}
	}

}
