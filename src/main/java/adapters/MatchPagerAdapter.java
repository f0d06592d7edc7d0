/*
 * Backs a ViewPager with a fixed list of fragments and a parallel array of string resource ids
 * used for their page titles.
 */
package adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 *
 * Fragmentları view pager üzerine yerleştirmek için kullandıgımız adapter.
 */

public class MatchPagerAdapter extends FragmentPagerAdapter {

    public final ArrayList fragments;
    public final Context context;
    /**
     * Indexed by page position like fragments, so it needs at least as many entries as there are
     * fragments.
     */
    public final int titleIds[];


    public MatchPagerAdapter(Context context, FragmentManager fm, ArrayList fragments, int titleIds[]) {
        super( fm );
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
        return context.getString( titleIds[position] );
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get( position );
    }
}
