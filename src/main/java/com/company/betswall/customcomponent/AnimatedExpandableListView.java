package com.company.betswall.customcomponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

/**
 * An ExpandableListView whose groups can open and close with their children sliding in and out.
 * Its adapter must extend AnimatedExpandableListAdapter: while a group animates, the adapter shows
 * one row holding all of that group's children, whose height grows or shrinks.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final long ANIMATION_DURATION = 300L;

    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
            this.adapter.listView = this;
        } else {
            this.adapter = null;
        }
    }

    /**
     * Opens the group with its children sliding in. Returns whether the group was collapsed
     * before.
     */
    public boolean expandGroupAnimated(int groupPosition) {
        if (adapter == null) {
            return expandGroup(groupPosition);
        }
        if (isGroupExpanded(groupPosition)) {
            return false;
        }
        adapter.startAnimation(groupPosition, AnimatedExpandableListAdapter.EXPANDING);
        return expandGroup(groupPosition);
    }

    /**
     * Closes the group with its children sliding out; the group is collapsed when the animation
     * ends. Returns whether the group was expanded before.
     */
    public boolean collapseGroupAnimated(int groupPosition) {
        if (adapter == null) {
            return collapseGroup(groupPosition);
        }
        boolean expanded = isGroupExpanded(groupPosition);
        if (expanded) {
            adapter.startAnimation(groupPosition, AnimatedExpandableListAdapter.COLLAPSING);
            adapter.notifyDataSetChanged();
        }
        return expanded;
    }

    /**
     * An expandable list adapter whose children are given by getRealChildView and
     * getRealChildrenCount; getChildView and getChildrenCount show the animation row while a group
     * animates.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        static final int EXPANDING = 1;
        static final int COLLAPSING = 2;
        private static final int REAL_CHILD_TYPE = 0;
        private static final int ANIMATION_ROW_TYPE = 1;

        // Group position -> EXPANDING or COLLAPSING, while that group animates.
        private final SparseIntArray animatingGroups = new SparseIntArray();
        // Group position -> its animation row, so that a new layout pass gets the same row.
        private final SparseArray<View> animationRows = new SparseArray<>();
        AnimatedExpandableListView listView;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        void startAnimation(int groupPosition, int direction) {
            animatingGroups.put(groupPosition, direction);
            animationRows.remove(groupPosition);
        }

        private void stopAnimation(int groupPosition) {
            animatingGroups.delete(groupPosition);
            animationRows.remove(groupPosition);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            if (animatingGroups.get(groupPosition) != 0) {
                return 1;
            }
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public int getChildTypeCount() {
            return 2;
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return animatingGroups.get(groupPosition) != 0 ? ANIMATION_ROW_TYPE : REAL_CHILD_TYPE;
        }

        @Override
        public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final int direction = animatingGroups.get(groupPosition);
            if (direction == 0) {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            if (animationRows.get(groupPosition) != null) {
                return animationRows.get(groupPosition);
            }

            // The animation row: every child of the group, stacked, in a box whose height is
            // animated between nothing and their full height.
            final LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int fullHeight = 0;
            int count = getRealChildrenCount(groupPosition);
            for (int i = 0; i < count; i++) {
                View child = getRealChildView(groupPosition, i, i == count - 1, null, row);
                row.addView(child);
                child.measure(widthSpec, heightSpec);
                fullHeight += child.getMeasuredHeight();
            }
            final int from = direction == EXPANDING ? 0 : fullHeight;
            final int to = direction == EXPANDING ? fullHeight : 0;
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.max(from, 1)));
            animationRows.put(groupPosition, row);

            ValueAnimator animator = ValueAnimator.ofInt(from, to);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(animation -> {
                // A height of 0 would mean "as tall as the content" to the list.
                row.getLayoutParams().height = Math.max((int) animation.getAnimatedValue(), 1);
                row.requestLayout();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    stopAnimation(groupPosition);
                    if (direction == COLLAPSING && listView != null) {
                        listView.collapseGroup(groupPosition);
                    }
                    notifyDataSetChanged();
                }
            });
            animator.start();
            return row;
        }
    }
}
