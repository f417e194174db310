/*
 * Tests RecorderHelper's AMR recording: start toggling, the two-second minimum, failing starts and
 * stops, the data string it sends, decoding received audio, and playback. DeviceRecorder is
 * installed through @Config as the MediaRecorder shadow, so a test can make start or stop throw.
 * record starts a recording and writes AMR bytes to the recorder's output path itself, because the
 * shadow writes no file. Storage is marked mounted before each test, since starting needs it.
 */
package com.peldevik.gplay.texas;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@Config(shadows = RecorderTest.DeviceRecorder.class)
public class RecorderTest extends TexasTestBase {
	/**
	 * Audio strings have the form HEAD + timestamp + ",base64," + Base64 data.
	 */
	static final String HEAD = "data:audio/amr;timestamp:";
	static final byte[] AMR = "#!AMR\n voice".getBytes();

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/**
	 * A recording is stored as <timestamp>.amr under getRecPath.
	 */
	static File file(String t) {
		return new File(TexasUtils.getRecPath() + t + ".amr");
	}

	/**
	 * Reads the private recorder field of RecorderHelper.instance, so it works only after a start
	 * has created them.
	 */
	static ShadowMediaRecorder recorder() throws Exception {
		Field f = RecorderHelper.class.getDeclaredField("recorder");
		f.setAccessible(true);
		return shadowOf((MediaRecorder) f.get(RecorderHelper.instance));
	}

	/** Starts a recording and writes the file the recorder would write; returns its timestamp. */
	static String record() throws Exception {
		assertTrue(RecorderHelper.recoderStart());
		File f = new File(recorder().getOutputPath());
		Files.write(f.toPath(), AMR);
		// The timestamp is the file name without ".amr".
		return f.getName().replace(".amr", "");
	}

	/** A device's recorder: stop throws once released, or when the test makes it fail as with no audio yet. */
	@Implements(MediaRecorder.class)
	public static class DeviceRecorder extends ShadowMediaRecorder {
		/**
		 * Static switches for start and stop failures, shared by every recorder. The failing test
		 * resets them in finally so later tests record normally.
		 */
		static RuntimeException failStart;
		static boolean failStop;

		@Implementation
		protected void start() {
			if (failStart != null)
				throw failStart;
			super.start();
		}

		@Implementation
		protected void stop() {
			// Like a device, stop throws after release, or when failStop is set.
			if (getState() == STATE_RELEASED || failStop)
				throw new IllegalStateException("stop failed");
			super.stop();
		}
	}

	@Test
	public void startRecordsAmrTogglesAndNeedsStorage() throws Exception {
		String t = record();
		ShadowMediaRecorder rec = recorder();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
		assertEquals(file(t), new File(rec.getOutputPath()));
		assertEquals(MediaRecorder.OutputFormat.AMR_NB, rec.getOutputFormat());
		// A second start while recording acts as a toggle: it returns false and releases the
		// recorder, and a later stop then returns false.
		assertFalse(RecorderHelper.recoderStart());
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
		assertFalse(RecorderHelper.recoderStop());
		// Without mounted storage, start returns false and no audio is available, so
		// getSendAudioData gives an empty string.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertFalse(RecorderHelper.recoderStart());
		assertEquals("", RecorderHelper.getSendAudioData());
	}

	@Test
	public void stopKeepsOnlyRecordingsOfTwoSeconds() throws Exception {
		String t = record();
		// A recording of at least 2000 ms is kept. An immediate stop returns false and deletes the
		// file.
		Thread.sleep(2000);
		assertTrue(RecorderHelper.recoderStop());
		assertTrue(file(t).exists());
		t = record();
		assertFalse(RecorderHelper.recoderStop());
		assertFalse(file(t).exists());
	}

	@Test
	public void failedStartOrStopReportsFalseAndReleases() throws Exception {
		DeviceRecorder.failStart = new IllegalStateException("microphone busy");
		try {
			assertFalse(RecorderHelper.recoderStart());
			assertEquals("", RecorderHelper.getSendAudioData());
			DeviceRecorder.failStart = null;
			String t = record();
			ShadowMediaRecorder rec = recorder();
			DeviceRecorder.failStop = true;
			// A throwing stop returns false, releases the recorder and removes the partial file.
			assertFalse(RecorderHelper.recoderStop());
			assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
			assertFalse(file(t).exists());
		} finally {
			DeviceRecorder.failStart = null;
			DeviceRecorder.failStop = false;
		}
	}

	@Test
	public void sendGivesTimestampAndBase64() throws Exception {
		String t = record();
		assertEquals(HEAD + t + ",base64," + Base64.encodeToString(AMR, Base64.DEFAULT), RecorderHelper.getSendAudioData());
	}

	@Test
	public void receiveWritesDecodedFileOnlyForGoodData() throws Exception {
		// Existing content is replaced by the decoded bytes.
		Files.write(file("777").toPath(), "old".getBytes());
		String b64 = Base64.encodeToString(AMR, Base64.DEFAULT);
		RecorderHelper.saveAudioData(HEAD + "777,base64," + b64);
		assertArrayEquals(AMR, Files.readAllBytes(file("777").toPath()));
		// A string missing the ",base64," marker, and a timestamp containing "../", write nothing.
		RecorderHelper.saveAudioData(HEAD + "778," + b64);
		RecorderHelper.saveAudioData(HEAD + "../779,base64," + b64);
		assertFalse(file("778").exists());
		assertFalse(file("../779").exists());
	}

	@Test
	public void playTogglesAndIgnoresBadNames() throws Exception {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Collects the shadow of each MediaPlayer created, so the test can check all of them
		// afterwards.
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
		Files.write(file("777").toPath(), AMR);
		// A 5000 ms duration is registered for the file's path so the shadow player can prepare
		// it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file("777").getPath()), new MediaInfo(5000, 0));
		RecorderHelper.playRecoderData("777");
		assertEquals(State.STARTED, players.get(0).getState());
		// Playing the same name again stops playback, which leaves the player in END.
		RecorderHelper.playRecoderData("777");
		assertEquals(State.END, players.get(0).getState());
		// A name containing "../" and a name with no file start no player.
		RecorderHelper.playRecoderData("../777");
		RecorderHelper.playRecoderData("778");
		for (ShadowMediaPlayer p : players) {
			assertNotEquals(State.STARTED, p.getState());
		}
	}
}
