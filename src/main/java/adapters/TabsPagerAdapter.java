/*
 * Serves a fixed list of fragments to a ViewPager, titling each page with the string resource at
 * the same index in titleIds.
 */
package adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabsPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments;
    public final Context context;
    /**
     * Must hold at least as many ids as there are fragments, since the page count comes from
     * fragments alone.
     */
    public final int[] titleIds;

    public TabsPagerAdapter(Context context, FragmentManager fragmentManager, ArrayList<Fragment> fragments, int[] titleIds) {
        super(fragmentManager);

        this.fragments = fragments;
        this.context = context;
        this.titleIds = titleIds;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titleIds[position]);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
