package com.peldevik.gplay.texas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import com.peldevik.overseas.sdk.CmgeSdkDemo;
import com.peldevik.overseas.sdk.utils.ResUtil;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends TexasTestBase {

	@Test
	public void gameStartsWithGlViewHelperAndWordsFilter() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		View content = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(content instanceof Cocos2dxGLSurfaceView);
		assertSame(activity, AppActivity.getAppActivity());
		assertEquals("a **** word", AppActivity.getFilterWords("a damn word"));
	}

	@Test
	public void sdkDemoShowsItsLoginButton() {
		CmgeSdkDemo demo = Robolectric.buildActivity(CmgeSdkDemo.class).setup().get();
		Button login = (Button) demo.findViewById(ResUtil.getId(demo, "cmge_demo_login_bt"));
		assertEquals(View.VISIBLE, login.getVisibility());
		assertEquals(View.GONE, demo.findViewById(ResUtil.getId(demo, "cmge_demo_after_login_ll")).getVisibility());
	}
}
