/*
 * Each OrderDisplay row is bound in two steps that switch on the same type: getItemViewType picks
 * the row's layout, then bindData binds that layout and fills it. A type added to one switch must
 * be added to the other. Everything other than a title, a description, a date or a divider goes to
 * the key-value layout.
 */
package be.weltedex.feature.homeHistory

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import be.weltedex.R
import be.weltedex.coreSDK.base.BaseListAdapter
import be.weltedex.data.model.response.history.ConfirmOrderType
import be.weltedex.data.model.response.history.OrderDisplay
import be.weltedex.databinding.ItemConfirmDateTimeBinding
import be.weltedex.databinding.ItemConfirmKeyValueBinding
import be.weltedex.databinding.ItemConfirmOrderDescBinding
import be.weltedex.databinding.ItemConfirmOrderTitleBinding
import be.weltedex.extensions.showPrice

/**
 * The rows of one section of an order's detail (History.createOrderViewData): a title, a
 * description, a date and a divider each in their own row; a product, a price or a key and its
 * value as a label with its value. A discount is shown taken off.
 */
class OrderDisplayAdapter : BaseListAdapter<OrderDisplay>(diff) {

    /**
     * The layout resource id is the view type, so CART, SUB_TOTAL, TOTAL, COUPON, KEY_VALUE and
     * any other remaining type share item_confirm_key_value.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position).type) {
        ConfirmOrderType.TITLE -> R.layout.item_confirm_order_title
        ConfirmOrderType.DESCRIPTION -> R.layout.item_confirm_order_desc
        ConfirmOrderType.DATE_TIME -> R.layout.item_confirm_date_time
        ConfirmOrderType.DIVIDER -> R.layout.item_confirm_divider
        else -> R.layout.item_confirm_key_value
    }

    override fun bindData(view: View, data: OrderDisplay, position: Int) {
        // The branches mirror getItemViewType. The else branch binds ItemConfirmKeyValueBinding,
        // so it must only receive views made from item_confirm_key_value.
        when (data.type) {
            ConfirmOrderType.TITLE -> ItemConfirmOrderTitleBinding.bind(view).text.text = data.name
            ConfirmOrderType.DESCRIPTION -> ItemConfirmOrderDescBinding.bind(view).text.text = data.name
            ConfirmOrderType.DATE_TIME -> ItemConfirmDateTimeBinding.bind(view).text.text = data.name
            // A divider row has no text to set.
            ConfirmOrderType.DIVIDER -> Unit
            else -> ItemConfirmKeyValueBinding.bind(view).apply {
                val product = data.product
                textKey.text = when (data.type) {
                    ConfirmOrderType.CART -> {
                        // Option item names are taken from all options, and items without a name
                        // are skipped. For quantity 2, name Fries and option items Salt and Mayo,
                        // the label is "2 x Fries" followed by a line "Salt, Mayo". With no named
                        // items, only the first line shows.
                        val items = product?.options.orEmpty().flatMap { it.optionItems.orEmpty() }.mapNotNull { it.optionItem?.name }
                        "${product?.quantity} x ${product?.name}" + if (items.isEmpty()) "" else "\n" + items.joinToString()
                    }
                    ConfirmOrderType.SUB_TOTAL -> context.getString(R.string.history_subtotal)
                    ConfirmOrderType.TOTAL -> context.getString(R.string.history_total)
                    else -> data.text
                }
                textValue.text = when (data.type) {
                    // For KEY_VALUE, the label comes from data.text in the branch above and the
                    // value is data.name, not a price.
                    ConfirmOrderType.KEY_VALUE -> data.name
                    ConfirmOrderType.CART -> product?.totalPrice.showPrice(context)
                    // A coupon's price is negated before formatting, so a 5 discount shows as -5.
                    // A null price stays null.
                    ConfirmOrderType.COUPON -> data.price?.let { -it }.showPrice(context)
                    else -> data.price.showPrice(context)
                }
            }
        }
    }

    companion object {
        private val diff = object : DiffUtil.ItemCallback<OrderDisplay>() {
            // Rows match only when they are fully equal, so any changed field makes DiffUtil treat
            // the row as removed and re-added rather than updated.
            override fun areItemsTheSame(oldItem: OrderDisplay, newItem: OrderDisplay): Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: OrderDisplay, newItem: OrderDisplay): Boolean = oldItem == newItem
        }
    }
}
