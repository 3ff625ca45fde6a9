/*
 * Lists a product's option groups, binding each row's name, fee, description and chip group, and
 * passes chip events out through the two constructor callbacks. validateOptions marks every group
 * as submitted and refreshes the description of each row whose view is found. It also records the
 * position of the first group with fewer selections than its minimum, which callers read through
 * firstErrorOptionsPosition.
 */
package be.weltedex.feature.product.detail

import android.view.View
import android.widget.TextView
import be.weltedex.R
import be.weltedex.data.model.response.option.OptionItem
import be.weltedex.data.model.response.option.OptionResponse
import be.weltedex.databinding.ProductDetailOptionsItemBinding
import be.weltedex.extensions.showPrice
import be.weltedex.widget.options.OptionsClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProductOptionAdapter(
    private val onOptionSelected: (OptionResponse, MutableList<OptionItem>, Boolean) -> Unit,
    private val reachToMax: () -> Unit
) :
    BaseQuickAdapter<OptionResponse, BaseViewHolder>(R.layout.product_detail_options_item) {

    companion object {
        const val EMPTY_INVALID_OPTIONS = -1
    }

    /**
     * Stays -1 until validateOptions finds a group below its minimum, and is reset to -1 on every
     * validation.
     */
    private var _firstInvalidOptionIndex = EMPTY_INVALID_OPTIONS
    val firstErrorOptionsPosition get() = _firstInvalidOptionIndex

    override fun convert(holder: BaseViewHolder, item: OptionResponse) {
        ProductDetailOptionsItemBinding.bind(holder.itemView).apply {
            /** binding options label */
            detailOptionsTvName.text = item.name ?: ""

            // The header fee is built from the prices of the group's selected items.
            detailOptionsTvFee.text = context.getString(
                R.string.format_price, item.calculatorSelectedPrices()
            )

            detailOptionsTvDes.apply {
                text = item.getOptionDescription(context)
                setTextColor(item.getOptionDescriptionColor(this))
            }

            /** binding items label & fee */
            detailOptionsFlow.apply {
                /** init option values */
                optionsChipGroup.displayAllOptions(item)
                // The listener is set again on each bind, so after a row is recycled its events
                // refer to the item now bound to it.
                optionsChipGroup.setOptionListener(object : OptionsClickListener {
                    override fun onSelected(optionsItem: MutableList<OptionItem>, selected: Boolean) {
                        onOptionSelected.invoke(item, optionsItem, selected)
                    }

                    // A positive fee is shown formatted as a price, except for a group with
                    // neither optionItems nor selectionOptionItem, whose fee is cleared and
                    // hidden. A fee of zero or less only hides the text.
                    override fun updateFee(fee: Double) {
                        if (fee > 0) {
                            if (item.optionItems.isNullOrEmpty() && item.selectionOptionItem.isNullOrEmpty()) {
                                detailOptionsTvFee.text = ""
                                detailOptionsTvFee.visibility = View.INVISIBLE
                                return
                            }
                            detailOptionsTvFee.text = fee.showPrice(detailOptionsFlow.context)
                            detailOptionsTvFee.visibility = View.VISIBLE
                        } else {
                            detailOptionsTvFee.visibility = View.INVISIBLE
                        }
                    }

                    override fun reachToMaxSelect() {
                        reachToMax.invoke()
                    }
                })
            }
        }
    }

    fun validateOptions(): Boolean {
        _firstInvalidOptionIndex = EMPTY_INVALID_OPTIONS
        val invalidOptions = mutableListOf<OptionResponse>()
        // The loop index is the data position, and it is used both to look up the row's view and
        // to record the first invalid group.
        data.forEachIndexed { index, option ->
            option.submit = true
            (getViewByPosition(
                index,
                R.id.detailOptionsTvDes
            ) as? TextView)?.apply {
                visibility = View.VISIBLE
                text = option.getOptionDescription(context)
                setTextColor(option.getOptionDescriptionColor(this))
            }
            // For example, a group with min 2 and one selected item is invalid, while min 0 is
            // always met.
            if (option.selectedItem.size < option.min) {
                invalidOptions.add(option)
                // Only the first short group is kept, even when later ones are also invalid.
                if (_firstInvalidOptionIndex == EMPTY_INVALID_OPTIONS) {
                    _firstInvalidOptionIndex = index
                }
            }
        }
        // True only when no group is below its minimum.
        return invalidOptions.size == 0
    }
}
