/*
 * Animates a vertical bar and the percentage label above it. Each call to setPercent or
 * setParentHeight cancels any running animation and starts a new 800 ms one that grows the bar and
 * the number together from zero to their targets. setMaxPercent is only read by the next such
 * call. The label and the bar share one colour, set by setPercentTextColor.
 */
package com.company.betswall.customcomponent;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A vertical bar for one share of the votes: it grows from the bottom to percent/maxPercent of the
 * parent height, with "%N" above it, both in the percent text colour.
 */
public class AnimatedExpandableView extends LinearLayout {
    private static final long DURATION = 800L;

    private final TextView percentText;
    private final View bar;
    /**
     * A percent equal to this fills parentHeight; zero or less gives the bar no height.
     */
    private int maxPercent = 100;
    private int percent;
    /**
     * Zero until setParentHeight is called, so a setPercent before it animates only the label.
     */
    private int parentHeight;
    private ValueAnimator animator;

    public AnimatedExpandableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        percentText = new TextView(context);
        bar = new View(context);
        init();
    }

    public AnimatedExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        percentText = new TextView(context);
        bar = new View(context);
        init();
    }

    public AnimatedExpandableView(Context context) {
        super(context);
        percentText = new TextView(context);
        bar = new View(context);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        percentText.setGravity(Gravity.CENTER);
        // The text is added before the bar so it sits above it; the bar starts at height 0, and
        // both rest on the bottom edge.
        addView(percentText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * colorRes is a colour resource id, not a colour.
     */
    public void setPercentTextColor(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        percentText.setTextColor(color);
        bar.setBackgroundColor(color);
    }

    public void setMaxPercent(int maxPercent) {
        this.maxPercent = maxPercent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
        expand();
    }

    /**
     * The height in pixels that a full bar (maxPercent) takes.
     */
    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
        expand();
    }

    private void expand() {
        // Without the cancel, the old animator would keep writing its own heights over the new
        // one's.
        if (animator != null) {
            animator.cancel();
        }
        // Multiplies before dividing, so only the result is truncated: parentHeight 300, percent
        // 40 and maxPercent 80 give 150 px.
        final int targetHeight = maxPercent > 0 ? parentHeight * percent / maxPercent : 0;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            LayoutParams params = (LayoutParams) bar.getLayoutParams();
            // At fraction 0.5, with a target of 150 px and percent 40, the bar is 75 px and the
            // label reads %20.
            params.height = (int) (targetHeight * fraction);
            // Passing the params back requests a new layout, which a bare change to params.height
            // would not do.
            bar.setLayoutParams(params);
            percentText.setText("%" + Math.round(percent * fraction));
        });
        animator.start();
    }
}
