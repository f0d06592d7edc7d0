/*
 * Linear layout whose own drawing can be shifted and scaled through public fields for a parallax
 * effect.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

@SuppressWarnings("unused")
public class ParallaxLinearLayout extends LinearLayout {

    public float y = 0, x = 0;
    public float scaleX = 1, scaleY = 1;

    public ParallaxLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same transform as the text views: it scales about the top centre, then shifts by x and 15%
     * of y on the next draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int w = this.getWidth();
        canvas.scale(scaleX, scaleY, w / 2, 0);
        canvas.translate(x, y * 0.15f);
        super.onDraw(canvas);
    }
}
