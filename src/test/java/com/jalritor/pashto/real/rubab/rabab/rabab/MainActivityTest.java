/*
 * Robolectric tests for MainActivity. Before each test, launch creates the recordings folder,
 * starts the activity from the manifest's launcher intent and gives it window focus, then keeps
 * the controller and activity in fields that every test reads. The tests cover the start screen,
 * sliding a finger across the six string keys (SoundPool playbacks are read through the private
 * pool inside mSoundManager), and the record button's start/stop toggle with its numbered output
 * files. Two shadows make MediaRecorder.start or stop throw, to test the failure paths. The last
 * tests cover recreation, the list button, the back dialog and the options menu.
 */
package com.jalritor.pashto.real.rubab.rabab.rabab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Entry i must be the sound of key child i, because the loop in
	 * touchAndDragPlayEachStringEnteredOnceAndLiftRestores pairs playback counts with children by
	 * index.
	 */
	private static final int[] SOUNDS = {R.raw.string_0, R.raw.string_1, R.raw.string_2,
			R.raw.string_3, R.raw.string_4, R.raw.string_5};

	/**
	 * The same path RecordedListActivityTest lists from; the expected output paths in the record
	 * test are built on it.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Audio Recoder");
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// The recordings folder as a device keeps it, so createDir uses it.
		folder.mkdirs();
		// Starting from the launcher intent, rather than naming the class, also checks that the
		// manifest's launcher points at MainActivity.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup runs create, start, resume and visible, so the keys are laid out and middle() gets
		// real bounds; the focus call then follows as it would on a device.
		controller = Robolectric.buildActivity(MainActivity.class, launcher).setup()
				.windowFocusChanged(true);
		activity = controller.get();
	}

	@Test
	public void startShowsTheScreenAndSetsVolume() {
		assertEquals(MainActivity.class.getName(), activity.getIntent().getComponent().getClassName());
		assertTrue(activity.findViewById(R.id.imgbtn).isShown());
		assertTrue(activity.findViewById(R.id.lstbtn).isShown());
		assertTrue(activity.findViewById(R.id.ad_view).isShown());
		// One child per entry of SOUNDS.
		assertEquals(6, ((LinearLayout) activity.findViewById(R.id.key_container)).getChildCount());
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Nothing in the test changes the volume, so launch alone must have set the music stream
		// to 15.
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A failure during setup would show a toast, so zero toasts here means the start went
		// cleanly.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void touchAndDragPlayEachStringEnteredOnceAndLiftRestores() {
		LinearLayout keys = activity.findViewById(R.id.key_container);
		ShadowSoundPool pool = sounds();
		// Trace: DOWN on key 1 plays key 1. A move of 1 px stays on key 1 and must not replay it.
		// The move to key 4 jumps over keys 2 and 3, so only key 4 plays. UP resets every
		// background.
		touch(keys, MotionEvent.ACTION_DOWN, middle(keys, 1));
		touch(keys, MotionEvent.ACTION_MOVE, middle(keys, 1) + 1);
		assertEquals(R.drawable.string_touch, background(keys, 1));
		touch(keys, MotionEvent.ACTION_MOVE, middle(keys, 4));
		assertEquals(R.drawable.string_touch, background(keys, 4));
		touch(keys, MotionEvent.ACTION_UP, middle(keys, 4));
		for (int i = 0; i < 6; i++) {
			// Expected counts, by index: 0,1,0,0,1,0.
			assertEquals(i == 1 || i == 4 ? 1 : 0, pool.getResourcePlaybacks(SOUNDS[i]).size());
			assertEquals(R.drawable.string_normal, background(keys, i));
		}
	}

	@Test
	public void touchOnAStringsEdgePlaysNothing() {
		LinearLayout keys = activity.findViewById(R.id.key_container);
		// An x exactly on key 3's left bound must play neither key 2 nor key 3.
		touch(keys, MotionEvent.ACTION_DOWN, keys.getChildAt(3).getLeft());
		ShadowSoundPool pool = sounds();
		for (int sound : SOUNDS) {
			assertFalse(pool.wasResourcePlayed(sound));
		}
	}

	@Test
	public void recordStartsAndStopsTheMicrophoneIntoNumberedFiles() {
		View record = activity.findViewById(R.id.imgbtn);
		record.performClick();
		// The field is read after the first click; the shadow shows the recorder's state and
		// settings.
		ShadowMediaRecorder recorder = shadowOf(activity.mMediaRecoder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		// For example, if current.getTime() is 1700, the first file is ".../Track ID 17000.mp3"
		// and the next is "Track ID 17001.mp3"; the count is appended straight after the time.
		String prefix = folder.getAbsolutePath() + "/Track ID " + activity.current.getTime();
		assertEquals(prefix + "0.mp3", recorder.getOutputPath());
		assertEquals("Recording Start", ShadowToast.getTextOfLatestToast());
		record.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals("Recording Completed", ShadowToast.getTextOfLatestToast());
		record.performClick();
		// The field is read again because the earlier recorder is already released; the count has
		// moved from 0 to 1.
		assertEquals(prefix + "1.mp3", shadowOf(activity.mMediaRecoder).getOutputPath());
	}

	/** A device's recorder: start fails while the microphone is busy. */
	@Implements(MediaRecorder.class)
	public static class BusyMicrophone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void start() {
			throw new RuntimeException("start failed.");
		}
	}

	/** A device's recorder: stop fails when it comes before any audio. */
	@Implements(MediaRecorder.class)
	public static class NoAudioYet extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void stop() {
			throw new RuntimeException("stop failed.");
		}
	}

	@Test
	@Config(shadows = BusyMicrophone.class)
	public void recordThatCannotStartShowsTheErrorAndStaysIdle() {
		activity.findViewById(R.id.imgbtn).performClick();
		// Even when start fails, the recorder must end up released, and isButton must stay false
		// so the next click tries to start again.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(activity.mMediaRecoder).getState());
		// The toast shows the exception's toString: its class name, a colon and a space, then its
		// message.
		assertEquals("java.lang.RuntimeException: start failed.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isButton);
	}

	@Test
	@Config(shadows = NoAudioYet.class)
	public void stopRightAfterStartFreesTheRecorderAndShowsTheError() {
		View record = activity.findViewById(R.id.imgbtn);
		record.performClick();
		ShadowMediaRecorder recorder = shadowOf(activity.mMediaRecoder);
		record.performClick();
		// A failed stop must still release the recorder and leave the button in its idle state.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals("java.lang.RuntimeException: stop failed.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isButton);
	}

	@Test
	public void recreatingTheScreenFinishesARecordingInProgress() {
		activity.findViewById(R.id.imgbtn).performClick();
		ShadowMediaRecorder recorder = shadowOf(activity.mMediaRecoder);
		// recreate goes through pause, stop and destroy; one of these steps must release a
		// recorder that is running.
		controller.recreate();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
	}

	@Test
	public void listButtonOpensTheRecordings() {
		activity.findViewById(R.id.lstbtn).performClick();
		assertEquals(RecordedListActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backShowsTheExitDialogAndCancelDismissesIt() {
		// Back shows this custom dialog instead of finishing the activity.
		activity.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Because the dialog is not cancelable, only its buttons can close it.
		assertFalse(shadowOf(dialog).isCancelable());
		for (int id : new int[] {R.id.title, R.id.msg, R.id.cancel, R.id.ok}) {
			assertTrue(((TextView) dialog.findViewById(id)).getText().length() > 0);
		}
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void menuOpensThePrivacyPolicyAndConsumesAbout() {
		// clickMenuItem returns what onOptionsItemSelected returned; "au" must return true without
		// starting any activity.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.au));
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(activity).clickMenuItem(R.id.pp);
		assertEquals(PrivacyPolicy.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private ShadowSoundPool sounds() {
		// Reads the private field mSoundPool by reflection, so renaming that field breaks this
		// test only at run time.
		return shadowOf((SoundPool) ReflectionHelpers.getField(activity.mSoundManager, "mSoundPool"));
	}

	private static float middle(LinearLayout keys, int i) {
		// The key's centre in container coordinates; for example, left 100 and right 300 give 200.
		return (keys.getChildAt(i).getLeft() + keys.getChildAt(i).getRight()) / 2f;
	}

	private static int background(LinearLayout keys, int i) {
		// getCreatedFromResId gives the drawable resource the background was inflated from.
		return shadowOf(keys.getChildAt(i).getBackground()).getCreatedFromResId();
	}

	private static void touch(View view, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// The event goes to the container rather than a key, so the container's own handler must
		// map x to a key; y is half the height, and the down time equals the event time.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
	}
}
