/*
 * Calls a listener when the scroll position comes within a small distance of the bottom of the
 * last child. The constructor converts fixed dp values to pixels using the app's display density.
 * onScrollChanged compares the remaining distance with scrollEndThreshold and calls the listener
 * registered through the setter.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.company.betswall.BetsWallApplication;

/**
 * Custom {@link ScrollView} that checks whether the scroll position has come close to the end of its content.
 */
public class EndlessScrollView extends ScrollView
{
    public final float bottomSpacing;

    /**
     * 10 dp in pixels, so 30 px at density 3.
     */
    public final float scrollEndThreshold;

    public int viewportHeight;

    private OnScrollFinishListenener listener;

    public interface OnScrollFinishListenener
    {
        void onScrollFinish();
    }

    public EndlessScrollView(Context context, AttributeSet attrs)
    {
        super(context,attrs);

        float scale = BetsWallApplication.displayMetrics.density;
        bottomSpacing = (36 * scale);
        scrollEndThreshold = (10 * scale);
    }

    public void setOnScrollFinishListenener(OnScrollFinishListenener listener){ this.listener = listener; }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed,l,t,r,b);
        viewportHeight = getHeight();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l,t,oldl,oldt);

        View view = getChildAt(getChildCount() - 1);
        // The distance from the bottom of the viewport to the bottom of the child. For child top 0
        // and bottom 2000, height 800 and scrollY 1180, it is 20. The callback runs again on every
        // scroll change while the distance stays within the threshold.
        int difference = view.getBottom() - (getHeight() + getScrollY() + view.getTop());

        if (difference <= scrollEndThreshold) {
            if (listener != null) listener.onScrollFinish();
        }
    }
}
