package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ListAdapter;

import com.company.betswall.ui.base.BaseFragment;

import e2.Refreshable;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import l1.ListAdapterWrapper;

import com.company.betswall.R;

/**
 * Wraps a ListAdapter and, while keepOnAppending is true, adds one extra "pending" row at the end
 * whose first display asks for more data.
 */
public abstract class EndlessAdapter extends ListAdapterWrapper {
    private View pendingView=null;
    private int pendingLayoutResId;
    private Context context;
    String fragmentType;
    HashMap paramsMap;
    BaseFragment f;
    ListAdapter wrappedAdapter;
    protected final AtomicBoolean keepOnAppending=new AtomicBoolean(true);

    private boolean runInBackground=true;

    /**
     * Constructor wrapping a supplied ListAdapter
     */
    public EndlessAdapter(Context ctxt, ListAdapter wrapped,
                           int pendingResource, boolean keepOnAppending, String fType, Object hL, HashMap paramsMap, BaseFragment f) {
        super(wrapped);
        context=ctxt;
        pendingLayoutResId=pendingResource;
        setKeepOnAppending(keepOnAppending);
        fragmentType = fType;
        this.paramsMap = paramsMap;
        this.f = f;
        wrappedAdapter = wrapped;
        // throbberAnimation is declared below with "= null", but field initializers run before
        // this body, so this assignment is the one that stays. It makes one full turn per second
        // around the center, forever.
        throbberAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        throbberAnimation.setDuration(1000L);
        throbberAnimation.setRepeatMode(Animation.RESTART);
        throbberAnimation.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return(false);
    }

    @Override
    public boolean isEnabled(int position) {
        if (position<super.getCount()) {
            return(super.isEnabled(position));
        }

        return(false);
    }

    @Override
    public int getCount() {
        if (keepOnAppending.get()) {
            // With 20 wrapped rows this returns 21, and position 20 is the pending row.
            return(super.getCount()+1); // one more for "pending"
        }

        return(super.getCount());
    }

    @Override
    public Object getItem(int position) {
        if (position<super.getCount()) {
            return(super.getItem(position));
        }

        return(null); // "please wait..." or "..." item
    }

    @Override
    public int getItemViewType(int position) {
        // The pending row's view type is ignored so the ListView never recycles it into a wrapped
        // row, or the reverse.
        if (position==getWrappedAdapter().getCount()) {
            return(IGNORE_ITEM_VIEW_TYPE);
        }

        return(super.getItemViewType(position));
    }

    @Override
    public int getViewTypeCount() {
        return(super.getViewTypeCount() + 1);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        // pendingView is made here at first and after a page's listener clears emptyView, so
        // loadMore is requested once per page. Later displays reuse the cached view.
        if (position==super.getCount() && keepOnAppending.get()) {
            if (emptyView == null) {
                pendingView = emptyView = createPendingView(parent);
                if (runInBackground && keepOnAppending.get()) {
                    // "forum" and "lists" call the fragment, while "teams", "search" and
                    // "following" call the context. Each must implement Refreshable or the cast
                    // throws. Other types load nothing.
                    if("forum".equalsIgnoreCase(fragmentType) || "lists".equalsIgnoreCase(fragmentType))
                        ((Refreshable) f).loadMore();
                    else if ("teams".equalsIgnoreCase(fragmentType) || "search".equalsIgnoreCase(fragmentType) || "following".equalsIgnoreCase(fragmentType))
                        ((Refreshable) context).loadMore();
                }
            }

            return pendingView;
        }

        return(super.getView(position, convertView, parent));
    }

    /**
     * Inflates the "pending" row shown at the end of the list while more
     * data is loaded.
     * @param parent the parent that this view will eventually be attached to
     * @return the pending View with its throbber visible
     */
    protected View createPendingView(ViewGroup parent) {
        if (context==null) {
            throw new RuntimeException("You must either override getPendingView() or supply a pending View resource via the constructor");
        }

        LayoutInflater inflater=
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // -1 selects the default loading layout.
        View pending=
                inflater.inflate(pendingLayoutResId !=-1 ? pendingLayoutResId : R.layout.endless_loading, null);

        pending.findViewById(R.id.throbber).setVisibility(View.VISIBLE);

        return(pending);
    }

    public void setKeepOnAppending(boolean newValue) {
        boolean oldValue=keepOnAppending.get();

        keepOnAppending.set(newValue);

        // getCount depends on this flag, so the list is only told to redraw when it actually
        // changes. The constructor's call notifies when it is given false, since the flag starts
        // true.
        if (oldValue!=newValue) {
            notifyDataSetChanged();
        }
    }
    private RotateAnimation throbberAnimation = null;
    protected boolean autoLoad = false;
    protected int pendingRetryIndex=-1;

    /**
     * The pending row's view. A page's listener sets it to null once the page has arrived, so the
     * next display of the pending row asks for the page after it.
     */
    public View emptyView=null;

    /**
     * Whether more pages are to be asked for: false drops the pending row.
     */
    public void setLoading(boolean loading) {
        setKeepOnAppending(loading);
    }

    public void setHasMore(boolean hasMore) {
        setKeepOnAppending(hasMore);
    }
}
