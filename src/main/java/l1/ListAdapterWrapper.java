/*
 * Turns any ListAdapter into a BaseAdapter by reading straight through to it: the constructor
 * hooks an observer onto the wrapped adapter, and each method then returns the wrapped adapter's
 * answer. Counts, ids, view types and views therefore match the wrapped data unless a subclass
 * overrides them.
 */
package l1;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * An adapter that passes every call on to the ListAdapter it wraps, so a subclass overrides only
 * what it changes. A change in the wrapped adapter is reported as a change in this one.
 */
public class ListAdapterWrapper extends BaseAdapter {
    private final ListAdapter wrapped;

    public ListAdapterWrapper(ListAdapter wrapped) {
        this.wrapped = wrapped;
        // BaseAdapter only notifies observers of its own changes, so without this observer a list
        // bound to the wrapper would not redraw when the wrapped adapter's data changes.
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * Lets a subclass reach the wrapped adapter, for example to call a method this class does not
     * forward.
     */
    protected ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // getViewTypeCount and getItemViewType have to agree for view recycling to work, so a
        // subclass that adds its own row type must override both.
        return wrapped.getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrapped.getView(position, convertView, parent);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }
}
