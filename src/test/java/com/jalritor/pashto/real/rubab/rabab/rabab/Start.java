/*
 * Finds the launcher activity class by name from the manifest's intent, so the picture follows
 * whatever class the manifest names. It then drives that activity through Robolectric and draws
 * its decor view into an ARGB_8888 bitmap. NATIVE graphics mode makes draw produce real pixels
 * rather than empty shadow drawing.
 */
package com.jalritor.pashto.real.rubab.rabab.rabab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app from the manifest's launcher intent in Robolectric, gives the
 * window focus as a device does, and writes a picture of the screen to target/screen.png.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The recordings folder as a device keeps it, so createDir writes nothing outside.
		new File(Environment.getExternalStorageDirectory(), "Audio Recoder").mkdirs();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		ActivityController<? extends Activity> controller =
				Robolectric.buildActivity(launcher, launch).setup().windowFocusChanged(true);
		View screen = controller.get().getWindow().getDecorView();
		// The size comes from the layout done by setup; a width or height of 0 would make
		// createBitmap throw IllegalArgumentException.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The relative path resolves against the working directory, so the target folder must
		// already exist, as it does in a Maven build.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so compress ignores the quality of 100 for it.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
