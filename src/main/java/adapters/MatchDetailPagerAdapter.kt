/*
 * Supplies a ViewPager2 with two odds pages built from the same match, differing only in the
 * second flag passed to MatchDetailOddsFragment.newInstance; page 1 is also registered with a
 * swipe-type host.
 */
package adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.company.betswall.ui.MatchDetailOddsFragment
import com.company.betswall.ui.MatchDetailOddsSwipeFragment
import com.company.betswall.ui.base.BaseFragment
import interfaces.Initiable
import models.Match

class MatchDetailPagerAdapter(private val fragment: Fragment, private val oddsParams: Match?) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        val fragment: BaseFragment?

        if(position ==0){
            fragment = MatchDetailOddsFragment.newInstance(oddsParams, false, true)
        } else {
            fragment = MatchDetailOddsFragment.newInstance(oddsParams, true, true)
            // The local fragment shadows the property; this.fragment is the host, and registration
            // under key 1 is repeated whenever page 1 is recreated.
            this.fragment.takeIf { this.fragment is MatchDetailOddsSwipeFragment }?.apply {
                (this as MatchDetailOddsSwipeFragment).registerRequestInitiable(1, fragment as Initiable)
            }
        }

        return fragment!!
    }
    override fun getItemCount(): Int {
        return 2
    }
}
