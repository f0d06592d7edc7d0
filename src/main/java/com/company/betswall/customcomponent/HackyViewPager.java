/*
 * Wraps the support ViewPager so paging can be switched off, and so an IllegalArgumentException
 * thrown while intercepting a touch is caught instead of propagating. setLocked flips the flag
 * that both touch methods read.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

//hacky solution for viewPager crashes
public class HackyViewPager extends ViewPager {

    public boolean locked = false;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While locked, neither method claims the event, so swipes go to the child pages and the
        // pager stays on its current page.
        if (!locked) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !locked && super.onTouchEvent(e);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
