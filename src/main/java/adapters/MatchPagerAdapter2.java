/*
 * Supplies the two pages of a ViewPager, titled from the match and kadro string resources, using
 * views handed in later through setMatchView and setKadroView. Until a view is set, its page is a
 * freshly inflated blank layout. Each setter calls notifyDataSetChanged. getItemPosition then
 * reports POSITION_NONE for any page that is no longer one of the two set views, so the pager
 * destroys that page and calls instantiateItem again to show the new view.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.company.betswall.R;

public class MatchPagerAdapter2 extends PagerAdapter {

    private final String[] titles;

    private View matchView, kadroView;

    public MatchPagerAdapter2(Context context) {
        titles = new String[2];

        titles[0] = context.getString(R.string.match);
        titles[1] = context.getString(R.string.kadro);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // A page keeps its place only while it is still the view set for it.
        if (object == matchView || object == kadroView) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
        );

        View page = null;

        if (position == 0) {
            page = matchView != null ? matchView : inflater.inflate(R.layout.blank_layout, null);
        } else if (position == 1) {
            page = kadroView != null ? kadroView : inflater.inflate(R.layout.blank_layout, null);
        } else {
            page = inflater.inflate(ResourcesCompat.ID_NULL, null);
        }

        container.addView(page, 0);

        return page;
    }

    /**
     * Replaces the blank or previous first page. The view stays cached, so later re-creations of
     * page 0 reuse the same object.
     */
    public void setMatchView(View matchView) {
        this.matchView = matchView;
        notifyDataSetChanged();
    }

    public void setKadroView(View kadroView) {
        this.kadroView = kadroView;
        notifyDataSetChanged();
    }
}
