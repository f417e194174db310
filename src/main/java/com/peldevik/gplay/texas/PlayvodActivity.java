package com.peldevik.gplay.texas;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

/**
 * Plays the intro video after login; when it ends or can't be played, tells the game that login
 * is finished and closes.
 */
public class PlayvodActivity extends Activity {
	private boolean done = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				end();
			}
		});
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				TexasUtils.DebugLog("PlayvodActivity: video error " + what + "/" + extra);
				end();
				return true;
			}
		});
		video.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/texas_intro"));
		video.start();
	}

	/** Reports login finished once, then closes. */
	private void end() {
		if (done) {
			return;
		}
		done = true;
		JavaCallCpp.loginFinish();
		finish();
	}
}
