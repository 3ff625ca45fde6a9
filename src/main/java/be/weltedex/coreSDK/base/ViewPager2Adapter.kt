package be.weltedex.coreSDK.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Pages through a fixed list of fragments, in list order.
 */
class ViewPager2Adapter(
    activity: FragmentActivity,
    private val fragments: List<Fragment>
) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = fragments.size

    /**
     * Each position always gets the same fragment instance from the list, counting from zero.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
