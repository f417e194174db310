package com.peldevik.gplay.texas;

import static org.robolectric.Shadows.shadowOf;

import com.peldevik.overseas.sdk.CmgeSdkDemo;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.utils.ResUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A try, not a test: starts the SDK's demo screen as README says, logs in as a guest and prints
 * what the screen shows.
 */
public class DemoStart extends TexasTestBase {

	@Test
	public void start() throws Exception {
		CmgeSdkDemo demo = Robolectric.buildActivity(CmgeSdkDemo.class).setup().get();
		GameStart.print("The SDK demo started", demo);

		click(demo.findViewById(ResUtil.getId(demo, "cmge_demo_login_bt")));
		final LoginActivity login = GameStart.next(demo, LoginActivity.class);
		waitFor(() -> login.findViewById(ResUtil.getId(login, "cmge_texas_login_fast_btn")) != null);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		click(login.findViewById(ResUtil.getId(login, "cmge_texas_login_fast_btn")));
		waitFor(() -> login.isFinishing());
		System.out.println("\n== Toast: " + ShadowToast.getTextOfLatestToast());
		GameStart.print("The demo after login", demo);
	}
}
