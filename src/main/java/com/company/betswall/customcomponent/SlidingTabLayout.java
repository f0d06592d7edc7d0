/*
 * Keeps a horizontal row of tab views in step with a ViewPager. setViewPager clears the TabStrip,
 * registers the inner PagerListener on the pager and builds one tab per adapter page.
 * setCustomTabView and setDistributeEvenly are only read during that build, so they affect tabs
 * built by a later setViewPager call, while indicator colours apply at once. PagerListener sends
 * each pager event on three ways: to TabStrip, which redraws the indicator between two tabs; to
 * scrollToTab, which keeps the current tab in view; and to the optional outside listener.
 */
package com.company.betswall.customcomponent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrollable row of tabs, one per page of a ViewPager, titled by the adapter's page titles. A
 * tap on a tab shows its page; a coloured line under the tabs follows the pager as it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private static final int TAB_PADDING_DP = 16;

    private final TabStrip tabStrip;
    /**
     * 24 dp in pixels, e.g. 72 px at density 3.0, left showing before a tab that is scrolled to.
     */
    private final int titleOffset;
    /**
     * 0 means no custom layout, so createDefaultTabView makes plain TextViews instead.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * A single instance, so the same object can be removed from an old pager and added to a new
     * one.
     */
    private final ViewPager.OnPageChangeListener pagerListener = new PagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // The strip fills the width when its tabs are narrower than the screen.
        setFillViewport(true);
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each tab is inflated from layoutResId and its title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /**
     * The indicator colours, used in turn for the tabs.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * With true every tab gets the same width.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Also told of the pager's page changes, whether set before or after setViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Builds the tabs from the pager's adapter. Called again, the tabs are built anew.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs go first, so a repeated call never leaves tabs from the previous adapter.
        tabStrip.removeAllViews();
        if (this.viewPager != null) {
            // Detaching from the previous pager stops its scrolling from moving this strip.
            this.viewPager.removeOnPageChangeListener(pagerListener);
        }
        this.viewPager = viewPager;
        // A null pager leaves the strip empty and listening to nothing.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pagerListener);
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // No tabs are built without an adapter; one set later shows tabs only after another
        // setViewPager call.
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // If textViewId is not in the inflated layout, titleView is null and the tab gets
                // no title below.
                titleView = (TextView) tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = createDefaultTabView(getContext());
                tabView = titleView;
            }
            if (distributeEvenly) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                if (params == null) {
                    params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
                }
                // Width 0 with weight 1 on every tab makes the strip split its width equally among
                // them.
                params.width = 0;
                params.weight = 1;
                tabView.setLayoutParams(params);
            }
            if (titleView != null) {
                titleView.setText(adapter.getPageTitle(i));
            }
            final int position = i;
            // The loop index is copied into a final local so that each lambda keeps its own page.
            tabView.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // Marks the pager's current page so its selected-state styling shows before any page
            // change.
            tabView.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tabView);
        }
        // Puts the indicator under the current tab as soon as the tabs are built, without waiting
        // for a scroll.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0f);
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (TAB_PADDING_DP * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Brings the current page's tab into view again whenever the view is attached to a
            // window.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so that the tab at tabIndex, moved on by positionOffset pixels, is in view.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        // Pager positions with no tab, e.g. after the adapter grew past the built tabs, are
        // ignored.
        if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
            return;
        }
        View selectedTab = tabStrip.getChildAt(tabIndex);
        // E.g. a tab left of 400 px plus an offset of 60 px, minus a titleOffset of 72 px, scrolls
        // to 388; HorizontalScrollView clamps values past either end.
        int targetScrollX = selectedTab.getLeft() + positionOffset;
        // The first tab at rest scrolls to its own left edge with no offset taken off.
        if (tabIndex > 0 || positionOffset > 0) {
            // Leaves part of the previous tab showing.
            targetScrollX -= titleOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    private class PagerListener implements ViewPager.OnPageChangeListener {
        /**
         * Last state given by onPageScrollStateChanged; it starts at 0, which is
         * SCROLL_STATE_IDLE.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page whose left part is showing, and positionOffset, from 0 to 1, is
            // how far the pager has moved toward the next page.
            if (position < tabStrip.getChildCount()) {
                tabStrip.onPageScrolled(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                // Turns the page fraction into tab pixels: halfway (0.5) across a 200 px tab
                // scrolls 100 px past its left edge.
                scrollToTab(position, tab != null ? (int) (positionOffset * tab.getWidth()) : 0);
            }
            // The outside listener hears each event after the strip itself has been updated.
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // A tap or setCurrentItem without a drag moves the indicator here.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onPageScrolled(position, 0f);
                scrollToTab(position, 0);
            }
            // Exactly one tab is left selected, the one for the newly selected page.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tabs; draws the indicator under the selected one, sliding toward the next as the
     * pager scrolls.
     */
    private static class TabStrip extends LinearLayout {
        private static final int INDICATOR_HEIGHT_DP = 3;
        private static final int DEFAULT_INDICATOR_COLOR = 0xFF33B5E5;

        private final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        /**
         * Never empty, since setSelectedIndicatorColors puts the default in place of an empty
         * array, so the modulo in onDraw always has a non-zero divisor.
         */
        private int[] indicatorColors = {DEFAULT_INDICATOR_COLOR};
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; without this the indicator would never be
            // painted.
            setWillNotDraw(false);
            setOrientation(HORIZONTAL);
            // 3 dp in pixels, e.g. 9 px at density 3.0.
            indicatorHeight = (int) (INDICATOR_HEIGHT_DP * getResources().getDisplayMetrics().density);
        }

        void setSelectedIndicatorColors(int... colors) {
            indicatorColors = colors.length > 0 ? colors : new int[]{DEFAULT_INDICATOR_COLOR};
            invalidate();
        }

        void onPageScrolled(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // After the tabs are rebuilt, selectedPosition can point past the last tab; nothing is
            // drawn then.
            if (getChildCount() == 0 || selectedPosition >= getChildCount()) {
                return;
            }
            View selected = getChildAt(selectedPosition);
            int left = selected.getLeft();
            int right = selected.getRight();
            // Blends toward the next tab: at offset 0.25, with the current tab at 0..200 and the
            // next at 200..360, the indicator spans 50..240.
            if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                View next = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * next.getLeft() + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next.getRight() + (1f - selectionOffset) * right);
            }
            // Colours cycle by tab index, so with three colours the tab at index 4 uses the second
            // one.
            indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
            // The indicator runs along the bottom edge of the strip and is indicatorHeight tall.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
