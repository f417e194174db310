/*
 * Starts the game activity and checks three things: its content view is the Cocos2d-x GL surface,
 * it registers itself as the static app activity, and word filtering masks matched words.
 */
package com.peldevik.gplay.texas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
		// Each match becomes one star per letter: "IDIOT" turns into five stars and "Crap" into
		// four, so the mixed-case form here still matches.
		assertEquals("You ***** and ****, good game!", AppActivity.getFilterWords("You IDIOT and Crap, good game!"));
	}
}
