/*
 * Presents a set of touchable strings, plays a preloaded sample for the string under the finger,
 * and records microphone audio to numbered files on external storage. onCreate loads the layout,
 * the ads, the output path and six samples through the inner Player, then attaches one touch
 * listener to the string container. onWindowFocusChanged stores each child's left and right edges,
 * which the touch listener needs before it can map a touch x to a string index. The record button
 * toggles a single MediaRecorder, using isButton as shared state, and onDestroy and the exit
 * dialog reuse that button to finish a recording in progress.
 */
package com.jalritor.pashto.real.rubab.rabab.rabab;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends Activity {
	/*
	 * Variables for Ad
	 */
	InterstitialAd interstitialAds;
	/**
	 * Built anew on each list-button click and each recording stop, then passed to the
	 * interstitial's loadAd.
	 */
	AdRequest adr;

	// player for soound
	public Player mSoundManager;

	/**
	 * Left and right x edges of each string view, indexed like the container's children; filled in
	 * onWindowFocusChanged and read by the touch listener to decide which string a touch falls on.
	 */
	public List<Integer> positionsLeft_strings = new ArrayList<>();
	private List<Integer> positionsRight_strings = new ArrayList<>();

	// layouts for string touch
	LinearLayout pianoKeysContainer;

	// variables for media recoder
	public MediaRecorder mMediaRecoder;
	/**
	 * Path prefix set by createDir; the record button appends counter and an extension to name
	 * each file.
	 */
	public String OUT_PUT;
	public Button recbtn, lstbtn;
	// variable for counter and time
	public static int counter;
	/**
	 * Creation time; its millisecond value becomes part of OUT_PUT in createDir.
	 */
	public Date current;
	// on button for start and stop audio recoder
	public boolean isButton;

	Typeface lightTypeface;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);


		// Any exception during setup is shown as a toast, and the activity stays open in whatever
		// state setup reached.
		try{


			setContentView(R.layout.rubab_activity);

			// light typeface for the exit dialog
			 lightTypeface = Typeface.createFromAsset(this.getAssets(),
					"fonts/Roboto-Light.ttf");


			// set music volume
			maximizeVolume();
			// banner add

			AdView mAdView = findViewById(R.id.ad_view);
			AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.testdevice)).build();
			mAdView.loadAd(adRequest);

			// interstetial ad

			interstitialAds = new InterstitialAd(this);
			interstitialAds.setAdUnitId(getResources().getString(R.string.intl));

			// On load, the listener shows the interstitial at once, so each loadAd call from the
			// list or record button ends in a display as soon as an ad arrives; the other
			// callbacks only defer to the base class.
			interstitialAds.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);

				}

				@Override
				public void onAdLeftApplication() {
					super.onAdLeftApplication();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					if(interstitialAds.isLoaded()){

						interstitialAds.show();
					}
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();

				}
			});
			// initialising objects
			current = new Date();
			counter = 0;
			isButton = false;

			recbtn = findViewById(R.id.imgbtn);
			lstbtn = findViewById(R.id.lstbtn);

			// createDir reads current, so it must run after current is assigned.
			createDir();

			lstbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					adr = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.testdevice)).build();
					interstitialAds.loadAd(adr);
					Intent i = new Intent(MainActivity.this ,RecordedListActivity.class);
					startActivity(i);
				}
			});
			// click listiner on record button for recoding
			recbtn.setOnClickListener(new View.OnClickListener() {
				@TargetApi(Build.VERSION_CODES.LOLLIPOP)
				@Override
				public void onClick(View v) {

					// First click starts a new recorder. MediaRecorder needs the source before the
					// format, and the format before the file and encoder, all before prepare. With
					// counter 2, the file is OUT_PUT followed by 2.mp3, and it holds 3GPP data
					// with AMR narrowband audio whatever its extension.
					if (!isButton) {
						mMediaRecoder = new MediaRecorder();
						mMediaRecoder.setAudioSource(MediaRecorder.AudioSource.MIC);
						mMediaRecoder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
						mMediaRecoder.setOutputFile(OUT_PUT + counter + ".mp3");
						mMediaRecoder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

						try {
							mMediaRecoder.prepare();

						} catch (IOException | IllegalStateException e) {
							// Nothing can be captured, so the recorder is freed and the error shown.
							mMediaRecoder.release();
							Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_LONG).show();
							return;
						}
						// If start fails, isButton stays false, so the next click builds a fresh
						// recorder again.
						try {
							mMediaRecoder.start();
						}
						catch (RuntimeException ise) {
							mMediaRecoder.release();
							Toast.makeText(MainActivity.this, ise.toString(), Toast.LENGTH_LONG).show();
							return;
						}
						// on and off recoder
						isButton = true;
						// Toast for recording
						Toast.makeText(MainActivity.this, "Recording Start", Toast.LENGTH_SHORT).show();
					} else {
						// Second click requests an interstitial, which the listener shows once
						// loaded, then stops the recording.
						adr = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.testdevice)).build();
						interstitialAds.loadAd(adr);
						try {
							mMediaRecoder.stop();
							mMediaRecoder.release();
							// counter advances only after stop and release both succeed. If stop
							// throws, the recorder is still freed, the error shown, and the next
							// recording is written under the same number.
							counter++;
							// Toast for completing Recording
							Toast.makeText(MainActivity.this, "Recording Completed", Toast.LENGTH_SHORT).show();
						} catch (RuntimeException ise) {
							mMediaRecoder.release();
							Toast.makeText(MainActivity.this, ise.toString(), Toast.LENGTH_LONG).show();
						}
						// Reset even when stop failed, so the button always returns to its idle
						// state.
						isButton = false;

					}

				}
			});

			// loading the string sounds
			mSoundManager = new Player();
			mSoundManager.initSounds(getApplicationContext());
			// Keys 0 to 5 must match child positions in the string container, because the touch
			// listener plays the sample whose key equals the index of the touched child.
			mSoundManager.addSound(0, R.raw.string_0);
			mSoundManager.addSound(1, R.raw.string_1);
			mSoundManager.addSound(2, R.raw.string_2);
			mSoundManager.addSound(3, R.raw.string_3);
			mSoundManager.addSound(4, R.raw.string_4);
			mSoundManager.addSound(5, R.raw.string_5);

			pianoKeysContainer = findViewById(R.id.key_container);
			// Only the container gets a listener, so touches are resolved by x position across all
			// strings, and a finger sliding sideways plucks each string it crosses.
			pianoKeysContainer.setOnTouchListener(onYourViewTouchListener);
		}
		catch (Exception ile){

			Toast.makeText(MainActivity.this, ile.toString(), Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Builds OUT_PUT as the folder path plus a prefix with the creation time in milliseconds, for
	 * example .../Audio Recoder/Track ID 1500000000000, so the first recording is that prefix
	 * followed by 0.mp3. If the folder under the external storage root is not a directory, a
	 * folder of the same name is created under the fixed /sdcard path instead.
	 */
	public void createDir() {
		File destination = new File(
				Environment.getExternalStorageDirectory() + "/" + "Audio Recoder");

			if (destination.isDirectory()) {
				OUT_PUT = ""
						+ destination.getAbsolutePath() + "/Track ID " + current.getTime();
			} else {
				destination = new File("/sdcard/" + "Audio Recoder" + "/");
				destination.mkdirs();
				OUT_PUT = ""
						+ destination.getAbsolutePath() + "/Track ID " + current.getTime();
			}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Edges are only known after layout, so they are read here and not in onCreate. They are
		// in the container's coordinates, the same space as event.getX() in the container's
		// listener.
		for (int i = 0; i < pianoKeysContainer.getChildCount(); i++) {
			positionsLeft_strings.add(pianoKeysContainer.getChildAt(i).getLeft());
			positionsRight_strings.add(pianoKeysContainer.getChildAt(i).getRight());
		}
	}

	/*
	 * dealing with touches
	 */

	public View.OnTouchListener onYourViewTouchListener = new View.OnTouchListener() {
		// Every string highlighted by touches so far; each is reset to normal on finger up.
		ArrayList<FrameLayout> pressedKeys = new ArrayList<FrameLayout>();
		float positionX;
		// String sounded last in this gesture; a string is only replayed after the finger leaves
		// it or lifts.
		FrameLayout lastPlayedKey;
		FrameLayout pianoKey;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Scans the children left to right and stops at the first whose stored edges strictly
			// contain the touch x. With edges 0 to 100 and 100 to 200, x 150 selects index 1 and
			// plays sample 1, while x exactly 100 matches neither.
			positionX = event.getX();
			for (int i = 0; i < ((LinearLayout) v).getChildCount(); i++) {
				pianoKey = ((FrameLayout) ((LinearLayout) v).getChildAt(i));

				if (positionsLeft_strings.size() >= 0 && positionsRight_strings.size() >= 0 && positionX > positionsLeft_strings.get(i) && positionX < positionsRight_strings.get(i)) {

					pianoKey = ((FrameLayout) ((LinearLayout) v).getChildAt(i));
					if (pianoKey != null) {
						pianoKey.setBackgroundResource(R.drawable.string_touch);
						pressedKeys.add(pianoKey);
					}

					// Keeps a finger resting or moving within one string from retriggering the
					// sample on every move event.
					if (lastPlayedKey != pianoKey) {
						mSoundManager.playSound(i);
					}
					lastPlayedKey = pianoKey;
					break;
				}
				else {
					// Once something has been played, each child passed before a match is reset to
					// normal, along with the last played string.
					if (lastPlayedKey != null) {
						pianoKey.setBackgroundResource(R.drawable.string_normal);
						lastPlayedKey.setBackgroundResource(R.drawable.string_normal);
					}
					continue;
				}
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				lastPlayedKey = null;
				for (FrameLayout piano_key : pressedKeys) {
					piano_key.setBackgroundResource(R.drawable.string_normal);
				}
			}
			// Returns false, leaving the event to the view's own touch handling.
			return false;
		}
	};

	/**
	 * 15 is an absolute index on the device's music-stream scale, not a percentage; flags 0 shows
	 * no volume panel.
	 */
	public void maximizeVolume() {
		AudioManager audioManager = (AudioManager) getSystemService(this.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 15, 0);
	}


	@Override
	public void onBackPressed() {
		// Back opens a dialog that cannot be cancelled, so only its two buttons close it.
		final Dialog myDialog=new Dialog(MainActivity.this,R.style.DialogTheme);
				myDialog.setContentView(R.layout.dialog_exit);
				myDialog.setCancelable(false);

				myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView msg=myDialog.findViewById(R.id.msg),title=myDialog.findViewById(R.id.title);
		TextView cancel=myDialog.findViewById(R.id.cancel),ok=myDialog.findViewById(R.id.ok);
		msg.setTypeface(lightTypeface);
		title.setTypeface(lightTypeface);
		cancel.setTypeface(lightTypeface);
		ok.setTypeface(lightTypeface);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				myDialog.dismiss();
			}
		});
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// This ends the whole process, not just this activity, so a recording in
						// progress is stopped first to finalize its file.
						if (isButton) {
							recbtn.performClick();
						}
						System.exit(0);

					}
				});
				myDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A recreated screen starts afresh, so a recording in progress is finalized and the
		// samples are freed.
		if (isButton) {
			recbtn.performClick();
		}
		if (mSoundManager != null) {
			// mSoundPool is private to Player but reachable here because Player is an inner class
			// of this activity.
			mSoundManager.mSoundPool.release();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id){
			// The au item is consumed with no action; pp opens the policy screen.
			case R.id.au: return true;
			case R.id.pp:
				Intent intent=new Intent(MainActivity.this,PrivacyPolicy.class);
				startActivity(intent);
				return true;

			}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Thin wrapper over SoundPool that maps the caller's indices to the IDs returned by load.
	 * initSounds must run before addSound or playSound, since both use the pool, map and context
	 * it creates.
	 */
	public class Player {

		private SoundPool mSoundPool;
		private HashMap<Integer, Integer> mSoundPoolMap;
		private AudioManager mAudioManager;
		private Context mContext;

		public void initSounds(Context theContext) {
			mContext = theContext;
			// Up to six streams can play together, one for each loaded string.
			mSoundPool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
			mSoundPoolMap = new HashMap<Integer, Integer>();
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		}

		public void addSound(int index, int soundID) {
			// load works in the background, so a pluck made right after start-up can be silent
			// until its sample is ready.
			mSoundPoolMap.put(index, mSoundPool.load(mContext, soundID, 1));
		}

		public void playSound(int index) {
			// An index that was never added gives null from the map, and unboxing it throws.
			float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Same volume on both channels, priority 1, no loop (0), normal rate (1f).
			mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, 1f);
		}

	}

}
