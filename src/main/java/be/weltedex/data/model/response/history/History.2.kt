package be.weltedex.data.model.response.history

import android.content.Context
import be.weltedex.R
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.extensions.textFormatRequest
import be.weltedex.data.model.request.order.getTextPaymentStatus
import be.weltedex.data.model.response.option.OptionResponse
import be.weltedex.data.model.response.payment.getTextPaymentMethod

/**
 * Marks every nested item as selected and attaches that list to the option itself, so the returned
 * option is the same object with its items replaced. Entries whose optionItem is null are dropped;
 * a null optionItems list sets the option's items to null.
 */
internal fun OrderOptions.toOptionsResponse(): OptionResponse? {
    // Without an option there is nothing to return, so the items are not touched.
    this.option ?: return null
    val itemsList = this.optionItems?.mapNotNull { it.optionItem }
    itemsList?.forEach { it.selected = true }
    this.option.optionItems = itemsList
    return this.option
}

/**
 * Grouped child orders show the parent's code so all members share one number; the code is
 * zero-padded to three digits, e.g. 7 becomes "007". A null History gives an empty string.
 */
fun History?.getCodeString() = when {
    this == null -> ""
    this.parentId != null && this.groupId != null -> String.format("%03d", this.parentCode)
    else -> String.format("%03d", this.code)
}

/**
 * A group order is recognised only when both the id and the loaded group are present; an id alone
 * falls back to the stored type.
 */
fun History.getOrderType() = if (this.groupId != null && this.group != null) {
    PickUpOptionsType.GroupOrder
} else {
    this.type?.let { PickUpOptionsType.fromInt(it) }
}

/**
 * Builds two sections: the first with items and prices, ending in the total; the second with order
 * details. The caller gets them in that order.
 */
fun History.createOrderViewData(context: Context): List<List<OrderDisplay>> {
    val firstOrderDisplays = mutableListOf<OrderDisplay>()

    firstOrderDisplays.add(
        OrderDisplay(
            name = context.stringResource(R.string.text_ordered_items),
            type = ConfirmOrderType.TITLE,
        )
    )

    firstOrderDisplays.add(
        OrderDisplay(
            name = this.workspace?.name,
            type = ConfirmOrderType.DESCRIPTION,
        )
    )

    firstOrderDisplays.apply {
        if (!this@createOrderViewData.items.isNullOrEmpty()) {
            addAll(this@createOrderViewData.items.map {
                OrderDisplay(
                    product = it,
                    type = ConfirmOrderType.CART
                )
            })
        }
    }

    firstOrderDisplays.add(OrderDisplay(type = ConfirmOrderType.DIVIDER))

    // The subtotal and discount block appears only when something changes the total, so a plain
    // order shows the total alone. A group with discountType 0 does not count.
    if (this.couponID != null && this.coupon != null ||
        this.redeemHistoryId != null && this.redeemHistory != null ||
        this.settingDeliveryCondition != null ||
        this.groupId != null && this.group != null && this.group?.discountType != 0
    ) {
        firstOrderDisplays.add(
            OrderDisplay(
                price = this.subtotal,
                type = ConfirmOrderType.SUB_TOTAL
            )
        )

        // Needs groupDiscount as well, unlike the outer check, so a discounted group without an
        // amount gets no row.
        if (this.groupId != null && this.group != null && this.group?.discountType != 0 && this.groupDiscount != null) {
            val discountString = context.getString(R.string.text_group_discount)

            firstOrderDisplays.add(
                OrderDisplay(
                    price = this.groupDiscount,
                    text = discountString,
                    type = ConfirmOrderType.COUPON
                )
            )
        }

        // Coupon and reward rows key only on the loaded object, not on its id, so one without the
        // other still adds a row when another condition opened this block.
        if (this.coupon != null) {
            val couponDiscountString = context.getString(R.string.text_coupon_discount)

            firstOrderDisplays.add(
                OrderDisplay(
                    price = this.couponDiscount,
                    text = couponDiscountString,
                    type = ConfirmOrderType.COUPON
                )
            )
        }

        if (this.redeemHistory != null) {
            val redeemDiscountString = context.getString(R.string.text_reward_discount)

            firstOrderDisplays.add(
                OrderDisplay(
                    price = this.redeemDiscount,
                    text = redeemDiscountString,
                    type = ConfirmOrderType.COUPON
                )
            )
        }

        // The delivery fee row is only for non-group deliveries; it stays null-priced when
        // settingDeliveryCondition is missing.
        if (this.type == PickUpOptionsType.Delivery.value && this.groupId == null && this.group == null) {
            val deliveryFeeString = context.getString(R.string.cart_deliver_fee)

            firstOrderDisplays.add(
                OrderDisplay(
                    price = this.settingDeliveryCondition?.price,
                    text = deliveryFeeString,
                    type = ConfirmOrderType.DELIVERY
                )
            )
        }
    }

    // The total is always added, whether or not the breakdown above was shown.
    firstOrderDisplays.add(
        OrderDisplay(
            price = this.totalPrice,
            type = ConfirmOrderType.TOTAL
        )
    )

    val second = mutableListOf<OrderDisplay>()

    if (this.groupId != null && this.group != null) {
        second.add(
            OrderDisplay(
                name = context.stringResource(R.string.text_details_of_order_group, this.getCodeString()),
                type = ConfirmOrderType.TITLE
            )
        )
    } else {
        second.add(
            OrderDisplay(
                name = context.stringResource(
                    R.string.text_details_of_order,
                    this.getCodeString()
                ),
                type = ConfirmOrderType.TITLE,
            )
        )
    }

    second.add(
        OrderDisplay(
            name = this.workspace?.name,
            type = ConfirmOrderType.DESCRIPTION,
        )
    )

    second.add(
        OrderDisplay(
            name = this.createTime(context),
            type = ConfirmOrderType.DATE_TIME,
        )
    )

    val paymentStatusString = context.stringResource(R.string.text_payment_status)

    second.add(
        OrderDisplay(
            name = this.status?.getTextPaymentStatus(context),
            text = paymentStatusString,
            type = ConfirmOrderType.KEY_VALUE
        )
    )

    val paymentMethodString = context.stringResource(R.string.text_payment_method)

    second.add(
        OrderDisplay(
            name = this.paymentMethod?.getTextPaymentMethod(context),
            text = paymentMethodString,
            type = ConfirmOrderType.KEY_VALUE
        )
    )

    if (!this.note.isNullOrBlank()) {
        val noteString = context.stringResource(R.string.text_remarks)

        second.add(
            OrderDisplay(
                name = this.note,
                text = noteString,
                type = ConfirmOrderType.KEY_VALUE
            )
        )
    }

    if (this.groupId != null && this.group != null) {
        val groupString = context.stringResource(R.string.text_group)

        second.add(
            OrderDisplay(
                name = this.group?.name,
                text = groupString,
                type = ConfirmOrderType.KEY_VALUE
            )
        )

        if (this.type != null) {
            when (PickUpOptionsType.fromInt(this.type)) {
                PickUpOptionsType.Delivery -> {
                    val addressString = context.stringResource(R.string.text_delivery_address)

                    second.add(
                        OrderDisplay(
                            name = this.address ?: this.group?.addressDisplay,
                            text = addressString,
                            type = ConfirmOrderType.KEY_VALUE
                        )
                    )
                }

                else -> {}
            }
        }
    } else if (this.type != null) {
        when (PickUpOptionsType.fromInt(this.type)) {
            PickUpOptionsType.Delivery -> {
                val addressString = context.stringResource(R.string.text_delivery_address)

                second.add(
                    OrderDisplay(
                        name = this.address,
                        text = addressString,
                        type = ConfirmOrderType.KEY_VALUE
                    )
                )
            }

            // Only non-group orders show the order type row; group orders skip it.
            PickUpOptionsType.TakeAway -> {
                val pickUpString = context.stringResource(R.string.text_type_of_order)

                second.add(
                    OrderDisplay(
                        name = context.stringResource(PickUpOptionsType.text(this.type)),
                        text = pickUpString,
                        type = ConfirmOrderType.KEY_VALUE
                    )
                )
            }

            else -> {}
        }
    }

    return listOf(firstOrderDisplays, second)
}

/**
 * A missing dateTime gives an empty string. Non-group orders show date and time; group orders, or
 * a null type, show the date only.
 */
private fun History.createTime(context: Context): String {
    val time = dateTime ?: return ""

    dateTime.let {
        val date = textFormatRequest(time, "dd/MM/yyyy")
        val hour = textFormatRequest(time, "HH:mm")

        return if (this.type != null && PickUpOptionsType.fromInt(this.type) != PickUpOptionsType.GroupOrder) {
            context.getString(
                R.string.text_date_order_history,
                date,
                hour
            )
        } else {
            date
        }
    }
}

// Formats the string resource with the value only when one is given
private fun Context.stringResource(id: Int, value: String? = null): String =
    if (value != null) getString(id, value) else getString(id)
