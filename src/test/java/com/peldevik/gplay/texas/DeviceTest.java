package com.peldevik.gplay.texas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;

public class DeviceTest extends TexasTestBase {
	AppActivity game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void filterMasksListedWordsInAnyCase() {
		assertEquals("You ***** and ****, good game!", AppActivity.getFilterWords("You IDIOT and Crap, good game!"));
	}

	@Test
	public void longSmsGoesAsOneMultipartMessage() {
		// The phone's SMS service, which Robolectric lacks: it answers the default subscription 0.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			public IBinder asBinder() {
				return new Binder();
			}
		});
		String text = new String(new char[300]).replace('\0', 'x');
		AppActivity.sendSmsTo("5551234", text);
		TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals("5551234", sms.getDestinationAddress());
		assertTrue(sms.getParts().size() > 1);
		assertEquals(text, String.join("", sms.getParts()));
	}

	@Test
	public void deviceAndAppInfo() {
		ShadowBuild.setModel("Pixel 9");
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setDeviceId("imei1");
		tm.setSimSerialNumber("sim2");
		tm.setSubscriberId("imsi3");
		assertEquals("Pixel 9", game.getDediceName());
		assertEquals("imei1,sim2,imsi3", game.getUniqueUserSerial());
		assertEquals(1010, game.getDouGameId());
		assertEquals(1, game.getDouChannelId());
		assertEquals(1, game.getPlatformId());
		Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		meta.putInt("DZ_TEXAS_RELEASE", 1);
		assertEquals(1, game.getReleaseMode());
		meta.remove("DZ_TEXAS_RELEASE");
		assertEquals(0, game.getReleaseMode());
		assertEquals("1.0", game.getCurrentVersion());
		assertEquals(1, game.getCurrentVersionCode());
		game.gotoCameraActivity(77);
		assertEquals(77, AppActivity.getUserId());
	}

	@Test
	public void installApkViewsDownloadedPackageInNewTask() {
		AppActivity.installApkFile("http://cdn.example/texas/game-2.1.apk?sig=1");
		Intent i = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(Uri.fromFile(new File(TexasUtils.getApkPath(), "game-2.1.apk")), i.getData());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
