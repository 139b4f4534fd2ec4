/*
 * The start command (see README.md): runs the app as Android would, with Robolectric as the host,
 * against the stand-in API server. It starts UiActivityStartupSplash, lets the app run until it
 * settles, clicks the texts given in -Dclick (comma-separated), prints the screens it reaches and
 * what the last one shows, and writes a picture of it to target/screen.png. The app's data
 * (databases and preferences) is kept in target/app-data from one start to the next.
 */
package com.elmetia.stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.elmetia.android.UiActivityStartupSplash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public final class StartApp {
	private static final File SAVED = new File("target/app-data");

	@Test
	public void start() throws Exception {
		final File data = RuntimeEnvironment.getApplication().getDataDir();
		for (String folder : new String[] { "databases", "shared_prefs" }) {
			copy(new File(SAVED, folder), new File(data, folder));
		}
		final Host host = new Host();
		try {
			host.start(UiActivityStartupSplash.class);
			host.settle();
			for (String text : System.getProperty("click", "").split(",")) {
				if (!text.isEmpty()) {
					System.out.println("click \"" + text + "\"");
					host.click(text);
					host.settle();
				}
			}
			for (String screen : host.shown) {
				System.out.println("screen " + screen);
			}
			for (String text : host.texts()) {
				System.out.println("  shows \"" + text.replace("\n", " ") + "\"");
			}
			final Activity front = host.front();
			final View view = front.getWindow().getDecorView();
			final Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(picture));
			try (OutputStream out = new FileOutputStream("target/screen.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("picture of " + front.getClass().getSimpleName() + " in target/screen.png");
		} finally {
			host.stop();
			for (String folder : new String[] { "databases", "shared_prefs" }) {
				copy(new File(data, folder), new File(SAVED, folder));
			}
		}
	}

	private static void copy(File from, File to) throws IOException {
		final File[] files = from.listFiles();
		if (files != null) {
			to.mkdirs();
			for (File file : files) {
				Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
