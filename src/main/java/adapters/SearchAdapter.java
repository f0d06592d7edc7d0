/*
 * Lists Team objects for a search box and narrows them by name prefix through a Filter. getCount,
 * getItem and getView read items, while allItems keeps the list passed to the constructor.
 * SearchFilter computes matches from allItems, and publishResults swaps items to the result and
 * notifies the view. Each row shows the team name and a logo resolved by getImageResourceName, and
 * a tap passes the team to OnSearchItemClickListener.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.betswall.BetsWallApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

import com.company.betswall.R;
import model.Team;

public class SearchAdapter extends BaseAdapter implements Filterable {
    public final LayoutInflater inflater;
    public ArrayList items;
    /**
     * Refers to the same list object as items at construction; filtering never writes to it, so
     * each new filter string starts from the full list.
     */
    public final ArrayList allItems;
    public final Context context;
    public SearchFilter filter;
    public final OnSearchItemClickListener listener;

    public interface OnSearchItemClickListener {
        void onItemClick(Team item);
    }

    public SearchAdapter(Context c, ArrayList items, OnSearchItemClickListener listener) {
        this.items = items;
        this.allItems = items;
        this.context = c;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Team getItem(int i) {
        return (Team) items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;

        if (v == null) {
            v = inflater.inflate(R.layout.search_row, null);
            holder = new ViewHolder();
            holder.nameText = (TextView) v.findViewById(R.id.nameTV);
            holder.fanCountText = (TextView) v.findViewById(R.id.fanFollowersCountTV);
            holder.logoImage = (ImageView) v.findViewById(R.id.searchImg);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final Team team = (Team) items.get(position);

        if (team != null) {
            // The listener is set on each bind, so a reused row reports the team it now shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(team);
                    }
                }
            });

            try {
                // Loads the drawable chosen by getImageResourceName, resized to a 60 dp square in
                // pixels and centre-cropped, e.g. density 3.0 gives 180 x 180; a failed load is
                // logged with the team name.
                RequestCreator creator = Picasso
                        .get()
                        .load(context.getResources().getIdentifier(getImageResourceName(team.getImage(), context), "drawable", context.getPackageName()));
                float density = BetsWallApplication.displayMetrics.density;
                creator
                        .resize((int) (density * 60.0F), (int) (density * 60.0F))
                        .centerCrop()
                        .into(holder.logoImage);
            } catch (Exception e) {
                Log.println(Log.DEBUG, "TeamImage", "Team Image with name: " + team.getName() + " not found");
            }

            holder.nameText.setText(team.getName());
            // The fan count view is always hidden in this list.
            holder.fanCountText.setVisibility(View.GONE);
        }
        return v;
    }

    /**
     * Maps an image file name to a drawable name, e.g. "arsenal.png" becomes "r_arsenal"; an empty
     * name, a null context or a name with no matching drawable gives "empty_shape".
     */
    public static String getImageResourceName(String img, Context context) {
        if (!TextUtils.isEmpty(img) && context != null) {
            String imgName = "r_" + img.replace(".png", "");
            int id = context.getResources().getIdentifier(imgName, "drawable", context.getPackageName());
            if (id == 0) {
                return "empty_shape";
            } else {
                return imgName;
            }
        } else {
            return "empty_shape";
        }
    }

    @Override
    public Filter getFilter() {
        // One filter is created on first request and reused for later calls.
        if (filter == null) {
            filter = new SearchFilter();
        }
        return filter;
    }

    public static class ViewHolder {
        public TextView fanCountText;
        public TextView nameText;
        public ImageView logoImage;
    }

    public class SearchFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence filterString) {
            // Runs on the Filter's worker thread; when the full list is null or empty it returns
            // results with count 0 and no values.
            FilterResults results = new FilterResults();
            ArrayList source = allItems;

            if (source == null || source.size() <= 0){
                return results;
            }

            if (filterString == null || filterString.length() == 0) {
                // if no filter is chosen return full list.
                results.values = source;
                results.count = source.size();
            } else {
                // We perform filtering operation
                ArrayList<Team> filteredItems = new ArrayList<Team>();
                for (Team item : (ArrayList<Team>) source) {
                    // Case-insensitive prefix match on the team name, e.g. "ars" matches "Arsenal"
                    // but not "Gunners Arsenal".
                    if (item.getName().toUpperCase().startsWith(filterString.toString().toUpperCase())) {
                        filteredItems.add(item);
                    }
                }

                results.values = filteredItems;
                results.count = filteredItems.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence filterString, FilterResults results) {
            // Runs on the UI thread; resetting to allItems first means an empty full list returns
            // without any notify call.
            items = allItems;
            if (items == null || items.size() <= 0){
                return;
            }
            // With no matches, items stays the full list set above, and only the
            // view is invalidated.
            if (results.count == 0) {
                // There are no items matching the condition typed by the user.
                notifyDataSetInvalidated();
            } else {
                // There are items, we update the list of values and notify the interface
                items = (ArrayList<Team>) results.values;
                notifyDataSetChanged();
            }
        }
    }


}
