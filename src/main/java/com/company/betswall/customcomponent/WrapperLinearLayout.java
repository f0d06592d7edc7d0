package com.company.betswall.customcomponent;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager for lists whose data is replaced while a layout pass runs. The
 * RecyclerView's "Inconsistency detected" IndexOutOfBoundsException is logged instead of
 * crashing; the next layout pass draws the new data.
 */
public class WrapperLinearLayout extends LinearLayoutManager {

    public WrapperLinearLayout(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapperLinearLayout", "Inconsistency detected", e);
        }
    }
}
