/*
 * Image view whose picture can be shifted and scaled through public fields for a parallax effect.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressWarnings("unused")
public class ParallaxImageView extends ImageView {
    public float y = 0, x = 0;
    public float scaleX = 1, scaleY = 1;

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales about the view centre, then shifts by x and only 5% of y, so y = 100 moves the image
     * 5 units at scale 1.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int w = this.getWidth(), h = this.getHeight();
        canvas.scale(scaleX, scaleY, w / 2, h / 2);
        canvas.translate(x, y * 0.05f);

        super.onDraw(canvas);
    }

}
