/*
 * Robolectric tests for RecordedListActivity, run on real files in the recordings folder. open
 * creates the named empty files, launches the activity and stores it and its ListView in fields,
 * so every test must call open first. tap, longPress and answerDelete drive the list and the
 * delete dialog, then idle the main looper so posted work runs before the asserts. A long press
 * enters selection mode: the header lh shows while any row is checked, taps toggle rows instead of
 * playing them, and Back or an empty selection leaves the mode. assertPlayed takes the next
 * started intent and checks that it is a VIEW of the file.
 */
package com.jalritor.pashto.real.rubab.rabab.rabab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckedTextView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordedListActivityTest {

	/**
	 * The same path that MainActivity records into.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Audio Recoder");
	private RecordedListActivity activity;
	private ListView list;

	@Test
	public void listsTheFolderFilesAndAMissingFolderAsEmpty() throws IOException {
		open();
		// With no names, open creates no folder, so a missing folder must give an empty list and
		// no error toast.
		assertEquals(0, list.getCount());
		assertEquals(0, ShadowToast.shownToastCount());
		open("a.mp3", "b.mp3");
		// The results are compared as sets because File.list gives no fixed order; for the same
		// reason, later tests pick files through names() rather than by literal name.
		assertEquals(new HashSet<>(Arrays.asList("a.mp3", "b.mp3")), new HashSet<>(names()));
	}

	@Test
	public void tapPlaysTheFileAtFullVolume() throws IOException {
		open("a.mp3", "b.mp3");
		tap(1);
		assertPlayed(names().get(1));
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Playing a file must also set the music stream volume to 15.
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void longPressSelectsAndTapsToggleWithTheHeader() throws IOException {
		open("a.mp3", "b.mp3");
		// Trace: a long press on row 1 checks it and shows the header. Tap 0 checks row 0, leaving
		// two checked. Tap 1 unchecks row 1, leaving one, so the header stays. Tap 0 unchecks the
		// last one, so the header hides. No tap in this mode plays a file.
		longPress(1);
		assertEquals(View.VISIBLE, header());
		assertTrue(list.isItemChecked(1));
		assertTrue(list.getChildAt(0) instanceof CheckedTextView);
		tap(0);
		tap(1);
		assertEquals(View.VISIBLE, header());
		tap(0);
		assertEquals(View.INVISIBLE, header());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareSendsTheCheckedFiles() throws IOException {
		open("a.mp3", "b.mp3", "c.mp3");
		longPress(0);
		// Rows 0 and 2 are checked; the expected URIs come from the listed names, not from a fixed
		// order.
		tap(2);
		activity.findViewById(R.id.sharebtn).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(new HashSet<>(Arrays.asList(uri(names().get(0)), uri(names().get(2)))),
				new HashSet<>(send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)));
	}

	@Test
	public void deleteAsksThenDeletesTheCheckedFilesOrCancels() throws IOException {
		open("a.mp3", "b.mp3", "c.mp3");
		// The names are copied first because deleting changes the list.
		List<String> names = new ArrayList<>(names());
		longPress(0);
		tap(2);
		// The message counts the checked files, 2 here.
		assertEquals("Are you sure to delete this 2 track", answerDelete(DialogInterface.BUTTON_NEGATIVE));
		// Cancel must leave all three files and keep the selection.
		assertEquals(3, folder.list().length);
		assertEquals(View.VISIBLE, header());
		answerDelete(DialogInterface.BUTTON_POSITIVE);
		// Only the unchecked row 1 survives, both on disk and in the list; the header hides and
		// the activity stays open.
		assertEquals(Arrays.asList(names.get(1)), Arrays.asList(folder.list()));
		assertEquals(Arrays.asList(names.get(1)), names());
		assertEquals(View.INVISIBLE, header());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backAndHomeLeaveSelectionThenClose() throws IOException {
		open("a.mp3", "b.mp3");
		longPress(0);
		// The first Back only leaves selection mode; Home is what finishes the activity.
		activity.onBackPressed();
		assertEquals(View.INVISIBLE, header());
		assertFalse(activity.isFinishing());
		// Back in the plain list: a tap plays again and checks nothing.
		tap(1);
		assertPlayed(names().get(1));
		assertEquals(View.INVISIBLE, header());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	private void open(String... names) throws IOException {
		for (String name : names) {
			// The folder is made inside the loop, so it exists only when at least one file is
			// asked for.
			folder.mkdirs();
			new File(folder, name).createNewFile();
		}
		// The activity is built after the files exist, because the list count is read straight
		// after setup with no further refresh.
		activity = Robolectric.buildActivity(RecordedListActivity.class).setup()
				.windowFocusChanged(true).get();
		list = activity.findViewById(R.id.listView);
	}

	private List<String> names() {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			names.add((String) list.getItemAtPosition(i));
		}
		return names;
	}

	private Uri uri(String name) {
		return Uri.fromFile(new File(folder, name));
	}

	private int header() {
		return activity.findViewById(R.id.lh).getVisibility();
	}

	private void tap(int position) {
		// The row position is passed as the id too; idle runs whatever the click posts.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Holds a finger on the row until the list's own long-press timer fires. */
	private void longPress(int position) {
		View row = list.getChildAt(position);
		// The middle of the row, in list coordinates; x = 10 keeps the touch inside the row.
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		// Waiting past the tap timeout, then the long-press timeout, plus a 100 ms margin lets
		// both of the list's posted checks fire before UP.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
				ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String answerDelete(int button) {
		activity.findViewById(R.id.delbtn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the click, while the dialog is still up.
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(button).performClick();
		// Idling lets the dismiss and the list refresh run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return message;
	}

	private void assertPlayed(String name) {
		// getNextStartedActivity removes the intent it returns, so each call checks a new play.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(uri(name), view.getData());
		assertEquals("audio/*", view.getType());
	}
}
