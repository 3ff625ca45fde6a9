package be.weltedex.feature.homeHistory

import android.view.View
import be.weltedex.R
import be.weltedex.coreSDK.base.BaseListAdapter
import be.weltedex.coreSDK.extensions.textFormatRequest
import be.weltedex.data.model.request.order.getTextPaymentStatus
import be.weltedex.data.model.response.history.History
import be.weltedex.data.model.response.history.getCodeString
import be.weltedex.databinding.ItemHistoryBinding
import be.weltedex.extensions.showPrice

/**
 * The order history's rows: an order's code, its date and time, its total and its payment status.
 * A tap on a row goes to onTapItemListener.
 */
class HistoryAdapter(
    private val onTapItemListener: (History) -> Unit,
) : BaseListAdapter<History>(History.diff, R.layout.item_history) {

    /**
     * Binds one row per order.
     */
    override fun bindData(view: View, data: History, position: Int) {
        val row = ItemHistoryBinding.bind(view)
        row.textCode.text = context.getString(R.string.history_order_code, data.getCodeString())
        // An order without a date leaves the date text empty.
        row.textDate.text = data.dateTime?.let {
            // The same moment is formatted twice, once as a date and once as a time.
            context.getString(R.string.text_date_order_history, textFormatRequest(it, "dd/MM/yyyy"), textFormatRequest(it, "HH:mm"))
        }
        row.textTotal.text = data.totalPrice.showPrice(context)
        row.textStatus.text = data.status?.getTextPaymentStatus(context)
        // The listener is set again on each bind, so a reused row reports its current order.
        view.setOnClickListener { onTapItemListener(data) }
    }
}
