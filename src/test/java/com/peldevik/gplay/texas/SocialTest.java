/*
 * Tests TexasSdkHelper's social and tracking calls: the profile fetch, share and feed dialogs,
 * invites, Adjust events, and the rate and like pages. StandIn sets the profile, the share-dialog
 * availability and the dialog result, and keeps each shown dialog's Bundle in StandIn.shown.
 * JavaCallCpp.calls records the calls sent to the native side. Tests idle the main looper after
 * each helper call before they check.
 */
package com.peldevik.gplay.texas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.StandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SocialTest extends TexasTestBase {
	/**
	 * Kept so that tests can open a session on c.get() later and pause the activity.
	 */
	ActivityController<AppActivity> c;

	/**
	 * Builds the game, sets the profile that the session returns, and opens the session only when
	 * open is true.
	 */
	AppActivity game(boolean open) {
		c = Robolectric.buildActivity(AppActivity.class).setup();
		StandIn.setUser("42", "Ann");
		if (open) {
			Session.openActiveSession(c.get(), true, null);
		}
		return c.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A dialog result bundle with the given key set to "1", used for the success results "post_id"
	 * and "request".
	 */
	static Bundle values(String key) {
		Bundle b = new Bundle();
		b.putString(key, "1");
		return b;
	}

	/** The last dialog shown: its kind and name, and the toast so far. */
	static String last() {
		Bundle b = StandIn.shown.get(StandIn.shown.size() - 1);
		return b.getString("dialog") + "|" + b.getString("name") + "|" + ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void userInfoOnlyWithAnOpenSession() {
		game(false);
		TexasSdkHelper.fetchUserInfo();
		idle();
		// With no open session, nothing reaches the native side.
		assertTrue(JavaCallCpp.calls.isEmpty());
		Session.openActiveSession(c.get(), true, null);
		TexasSdkHelper.fetchUserInfo();
		idle();
		assertEquals("[GetFBUserinfoCallBack(42,Ann,,)]", JavaCallCpp.calls.toString());
		StandIn.setUser(null, null); // the profile request fails
		TexasSdkHelper.fetchUserInfo();
		idle();
		// A failed profile request adds no call, so the count stays at 1.
		assertEquals(1, JavaCallCpp.calls.size());
	}

	@Test
	public void shareShowsShareOrFeedDialogWithTheTexts() {
		AppActivity g = game(true);
		StandIn.setShareDialogAvailable(true);
		// With the share dialog available, a "share" dialog is shown, and the second argument
		// names the picture (28 gives 28.jpg).
		TexasSdkHelper.publishInfoToFB(2, 28);
		idle();
		Bundle b = StandIn.shown.get(0);
		assertEquals("share " + g.getString(R.string.share_match_description_no_1) + " Texas Hold'em tournament http://img.example/share/28.jpg http://game.example/",
				b.getString("dialog") + " " + b.getString("description") + " " + b.getString("caption") + " " + b.getString("picture") + " " + b.getString("link"));
		StandIn.setShareDialogAvailable(false);
		// Without the share dialog the feed is used. A post_id result toasts "publish success",
		// and an error toasts "Error posting story".
		StandIn.setDialogResult(values("post_id"), null);
		TexasSdkHelper.publishInfoToFB(2, 29);
		idle();
		assertEquals("feed|" + g.getString(R.string.share_match_name_no_2) + "|publish success", last());
		StandIn.setDialogResult(null, new FacebookException("x"));
		TexasSdkHelper.publishInfoToFB(2, 7);
		idle();
		assertEquals("feed|" + g.getString(R.string.share_match_name_no_3) + "|Error posting story", last());
		StandIn.setDialogResult(null, null);
		TexasSdkHelper.publishInfoToFB(1, 5);
		idle();
		assertTrue(last().matches("feed\\|I won the (Gold|Silver) Cup!\\|Error posting story"));
		// Only two toasts: the first share added none, and the null/null result added none either.
		// The latest text is left over from the error case.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void shareOpensTheSessionFirst() {
		game(false);
		StandIn.setUser(null, null);
		TexasSdkHelper.publishInfoToFB(2, 28);
		idle();
		// With no profile, logging in fails: no dialog is shown and the session stays closed.
		assertTrue(StandIn.shown.isEmpty() && Session.getActiveSession().isClosed());
		StandIn.setUser("42", "Ann");
		TexasSdkHelper.publishInfoToFB(2, 28);
		idle();
		assertTrue(Session.getActiveSession().isOpened());
		assertEquals("feed|I finished 1st in a tournament!|null", last());
	}

	@Test
	public void inviteOpensSessionAndReportsTheRequest() {
		game(false);
		StandIn.setDialogResult(values("request"), null);
		TexasSdkHelper.InviteFriendsToFB();
		idle();
		// A successful request toasts "Request sent" and calls updateInviteFriendsCount. An error
		// toasts "Network Error". An empty result shows its dialog but adds no toast and no call,
		// which gives the counts 3, 2 and 1 below.
		assertEquals("apprequests|null|Request sent", last());
		assertEquals("[updateInviteFriendsCount()]", JavaCallCpp.calls.toString());
		StandIn.setDialogResult(null, new FacebookException("x"));
		TexasSdkHelper.InviteFriendsToFB();
		idle();
		assertEquals("Network Error", ShadowToast.getTextOfLatestToast());
		StandIn.setDialogResult(null, null);
		TexasSdkHelper.InviteFriendsToFB();
		idle();
		assertEquals(3, StandIn.shown.size());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(1, JavaCallCpp.calls.size());
	}

	@Test
	public void adjustGetsEventsRevenueResumeAndPause() {
		game(false);
		TexasSdkHelper.AdjustTrackEvent("ev");
		TexasSdkHelper.AdjustTrackRevenue("rv", 5);
		idle();
		c.pause();
		// Revenue 5 is recorded as the double 5.0.
		assertEquals("[ev] [rv:5.0]", Adjust.events + " " + Adjust.revenues);
		StringBuilder log = new StringBuilder();
		// The "Adjust" log gives the order: onResume during setup, the two tracks, then onPause
		// from c.pause().
		for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("Adjust")) {
			log.append(item.msg).append("; ");
		}
		assertEquals("onResume " + c.get() + "; trackEvent ev; trackRevenue rv:5.0; onPause; ", log.toString());
	}

	@Test
	public void rateAppAndLikePageOpenTheirPages() {
		AppActivity g = game(false);
		TexasSdkHelper.likeUsFacebbook();
		TexasSdkHelper.googleRateMyApp();
		idle();
		// The market link is the first start read, then the page link.
		assertEquals("market://details?id=" + g.getPackageName(), shadowOf(g).getNextStartedActivity().getDataString());
		assertEquals("https://www.facebook.com/pages/Example-Game/100000000000000?fref=ts", shadowOf(g).getNextStartedActivity().getDataString());
		// With checkActivities(true), starting an intent that no activity resolves throws. Only
		// the http store link is made resolvable, so the rate call then opens that web link.
		shadowOf(app).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + g.getPackageName()));
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new android.content.pm.ActivityInfo();
		ri.activityInfo.packageName = "browser";
		ri.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, ri);
		TexasSdkHelper.googleRateMyApp();
		idle();
		assertEquals(web.getData(), shadowOf(g).getNextStartedActivity().getData());
	}
}
