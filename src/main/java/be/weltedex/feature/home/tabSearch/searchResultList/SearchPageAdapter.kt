/*
 * Feeds a view pager with one page per category, each a PagerRestaurantsFragment built from that
 * category's restaurants and the current pick-up type. submit and clear swap the list and notify,
 * and updatePickUpOption does not notify, so a new option reaches only pages built after the next
 * rebuild.
 */
package be.weltedex.feature.home.tabSearch.searchResultList

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import be.weltedex.config.PickUpOptionsType
import be.weltedex.data.model.response.CategoryResponse
import be.weltedex.feature.home.tabSearch.itemPages.PagerRestaurantsFragment

class SearchPageAdapter (
    fm: FragmentManager,
    private var pickUpOption : PickUpOptionsType = PickUpOptionsType.TakeAway
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private var _category: List<CategoryResponse>? = null

    fun submit(list: List<CategoryResponse>?) {
        _category = list
        notifyDataSetChanged()
    }

    fun updatePickUpOption(option: PickUpOptionsType) {
        pickUpOption = option
    }

    fun clear() {
        _category = null
        notifyDataSetChanged()
    }

    override fun getCount(): Int = _category?.size ?: 0

    override fun getItem(position: Int): Fragment {
        return PagerRestaurantsFragment.newInstance(
          pickUpOption,
          _category?.get(position)?.lstRestaurant
        )
    }

    override fun getPageTitle(position: Int): CharSequence {
        return _category?.get(position)?.name?.uppercase() ?: ""
    }

    /**
     * Returning POSITION_NONE makes every notify discard and rebuild all existing pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
