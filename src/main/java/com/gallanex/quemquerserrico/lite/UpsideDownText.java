/*
 * Text view whose content is drawn turned 180 degrees about its centre; layout, size and touch
 * area are unchanged.
 */
package com.gallanex.quemquerserrico.lite;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * This is a custom {@link TextView} which draws itself rotated by 180 degrees.
 */
public class UpsideDownText extends TextView {

    public UpsideDownText(Context context) {
        super(context);
    }

    public UpsideDownText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // save and restore limit the rotation to this view's own drawing; a 200x80 view pivots at
        // (100, 40).
        canvas.save();
        float sy = getHeight() / 2.0f;
        float sx = getWidth() / 2.0f;
        canvas.rotate(180, sx, sy);
        super.onDraw(canvas);
        canvas.restore();
    }
}
