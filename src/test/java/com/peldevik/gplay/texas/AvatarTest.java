/*
 * Tests the avatar flow the game starts with gotoCameraActivity. A choice dialog leads to the
 * gallery or the camera, then to a crop request. A cropped bitmap is saved under the app's files
 * and uploaded, and the game is then told through JavaCallCpp. Manifest metadata set by the tests
 * steers the upload, the StubServer records uploads, and a small content provider answers for the
 * media store. Cancelled or empty steps must close the page with no upload and no call to the
 * game.
 */
package com.peldevik.gplay.texas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class AvatarTest extends TexasTestBase {
	AppActivity game;

	/** The avatar page as the game opens it for user 123456. */
	UserInfoActivity open() {
		if (game == null) {
			game = Robolectric.buildActivity(AppActivity.class).setup().get();
		}
		game.gotoCameraActivity(123456);
		return Robolectric.buildActivity(UserInfoActivity.class, shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
	}

	Bundle meta() {
		// Returns the live metadata bundle of the app's package info, so putting values into it
		// changes what the app reads from its manifest.
		return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
	}

	static IntentForResult pick(UserInfoActivity ui, int item) {
		// The tests use item 0 of the choice dialog for the gallery and item 1 for the camera;
		// null is returned when nothing was started.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(ui).getNextStartedActivityForResult();
	}

	static void closes(Activity a) throws Exception {
		waitFor(() -> a.isFinishing());
	}

	/** The device's media store: a scanned file is given its own Uri. */
	public static class Media extends ContentProvider {
		/**
		 * Answers any call with a file Uri for the path given as arg, so a scanned file gets a Uri
		 * of its own.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		public String getType(Uri u) {
			return null;
		}

		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void galleryCropsSavesAndUploads() throws Exception {
		Bundle meta = meta();
		meta.putInt("DZ_TEXAS_RELEASE", 1);
		meta.putString("TEXAS_IMG_UPLOAD_TEST_URL", "http://127.0.0.1:1/");
		UserInfoActivity ui = open();
		assertEquals("Choose your avatar", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		IntentForResult get = pick(ui, 0);
		assertEquals(Intent.ACTION_GET_CONTENT, get.intent.getAction());
		Uri pic = Uri.parse("content://media/external/images/7");
		shadowOf(ui).receiveResult(get.intent, Activity.RESULT_OK, new Intent().setData(pic));
		Intent crop = shadowOf(ui).getNextStartedActivityForResult().intent;
		assertEquals(pic, crop.getData());
		assertEquals(200, crop.getIntExtra("outputX", 0) * crop.getIntExtra("aspectX", 0) * crop.getIntExtra("aspectY", 0));
		assertTrue(crop.getBooleanExtra("return-data", false));
		Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		shadowOf(ui).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bmp));
		String path = "/texas-img-up/fm/avatar/1/123456.jpg";
		waitFor(() -> server.uploads.containsKey(path));
		File saved = new File(ui.getFilesDir(), "user/user_id_123456.jpg");
		// The upload carries the saved file's bytes, along with its length and last-modified time
		// as they stand on disk.
		assertArrayEquals(Files.readAllBytes(saved.toPath()), server.uploads.get(path));
		assertEquals("" + saved.length(), server.uploadFl.get(path));
		assertEquals("" + saved.lastModified(), server.uploadLm.get(path));
		waitFor(() -> !JavaCallCpp.calls.isEmpty());
		// The game gets exactly one call, uploadHeadFinish.
		assertEquals("[uploadHeadFinish()]", JavaCallCpp.calls.toString());
		assertTrue(ui.isFinishing());
	}

	@Test
	public void cropWithoutPictureOrFailedUploadTellsTheGameNothing() throws Exception {
		meta().putString("TEXAS_IMG_UPLOAD_TEST_URL", "http://127.0.0.1:1/");
		// The three crop results are an extra other than data, no extras at all, and a bitmap
		// under data; none may lead to an upload or a call to the game.
		Intent[] results = { new Intent().putExtra("other", 1), new Intent(),
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) };
		for (Intent result : results) {
			UserInfoActivity ui = open();
			shadowOf(ui).receiveResult(pick(ui, 0).intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/7")));
			shadowOf(ui).receiveResult(shadowOf(ui).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
			closes(ui);
		}
		// Gives any background upload time to finish before the emptiness checks.
		Thread.sleep(500);
		assertTrue(server.uploads.isEmpty() && JavaCallCpp.calls.isEmpty());
	}

	@Test
	public void cameraNeedsStorageAndCropsItsPicture() {
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInfoActivity ui = open();
		Intent cam = pick(ui, 1).intent;
		Uri raw = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "TexasTemp/123456raw.jpg"));
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		// The camera is told to write to TexasTemp/123456raw.jpg on external storage, named after
		// the user id.
		assertEquals(raw, cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The camera result has no data intent, yet the crop is started on the raw file's Uri.
		shadowOf(ui).receiveResult(cam, Activity.RESULT_OK, null);
		assertEquals(raw, shadowOf(ui).getNextStartedActivityForResult().intent.getData());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ui = open();
		// With storage unmounted the camera item starts nothing, and a toast explains why.
		assertNull(pick(ui, 1));
		assertEquals("Memory card not found!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelBackOrCancelledResultCloseWithoutUpload() throws Exception {
		UserInfoActivity ui = open();
		// The dialog's negative button, back on the dialog, and a cancelled gallery result each
		// close the page.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		closes(ui);
		ui = open();
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		closes(ui);
		ui = open();
		shadowOf(ui).receiveResult(pick(ui, 0).intent, Activity.RESULT_CANCELED, null);
		closes(ui);
		Thread.sleep(300);
		assertTrue(server.uploads.isEmpty() && JavaCallCpp.calls.isEmpty());
	}

	@Test
	public void dirAndModifiedTimeHelpers() throws Exception {
		assertEquals(2, AppActivity.getDir(250000));
		assertEquals(0, AppActivity.getDir(99999));
		File f = File.createTempFile("head", ".jpg");
		f.setLastModified(1500000000000L);
		assertEquals(1500000000000L, AppActivity.getFilelastModifiedTime(f.getPath()));
		f.delete();
		// A file that no longer exists reports 0 as its modified time.
		assertEquals(0, AppActivity.getFilelastModifiedTime(f.getPath()));
	}
}
