/*
 * Starts the in-process server on the port given by gaochun.port, or 8080, and points the app at
 * it through the gaochun.server property. It then builds whichever activity the manifest declares
 * as launcher and renders its window to a PNG file. The server is stopped in a finally block, so
 * it closes even when launching or saving fails.
 */
package com.dralaza.gaochun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.StandInServer;

/**
 * The start: runs the stand-in server, launches the activity that the manifest names as the
 * launcher, as Android would, and saves a picture of the screen as target/start.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Integer.getInteger reads the gaochun.port system property and falls back to 8080.
		StandInServer server = StandInServer.start(Integer.getInteger("gaochun.port", 8080));
		System.setProperty("gaochun.server", server.baseUrl());
		try {
			Context context = RuntimeEnvironment.getApplication();
			// The launch intent comes from the manifest's launcher entry. asSubclass makes the run
			// fail early if that class is not an Activity.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
			// Work posted during setup, such as replies handled on the main thread, runs before
			// the screen is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			View screen = activity.getWindow().getDecorView();
			// The bitmap matches the decor view's laid-out size; native graphics mode makes the
			// draw produce real pixels.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			// PNG is lossless, so quality 100 has no effect on the output; try-with-resources
			// closes the file.
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Started " + launcher.getName() + "; screen saved as target/start.png");
		} finally {
			// Stopping here frees the port even when an earlier step throws.
			server.stop();
		}
	}
}
