/*
 * Draws a 15-second countdown on a SurfaceView: a numeral, a red ring filling clockwise as angle
 * grows, and three lights each side that fade in one after another. start posts a 200 ms loop,
 * CountdownTickRunnable, on a new handler; each step advances angle and seconds, calls the onTick
 * and onFinish hooks that subclasses override and redraws with drawFrame. pause only sets the flag
 * the loop checks, while stop also removes the loop.
 */
package com.gallanex.quemquerserrico.lite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CountdownView {

	/**
	 * Progress in seconds, starting at -0.4 as a lead-in; the ring sweeps 24 degrees per unit, so
	 * 15 units fill 360.
	 */
	protected float angle = -0.4f;

	protected int seconds;

	private SurfaceHolder holder;

	/**
	 * Created in start, so it is null until then and stop needs start to have run first.
	 */
	Handler handler;

	private Runnable tickTask;

	protected int shownSeconds;

	protected boolean paused;

	public CountdownView(SurfaceView timerSurface) {
		this.holder = timerSurface.getHolder();
		this.holder.setFormat(PixelFormat.RGBA_8888);
		paused = false;
		seconds = 15;
		shownSeconds = seconds;
	}

	final void drawFrame() {
		if (holder.getSurface().isValid()) {
			final Canvas canvas = holder.lockCanvas();
			canvas.drawColor(Color.BLACK);
			final int canvasXc = canvas.getWidth() / 2;
			final int canvasYc = canvas.getHeight() / 2;
			// Sizes follow half the height: at 200 px, canvasYc is 100, the stroke 10, the white
			// ring 9 and the radius 90, keeping the stroke inside the canvas.
			final float outerWidth = canvasYc * .1f;
			final float innerWidth = canvasYc * .09f;
			final int radius = canvasYc - (int) outerWidth;
			final RectF oval = new RectF(canvasXc - radius, canvasYc - radius,
					canvasXc + radius, canvasYc + radius);
			
			final Paint textPaint = new Paint();
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(canvas.getHeight() * 0.6f);
			
			if (seconds > 5) {
				textPaint.setColor(Color.WHITE);
			} else {
				textPaint.setColor(Color.rgb(179, 12, 12));
			}
			
			float textWidth = textPaint.measureText(String.valueOf(seconds));
			float xPos = (canvas.getWidth() - textWidth) / 2;
			// Adding half of ascent plus descent to the centre places the baseline so the digits
			// sit vertically centred.
			float textHeight = Math.abs(textPaint.ascent()
					+ textPaint.descent());
			
			canvas.drawText(String.valueOf(seconds), xPos, canvasYc
					+ (textHeight / 2), textPaint);
			
			final Paint paintRed = new Paint();
			paintRed.setAntiAlias(true);
			paintRed.setColor(Color.RED);
			paintRed.setStrokeWidth(outerWidth);
			paintRed.setStrokeCap(Paint.Cap.SQUARE);
			paintRed.setStyle(Paint.Style.STROKE);
			final Paint paintRedEx = new Paint(paintRed);
			paintRedEx.setColor(Color.WHITE);
			paintRedEx.setStrokeWidth(innerWidth);
			canvas.drawArc(oval, 0, 360, false, paintRedEx);

			// During the lead-in, angle 0 or less, only the numeral and the white ring are drawn.
			if (angle > 0) {
				// Angle 5 sweeps 120 degrees; from 355 on the full circle is drawn so the ring
				// closes.
				if (24f * angle < 355f) {
					canvas.drawArc(oval, 0, 24f * angle, false, paintRed);
				} else {
					canvas.drawArc(oval, 0, 360, false, paintRed);
				}

				// glowStep runs from 0 to 3 over the 15 units and each light fades in over its own
				// third, e.g. angle 7.5 gives glowStep 1.5, alpha0 255, alpha1 127 and alpha2 0.
				float glowStep = angle / 5f;
				int alpha0 = 255, alpha1 = 255, alpha2 = 255;

				if (glowStep < 1) {
					alpha0 = (int) (255 * glowStep);
				}

				if (glowStep < 1) {
					alpha1 = 0;
				} else if (glowStep < 2) {
					alpha1 = (int) (255 * (glowStep - 1f));
				}

				if (glowStep < 2) {
					alpha2 = 0;
				} else if (glowStep < 3) {
					alpha2 = (int) (255 * (glowStep - 2f));
				}
				
				final Paint glowPaint = new Paint();
				glowPaint.setStyle(Paint.Style.FILL);
				glowPaint.setAntiAlias(true);
				glowPaint.setFilterBitmap(false);
				glowPaint.setDither(false);

				float glowSize = ((canvasXc / 4 / 2) * 0.6f);
				if (glowSize > (canvasYc * 0.5f)) {
					glowSize = (canvasYc * 0.5f);
				}
				
				// diameter holds the gap between the canvas's left edge and the ring's oval; the
				// lights sit at its quarters.
				final int diameter = canvasXc - radius;
				for (int x = 0; x < 3; x++) {
					int centerX = (diameter / 4) * (x + 1);
					Shader shader = null;
					if (x == 0) {
						// On both sides the outermost light moves a sixteenth of that gap toward
						// the canvas edge and the innermost one toward the ring.
						centerX -= diameter / 4 / 4;
						shader = new RadialGradient(centerX, canvasYc, 15,
								Color.argb(alpha0, 0, 255, 0), Color.argb(alpha0,
										0, 156, 0),
								Shader.TileMode.CLAMP);
					}
					if (x == 1) {
						shader = new RadialGradient(centerX, canvasYc, 15,
								Color.argb(alpha1, 255, 255, 0), Color.argb(alpha1,
										156, 156, 0),
								Shader.TileMode.CLAMP);
					}
					if (x == 2) {
						centerX += diameter / 4 / 4;
						shader = new RadialGradient(centerX, canvasYc, 15,
								Color.argb(alpha2, 255, 0, 0), Color.argb(alpha2,
										156, 0, 0),
								Shader.TileMode.CLAMP);
					}
					glowPaint.setShader(shader);
					canvas.drawCircle(centerX, canvasYc, glowSize, glowPaint);
				}
				for (int x = 0; x < 3; x++) {
					int centerX = canvas.getWidth() - (x + 1) * (diameter / 4);
					Shader shader = null;
					if (x == 0) {
						centerX += diameter / 4 / 4;
						shader = new RadialGradient(centerX, canvasYc, 15,
								Color.argb(alpha0, 0, 255, 0), Color.argb(alpha0,
										0, 156, 0),
								Shader.TileMode.CLAMP);
					}
					if (x == 1) {
						shader = new RadialGradient(centerX, canvasYc, 15,
								Color.argb(alpha1, 255, 255, 0), Color.argb(alpha1,
										156, 156, 0),
								Shader.TileMode.CLAMP);
					}
					if (x == 2) {
						centerX -= diameter / 4 / 4;
						shader = new RadialGradient(centerX, canvasYc, 15,
								Color.argb(alpha2, 255, 0, 0), Color.argb(alpha2,
										156, 0, 0),
								Shader.TileMode.CLAMP);
					}
					glowPaint.setShader(shader);
					canvas.drawCircle(centerX, canvasYc, glowSize, glowPaint);
				}
			}
			holder.unlockCanvasAndPost(canvas);
		}
	}

	public void onTick() {
	}

	public void onFinish() {
	}

	public final int getSeconds() {
		return seconds;
	}

	public final boolean isPaused() {
		return paused;
	}

	/**
	 * Must run on a thread with a Looper, since the Handler is created there; it redraws at once
	 * and posts the first step after 200 ms.
	 */
	public final void start() {
		seconds = 15;
		// A restart begins again from the lead-in angle, with an empty ring.
		angle = -0.4f;
		drawFrame();
		// A restart first removes the previous tick loop, which runs on the previous handler.
		if (handler != null) {
			handler.removeCallbacks(tickTask);
		}
		handler = new Handler();
		tickTask = new CountdownTickRunnable(this);
		handler.removeCallbacks(tickTask);
		handler.postDelayed(tickTask, 200);
		paused = false;
	}

	public final void stop() {
		paused = true;
		handler.removeCallbacks(tickTask);
	}

	/**
	 * Freezes angle and seconds while the loop keeps rescheduling, so resume continues from the
	 * same value.
	 */
	public final void pause() {
		paused = true;
	}

	public final void resume() {
		paused = false;
	}
}
