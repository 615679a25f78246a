/*
 * Starts a GameServer and points both NetworkUtils base URLs at it. It then builds MainActivity
 * under Robolectric with native graphics and advances the main looper in steps interleaved with
 * real sleeps. Next it renders the window, and any dialog still showing, into one bitmap. The
 * server is stopped in the finally block, so a failure while building, drawing or saving still
 * shuts it down.
 */
package com.gallanex.quemquerserrico.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gallanex.stubs.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the program: the stand-in game server on 127.0.0.1, then MainActivity under Robolectric
 * with the real manifest and resources. Once the menu has slid in, it saves target/screen.png and
 * prints what the screen shows. Run with: mvn -B -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartProgram {

	@Test
	public void start() throws Exception {
		GameServer server = GameServer.start();
		server.setAdIds("123-456,789-012");
		// These statics are set before the activity is built, so anything it requests from these
		// bases during startup reaches the server started above.
		NetworkUtils.appBaseUrl = server.appBaseUrl();
		NetworkUtils.qqsrBaseUrl = server.qqsrBaseUrl();
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The menu slides in over 3.5 s; the ad id request runs on a background thread.
			for (int i = 0; i < 10; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			}

			View screen = activity.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size, which follows the w411dp-h891dp
			// qualifier in @Config.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			screen.draw(canvas);
			System.out.println("Screen: " + activity.getClass().getSimpleName());
			printTexts(screen);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				View dialogView = dialog.getWindow().getDecorView();
				canvas.save();
				// The dialog has its own window, so its decor view is drawn separately and offset
				// by half the size difference to centre it. For example, a 300 px wide dialog over
				// a 1000 px screen starts at x = 350.
				canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
				dialogView.draw(canvas);
				canvas.restore();
				System.out.println("Dialog open:");
				printTexts(dialogView);
			}
			File file = new File("target/screen.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Saved " + file.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/**
	 * Walks the tree depth first and skips any view that is not VISIBLE together with all its
	 * children. A non-empty TextView prints its text, tagged when it is a Button. An ImageButton
	 * prints its content description or, without one, its id's resource entry name.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			String kind = view instanceof Button ? "  [button] " : "  ";
			System.out.println(kind + ((TextView) view).getText());
		} else if (view instanceof android.widget.ImageButton) {
			CharSequence label = view.getContentDescription();
			System.out.println("  [image button] " + (label != null ? label : view.getResources().getResourceEntryName(view.getId())));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
