/*
 * Checks two device helpers of AppActivity: sending a long SMS and starting the package installer
 * for a downloaded APK. A game activity is built before each test, and the install intent is read
 * from that activity's started-activity queue.
 */
package com.peldevik.gplay.texas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;

import java.io.File;

public class DeviceTest extends TexasTestBase {
	AppActivity game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void longSmsGoesAsOneMultipartMessage() {
		// The phone's SMS service, which Robolectric lacks: it answers the default subscription 0.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			public IBinder asBinder() {
				return new Binder();
			}
		});
		// Three hundred characters is more than one SMS holds, so the helper must split the text;
		// joining the parts must give the text back unchanged.
		String text = new String(new char[300]).replace('\0', 'x');
		AppActivity.sendSmsTo("5551234", text);
		TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("5551234", sms.getDestinationAddress());
		assertTrue(sms.getParts().size() > 1);
		assertEquals(text, String.join("", sms.getParts()));
	}

	@Test
	public void installApkViewsDownloadedPackageInNewTask() {
		AppActivity.installApkFile("http://cdn.example/texas/game-2.1.apk?sig=1");
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The expected file name is the URL's last path segment without its query, game-2.1.apk,
		// inside the APK directory.
		assertEquals(Uri.fromFile(new File(TexasUtils.getApkPath(), "game-2.1.apk")), i.getData());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
