package be.weltedex.widget.options

import be.weltedex.data.model.response.option.OptionItem

/**
 * What an OptionsChipGroup reports when its chips are tapped.
 */
interface OptionsClickListener {
    /**
     * The items now selected in the group, and whether the tapped chip became selected.
     */
    fun onSelected(optionsItem: MutableList<OptionItem>, selected: Boolean)

    /**
     * The price of the selected items.
     */
    fun updateFee(fee: Double)

    /**
     * The group's maximum number of selected items was reached.
     */
    fun reachToMaxSelect()
}
