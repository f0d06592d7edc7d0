/*
 * Helvetica ultra-light text view whose content can be shifted and scaled through public fields
 * for a parallax effect.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

@SuppressWarnings("unused")
public class ParallaxHelveticaUltraLightTextView extends HelvaticaUltraLightTextView {

    public float y = 0, x = 0;
    public float scaleX = 1, scaleY = 1;

    public ParallaxHelveticaUltraLightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales about the top centre, then shifts by x and 15% of y, so y = 100 moves the text 15
     * units at scale 1.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int w = this.getWidth();
        canvas.scale(scaleX, scaleY, w / 2, 0);
        canvas.translate(x, y * 0.15f);
        super.onDraw(canvas);
    }
}
