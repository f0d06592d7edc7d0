/*
 * Shows a list of weeks one page per entry. Each page inflates the fixture layout and, when that
 * week has fixtures, fills its sticky-header list with a GroupedFixtureAdapter that shares this
 * adapter's context and click handler. The pager calls instantiateItem to build and attach a page,
 * then isViewFromObject to match the returned key by identity, and destroyItem to detach it, so
 * the page view itself is the key.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import listeners.ClickHandler;
import models.Week;

import java.util.ArrayList;

import com.company.betswall.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FixtureWeekPagerAdapter extends PagerAdapter {

    public final Context context;
    public final ArrayList weeks;
    public final ClickHandler listener;


    public FixtureWeekPagerAdapter(Context context, ArrayList weeks, ClickHandler listener) {
        this.context = context;
        this.listener = listener;
        this.weeks = weeks;
    }


    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return weeks.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the page position when the week number can't be parsed; for example, week
        // number "7" gives "7.Hafta", while "x" at position 2 gives "2.Hafta".
        int WeekNo = position;
        try {

            WeekNo = Integer.parseInt(((Week) weeks.get(position)).getWeekNumber());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return WeekNo + ".Hafta";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.fixture_layout, null);

        if (weeks != null && weeks.size() > 0) {
            // A week with null or no fixtures leaves the page's list without an adapter, so that
            // page shows an empty list.
            if (((Week) weeks.get(position)).getFixtures() != null && ((Week) weeks.get(position)).getFixtures().size() > 0) {

                StickyListHeadersListView lv = view.findViewById(R.id.fixtureLV);

                lv.setAdapter(new GroupedFixtureAdapter(context, ((Week) weeks.get(position)).getFixtures(), listener));

            }
        }

        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
