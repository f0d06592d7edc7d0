/*
 * Shows one MatchStatsListRowItem per Statistic, with its home and away values side by side.
 * Before drawing, empty values are written back into the Statistic as "0". Values made only of
 * digits reach setData as integers, along with a flag saying whether the row view was recycled.
 * Any other value goes to setDataForNonNumberValue as text. A freshly inflated row is first bound
 * through bind, or through bindText when its values do not parse.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.company.betswall.customcomponent.MatchStatsListRowItem;

import java.util.ArrayList;

import models.Statistic;
import com.company.betswall.R;

/**
 * Adapter for teams vs stats
 */
public class MatchStatsAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList statistics;
    private final int screenWidth;

    public MatchStatsAdapter(Context context, ArrayList list, int screenWidth) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.statistics = list;
        this.screenWidth = screenWidth;
    }

    @Override
    public int getCount() {
        return statistics.size();
    }

    @Override
    public Object getItem(int i) {
        return statistics.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup viewGroup) {
        boolean alreadyExisted = false;

        // A null item returns the incoming view unchanged, which is null when no row is being
        // recycled.
        if (statistics != null && statistics.get(position) != null) {

            Statistic statistic = (Statistic) statistics.get(position);
            if (statistic != null) {

                // Writes "0" into the Statistic object itself, so the replacement persists in the
                // list for later binds. Example: home 12 and an empty away value become 12 and 0
                // and take the numeric path.
                if (TextUtils.isEmpty(statistic.getAwayValue())) {
                    statistic.setAwayValue("0");
                }

                if (TextUtils.isEmpty(statistic.getHomeValue())) {
                    statistic.setHomeValue("0");
                }
            }

            MatchStatsViewHolder holder;

            if (itemView == null) {
                itemView = inflater.inflate(R.layout.match_stats_row, null);
                holder = new MatchStatsViewHolder();
                holder.rowItem = itemView
                        .findViewById(R.id.matchStatsItem);
                try {
                    // Only a new row gets this first bind. A parse failure or a null value falls
                    // back to bindText with the raw strings.
                    holder.rowItem.bind(context, Integer.parseInt(statistic.getHomeValue()),
                            Integer.parseInt(statistic.getAwayValue()), statistic.getTitle(),
                            screenWidth);
                } catch (NumberFormatException | NullPointerException ex) {
                    holder.rowItem.bindText(context, statistic.getHomeValue(), statistic.getAwayValue(),
                            statistic.getTitle());
                }
                itemView.setTag(holder);
            } else {
                holder = (MatchStatsViewHolder) itemView.getTag();
                alreadyExisted = true;
            }

            // check not numeric values/summaries
            if (statistic == null || statistic.getHomeValue() == null || statistic.getAwayValue() == null || !TextUtils.isDigitsOnly(statistic.getHomeValue()) || !TextUtils.isDigitsOnly(statistic.getAwayValue())) {
                holder.rowItem.setDataForNonNumberValue(context, statistic.getHomeValue(), statistic.getAwayValue(), statistic.getTitle());
                return itemView;
            }

            // alreadyExisted is true only for a recycled row, which skipped the bind call above.
            holder.rowItem.setData(context,
                    Integer.parseInt(statistic.getHomeValue()), Integer.parseInt(statistic
                            .getAwayValue()), statistic.getTitle(), alreadyExisted);
        }

        return itemView;
    }

    private static class MatchStatsViewHolder {
        MatchStatsListRowItem rowItem;
    }

}
