package be.weltedex.feature.homeSearch

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import be.weltedex.R
import be.weltedex.coreSDK.base.BaseListAdapter
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.data.model.HomeSearchItem
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.databinding.ItemHomeSearchBinding
import be.weltedex.feature.homeSearch.HomeSearchVM.Companion.USED_LOCATION
import be.weltedex.feature.homeSearch.HomeSearchVM.Companion.USE_CURRENT_LOCATION

/**
 * One row of the search list: the header of the section at [section], or with [place] one of the
 * places under it.
 */
data class HomeSearchRow(val section: Int, val item: HomeSearchItem, val place: PlaceAutocomplete? = null)

/**
 * The sections as rows, each header followed by its places.
 */
fun List<HomeSearchItem>.toRows(): List<HomeSearchRow> = flatMapIndexed { section, item ->
    listOf(HomeSearchRow(section, item)) + item.children.map { HomeSearchRow(section, item, it) }
}

/**
 * The search list. Headers and a selected place show in bold; a saved address has a delete button.
 * The current location's header shows its address.
 */
class HomeSearchAdapter(
    private val onClick: (HomeSearchRow, Int) -> Unit,
    private val onDelete: (PlaceAutocomplete) -> Unit
) : BaseListAdapter<HomeSearchRow>(object : DiffUtil.ItemCallback<HomeSearchRow>() {
    /**
     * Rows match only when wholly equal, so a changed place is a remove and an insert.
     */
    override fun areItemsTheSame(oldItem: HomeSearchRow, newItem: HomeSearchRow) = oldItem == newItem
    override fun areContentsTheSame(oldItem: HomeSearchRow, newItem: HomeSearchRow) = oldItem == newItem
}, R.layout.item_home_search) {

    override fun bindData(view: View, data: HomeSearchRow, position: Int) {
        val binding = ItemHomeSearchBinding.bind(view)
        val place = data.place
        // A place shows its full text; a header shows its title, with its address only in the
        // current-location section; null parts are dropped.
        binding.textAddress.text = if (place != null) place.fullText else
            listOfNotNull(data.item.title, data.item.fullText.takeIf { data.section == USE_CURRENT_LOCATION }).joinToString("\n")
        // Only headers carry an icon.
        binding.textAddress.setCompoundDrawablesRelativeWithIntrinsicBounds(if (place == null) data.item.icon else 0, 0, 0, 0)
        binding.textAddress.setTypeface(null, if (place == null || place.isSelected) Typeface.BOLD else Typeface.NORMAL)
        // Only places under the saved addresses can be deleted.
        binding.btnDelete.setVisibility(place != null && data.section == USED_LOCATION)
        binding.btnDelete.setOnClickListener { place?.let(onDelete) }
        view.setOnClickListener { onClick(data, position) }
    }
}
