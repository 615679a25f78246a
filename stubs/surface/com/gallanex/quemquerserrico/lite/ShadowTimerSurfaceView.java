// Stand-in for the phone's drawing surface, which Robolectric lacks: it gives every SurfaceView a
// valid Surface, so the time attack's countdown can draw. Registered for every Robolectric run of
// the project, tests and the start command alike, in src/test/resources/robolectric.properties.
package com.gallanex.quemquerserrico.lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Robolectric's SurfaceView holder has no Surface; this one has a valid one whose frames are drawn
 * into a bitmap, as a device's surface would show them.
 */
@Implements(SurfaceView.class)
public class ShadowTimerSurfaceView extends ShadowSurfaceView {

	/**
	 * Always 300x60 here, whatever the view's size; on a device the surface takes the view's size.
	 */
	final Bitmap frame = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888);
	int framesPosted;

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(frame);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			framesPosted++;
		}
	};

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
