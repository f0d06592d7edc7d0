/*
 * Lists Country entries by localized name, each with a bundled drawable picked from its image
 * name, and narrows them by name prefix through a Filter. The constructor keeps the given list as
 * both the full set and the shown set; SearchFilter builds a match list from the full set, and
 * publishResults swaps the shown set and notifies the list. toResourceName is static and also used
 * by FollowersAdapter to turn image names into drawable names.
 */
package adapters;

import android.content.Context;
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

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.company.betswall.R;

import model.Country;

import app.ads.StringUtils;

public class SearchAdapter2 extends BaseAdapter implements Filterable {

    /**
     * Starts as the same list object as items; every search runs against it, so one narrowed
     * result never narrows the next query.
     */
    private final ArrayList allItems;
    private final Context context;
    private final ItemClickListener listener;
    private final LayoutInflater inflater;
    private ArrayList items;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private SearchFilter filter;

    public interface ItemClickListener {
        void onItemClick(Country item);
    }

    public SearchAdapter2(Context context, ArrayList items, ItemClickListener listener) {
        this.items = items;
        this.allItems = items;
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Resolves the key through StringUtils to a string resource id; any exception on the way, such
     * as a key with no resource, returns the key unchanged, so a name is always shown.
     */
    public static String getLocalizedName(String key, Context context) {
        try {
            int stringId = StringUtils.getIntFieldValue(StringUtils.sanitizeKey(key));
            return context.getString(stringId);
        } catch (Exception e) {
            return key;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new SearchFilter();
        return filter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_row, null);
            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.nameTV);
            holder.followersCountView = (TextView)convertView.findViewById(R.id.fanFollowersCountTV);
            holder.imageView = (ImageView)convertView.findViewById(R.id.searchImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Country country = (Country) items.get(position);
        if (country != null) {
            // The listener is set on every bind, so a recycled row reports the country it now
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onItemClick(country);
                    }
                }
            });
            // A name with no matching drawable yields id 0, which Picasso rejects; the catch then
            // clears the image so a recycled row shows none.
            try {
                Picasso.get().load(context.getResources()
                        .getIdentifier(toResourceName(country.getImage()), "drawable", context.getPackageName()))
                        .resize((int) (60 * BetsWallApplication.displayMetrics.density), (int) (60 * BetsWallApplication.displayMetrics.density))
                        .centerCrop()
                        .into(holder.imageView);
            } catch (Exception e) {
                Picasso.get().cancelRequest(holder.imageView);
                holder.imageView.setImageDrawable(null);
                Log.println(Log.DEBUG, "CountryImage", "Country Image with id: " + toResourceName(country.getImage()) +" not found");
            }
            holder.nameView.setText(getLocalizedName(country.getName(), context));
            // The follower count line of the shared row layout is hidden for countries.
            holder.followersCountView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Lowercases with Locale.US, drops .png and .jpg, prefixes r_, turns dots, dollar signs,
     * pipes, commas, semicolons, apostrophes, whitespace and hyphens into underscores, then splits
     * accented letters by NFD and strips the non-ASCII marks. "Côte d'Ivoire.png" becomes "r_côte
     * d'ivoire", then "r_côte_d_ivoire", then "r_cote_d_ivoire". A null str throws.
     */
    public static String toResourceName(String str) {
        return Normalizer.normalize(("r_" + str.toLowerCase(Locale.US)
                .replace(".png", "")
                .replace(".jpg", ""))
                .replaceAll("[.$|,|;|'|\\s|-]", "_"), Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]","");
    }

    @Override
    public Country getItem(int position) {
        return (Country) items.get(position);
    }

    private static class ViewHolder {
        TextView nameView;
        TextView followersCountView;
        ImageView imageView;
    }

    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Runs on the Filter's worker thread. An empty query returns the full list; otherwise
            // localized names and the query are upper-cased and prefix-matched, so "ger" matches
            // "Germany". A null or empty full list leaves values null and count 0.
            final FilterResults filterResults = new FilterResults();
            final ArrayList source = allItems;
            if(source != null && source.size() > 0) {
                if(charSequence == null || charSequence.length() == 0) {
                    filterResults.values = source;
                    filterResults.count = source.size();
                } else {
                    final List<Country> localTeams = new ArrayList<>();
                    for(final Country team: (ArrayList<Country>) source) {
                        final String name = SearchAdapter2.getLocalizedName(team.getName(), context);
                        if(name.toUpperCase().startsWith(charSequence.toString().toUpperCase())) {
                            localTeams.add(team);
                        }
                    }
                    filterResults.values = localTeams;
                    filterResults.count = localTeams.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // An empty full list publishes nothing. With no matches, items is not replaced and
            // still refers to allItems as set here. Observers get an invalidation
            // rather than a change.
            items = allItems;
            if(items != null && items.size() > 0) {
                if(filterResults.count == 0) {
                    notifyDataSetInvalidated();
                } else {
                    items = (ArrayList) filterResults.values;
                    notifyDataSetChanged();
                }
            }
        }
    }
}
