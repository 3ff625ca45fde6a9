package be.weltedex.data.model.response.history

/**
 * One row of an order summary, built by History.createOrderViewData. Which fields are set depends
 * on type: a title or description uses name, a cart row uses product, price rows use price and
 * text as their label, and key-value rows use text as the key and name as the value.
 */
data class OrderDisplay(
    val name: String? = null,
    @ConfirmOrderType val type: Int,
    val product: OrderProduct? = null,
    val price: Double? = null,
    val text: String? = null,
)
