/*
 * Models one order from the order-history API and builds the rows an order-detail screen shows for
 * it. The History data class is filled by kotlinx.serialization from snake_case JSON fields. It
 * also carries a hand-written Parcelable encoding: writeToParcel and CREATOR walk the same fields
 * in the same order, so one cannot change without the other. The companion's DiffUtil callback
 * compares entries for list adapters. The top-level extensions derive the display code and order
 * type, and turn a History into two lists of OrderDisplay rows (items with prices, then order
 * details) that createTime and stringResource help format.
 */
package be.weltedex.data.model.response.history

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import be.weltedex.R
import be.weltedex.config.PickUpOptionsType
import be.weltedex.coreSDK.base.DateSerializer
import be.weltedex.coreSDK.extensions.textFormatRequest
import be.weltedex.data.model.request.order.getTextPaymentStatus
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.loyalty.DiscountType
import be.weltedex.data.model.response.option.OptionResponse
import be.weltedex.data.model.response.payment.getTextPaymentMethod
import be.weltedex.data.model.response.product.CouponResult
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.workspace.WorkspaceDelivery
import java.time.LocalDateTime
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable or defaulted, so JSON with missing keys still decodes. createdAt and
 * dateTime go through DateSerializer, and isTestAccount defaults to false.
 */
@Serializable
data class History(
    val id: Long? = null,
    val code: Long? = null,
    @SerialName("parent_code")
    val parentCode: Long? = null,
    @SerialName("parent_id")
    val parentId: Long? = null,
    @SerialName("created_at")
    @Serializable(with = DateSerializer::class)
    val createdAt: LocalDateTime? = null,
    @SerialName("date_time")
    @Serializable(with = DateSerializer::class)
    val dateTime: LocalDateTime? = null,
    @SerialName("workspace_id")
    val workspaceID: Long? = null,
    val workspace: Restaurant? = null,
    @SerialName("coupon_id")
    val couponID: Long? = null,
    @SerialName("coupon_code")
    val couponCode: String? = null,
    val coupon: CouponResult? = null,
    @SerialName("user_id")
    val userID: Long? = null,
    @SerialName("group_id")
    val groupId: Long? = null,
    val group: Group? = null,
    @SerialName("payment_method")
    val paymentMethod: Int? = null,
    @SerialName("payment_method_display")
    val paymentMethodDisplay: String? = null,
    @SerialName("payment_status")
    val paymentStatus: String? = null,
    @SerialName("payment_status_display")
    val paymentStatusDisplay: String? = null,
    val address: String? = null,
    val status: Int? = null,
    @SerialName("status_display")
    val statusDisplay: String? = null,
    val address_type: Int? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    val type: Int? = null,
    val note: String? = null,
    val subtotal: Double? = null,
    @SerialName("total_price")
    val totalPrice: Double? = null,
    @SerialName("total_paid")
    val totalPaid: Double? = null,
    val currency: String? = null,
    @SerialName("items_count")
    val itemsCount: Long? = null,
    val items: MutableList<OrderProduct>? = null,
    @SerialName("coupon_discount")
    val couponDiscount: Double? = null,
    @SerialName("redeem_discount")
    val redeemDiscount: Double? = null,
    @SerialName("group_discount")
    val groupDiscount: Double? = null,
    @SerialName("redeem_history")
    val redeemHistory: RedeemHistoryResponse? = null,
    @SerialName("redeem_history_id")
    val redeemHistoryId: Long? = null,
	@SerialName("setting_delivery_condition")
	val settingDeliveryCondition: WorkspaceDelivery? = null,
    @SerialName("is_test_account")
    val isTestAccount:Boolean = false
) : Parcelable {
    // Returns 0 because no field is written as a file descriptor.
    override fun describeContents(): Int {
        return 0
    }


    // Writes each field in declaration order. Each nullable number and nested object is preceded
    // by an int flag, 1 when present and 0 when null, and the value follows only when the flag is
    // 1. For example, a null parentCode takes one int, while parentCode 12 takes an int 1 followed
    // by a long 12. Strings go through writeString, which encodes null itself, so they need no
    // flag. CREATOR.createFromParcel must read in exactly this order, or every later field is read
    // from the wrong bytes.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (id == null) 0 else 1)
        if (id != null) {
            dest.writeLong(id)
        }
        dest.writeInt(if (code ==null) 0 else 1)
        if (code != null) {
            dest.writeLong(code)
        }
        dest.writeInt(if (parentCode == null) 0 else 1)
        if (parentCode != null) {
            dest.writeLong(parentCode)
        }
        dest.writeInt(if (parentId == null) 0 else 1)
        if (parentId != null) {
            dest.writeLong(parentId)
        }
        // LocalDateTime is java.io.Serializable, so dates are written without a flag.
        // writeSerializable also encodes null, and the reader casts the result back to
        // LocalDateTime?.
        dest.writeSerializable(createdAt)
        dest.writeSerializable(dateTime)
        dest.writeInt(if (workspaceID == null) 0 else 1)
        if (workspaceID != null) {
            dest.writeLong(workspaceID)
        }
        // Nested objects are written inline through their own writeToParcel, with no class name.
        // The reader must call the matching createFromParcel for the same type at the same
        // position.
        dest.writeInt(if (workspace == null) 0 else 1)
        if (workspace != null) {
            workspace.writeToParcel(dest,flags)
        }
        dest.writeInt(if (couponID == null) 0 else 1)
        if (couponID != null) {
            dest.writeLong(couponID)
        }
        dest.writeString(couponCode)
        dest.writeInt(if (coupon == null) 0 else 1)
        if (coupon != null) {
            coupon.writeToParcel(dest,flags)
        }
        dest.writeInt(if (userID == null) 0 else 1)
        if (userID != null) {
            dest.writeLong(userID)
        }
        dest.writeInt(if (groupId == null) 0 else 1)
        if (groupId != null) {
            dest.writeLong(groupId)
        }
        dest.writeInt(if (group == null) 0 else 1)
        if (group != null) {
            group.writeToParcel(dest,flags)
        }
        dest.writeInt(if (paymentMethod == null) 0 else 1)
        if (paymentMethod != null) {
            dest.writeInt(paymentMethod)
        }
        dest.writeString(paymentMethodDisplay)
        dest.writeString(paymentStatus)
        dest.writeString(paymentStatusDisplay)
        dest.writeString(address)
        dest.writeInt(if(status == null) 0 else 1)
        if (status != null) {
            dest.writeInt(status)
        }
        dest.writeString(statusDisplay)
        // The flag condition is written the other way round here, but the encoding is unchanged: 1
        // still means present.
        dest.writeInt(if(address_type != null) 1 else 0)
        if (address_type!=null){
            dest.writeInt(address_type)
        }
        dest.writeInt(if(lat != null) 1 else 0)
        if (lat!=null){
            dest.writeDouble(lat)
        }
        dest.writeInt(if(lng != null) 1 else 0)
        if (lng!=null){
            dest.writeDouble(lng)
        }
        dest.writeInt(if(type != null) 1 else 0)
        if (type!=null){
            dest.writeInt(type)
        }
        dest.writeString(note)
        dest.writeInt(if (subtotal == null) 0 else 1)
        if (subtotal != null) {
            dest.writeDouble(subtotal)
        }
        dest.writeInt(if (totalPrice == null) 0 else 1)
        if (totalPrice != null) {
            dest.writeDouble(totalPrice)
        }
        dest.writeInt(if (totalPaid == null) 0 else 1)
        if (totalPaid != null) {
            dest.writeDouble(totalPaid)
        }
        dest.writeString(currency)
        dest.writeInt(if(itemsCount == null) 0 else 1)
        if (itemsCount != null) {
            dest.writeLong(itemsCount)
        }
        // A list is written as the presence flag, then its size, then each item in order. Two
        // products, for example, give 1, 2, product, product. An empty, non-null list writes 1 and
        // 0 with no items after it.
        dest.writeInt(if (items == null) 0 else 1)
        if (items != null) {
            dest.writeInt(items.size)
            items.forEach {
                it.writeToParcel(dest,flags)
            }
        }
        dest.writeInt(if (couponDiscount == null) 0 else 1)
        if (couponDiscount != null) {
            dest.writeDouble(couponDiscount)
        }
        dest.writeInt(if (redeemDiscount == null) 0 else 1)
        if (redeemDiscount != null) {
            dest.writeDouble(redeemDiscount)
        }
        dest.writeInt(if (groupDiscount == null) 0 else 1)
        if (groupDiscount != null) {
            dest.writeDouble(groupDiscount)
        }
        dest.writeInt(if (redeemHistory == null) 0 else 1)
        if (redeemHistory != null) {
            redeemHistory.writeToParcel(dest,flags)
        }
        dest.writeInt(if (redeemHistoryId == null) 0 else 1)
        if (redeemHistoryId != null) {
            dest.writeLong(redeemHistoryId)
        }
        dest.writeInt(if (settingDeliveryCondition == null) 0 else 1)
        if (settingDeliveryCondition != null) {
            settingDeliveryCondition.writeToParcel(dest,flags)
        }
        // The boolean is written as an int, and the reader treats any non-zero value as true.
        dest.writeInt(if(isTestAccount) 1 else 0 )
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * machinery looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<History?> = object : Parcelable.Creator<History?> {
            // Kotlin evaluates call arguments in the order they appear in the source, even when
            // they are named. That order is what makes this list consume the parcel in the
            // sequence writeToParcel produced it. Each flagged field first reads the int, and
            // reads the value only when the int is non-zero. Reordering these lines shifts every
            // read after the change.
            override fun createFromParcel(parcel: Parcel): History? {
                return History(
                    id = if (parcel.readInt() == 0) null else parcel.readLong(),
                    code = if (parcel.readInt() == 0) null else parcel.readLong(),
                    parentCode = if (parcel.readInt() == 0) null else parcel.readLong(),
                    parentId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    createdAt = parcel.readSerializable() as LocalDateTime?,
                    dateTime = parcel.readSerializable() as LocalDateTime?,
                    workspaceID = if (parcel.readInt() == 0) null else parcel.readLong(),
                    workspace = if (parcel.readInt() == 0) null else Restaurant.createFromParcel(parcel),
                    couponID = if (parcel.readInt() == 0) null else parcel.readLong(),
                    couponCode = parcel.readString(),
                    coupon = if (parcel.readInt() == 0) null else parcelableCreator<CouponResult>().createFromParcel(parcel),
                    userID = if (parcel.readInt() == 0) null else parcel.readLong(),
                    groupId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    group = if (parcel.readInt() == 0) null else Group.createFromParcel(parcel),
                    paymentMethod = if (parcel.readInt() == 0) null else parcel.readInt(),
                    paymentMethodDisplay = parcel.readString(),
                    paymentStatus = parcel.readString(),
                    paymentStatusDisplay = parcel.readString(),
                    address = parcel.readString(),
                    status = if (parcel.readInt() == 0) null else parcel.readInt(),
                    statusDisplay = parcel.readString(),
                    address_type = if (parcel.readInt() == 0) null else parcel.readInt(),
                    lat = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    lng = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    type = if (parcel.readInt() == 0) null else parcel.readInt(),
                    note = parcel.readString(),
                    subtotal = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    totalPrice = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    totalPaid = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    currency = parcel.readString(),
                    itemsCount = if (parcel.readInt() == 0) null else parcel.readLong(),
                    items = if (parcel.readInt() == 0) null else mutableListOf<OrderProduct>().apply {
                        // The size is read only after the presence flag, and exactly that many
                        // OrderProduct entries follow it in the parcel.
                        val sizeOfList = parcel.readInt()
                        (0 until sizeOfList).forEach { _ ->
                            add(OrderProduct.createFromParcel(parcel))
                        }
                    },
                    couponDiscount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    redeemDiscount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    groupDiscount = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    redeemHistory = if (parcel.readInt() == 0) null else RedeemHistoryResponse.createFromParcel(parcel),
                    redeemHistoryId = if (parcel.readInt() == 0) null else parcel.readLong(),
                    settingDeliveryCondition = if(parcel.readInt() == 0) null else WorkspaceDelivery.createFromParcel(parcel),
                    isTestAccount = parcel.readInt() != 0
                )
            }

            // Returns an array of nulls of the requested length, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<History?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Entries count as the same item when their ids match, so two entries that both have a
         * null id also match. The contents check uses the data-class equals, which covers every
         * constructor property, including the items list and nested objects.
         */
        val diff = object : DiffUtil.ItemCallback<History>() {
            override fun areItemsTheSame(oldItem: History, newItem: History): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: History, newItem: History): Boolean {
                return oldItem == newItem
            }
        }
    }

}

/**
 * Returns null when there is no option. Otherwise it replaces option.optionItems with the nested
 * optionItem of each entry, drops null ones and marks every kept item as selected. The option is
 * changed in place and returned as the same instance. If optionItems is null, option.optionItems
 * becomes null.
 */
internal fun OrderOptions.toOptionsResponse(): OptionResponse? {
    this.option ?: return null
    val itemsList = this.optionItems?.mapNotNull { it.optionItem }
    itemsList?.forEach { it.isSelected = true }
    this.option.optionItems = itemsList
    return this.option
}

/**
 * A null receiver gives an empty string. A group sub-order, meaning both parentId and groupId are
 * set, shows parentCode; any other order shows code. Both are zero-padded to at least three
 * digits, so 7 becomes "007" and 1234 stays "1234".
 */
fun History?.getCodeString() = when {
    this == null -> ""
    this.parentId != null && this.groupId != null -> String.format("%03d", this.parentCode)
    else -> String.format("%03d", this.code)
}

/**
 * Group orders are recognised only when both groupId and the group object are present, and they
 * win over type. Otherwise type is mapped with PickUpOptionsType.fromInt, and a null type gives
 * null.
 */
fun History.getOrderType() = if (this.groupId != null && this.group != null) {
    PickUpOptionsType.GroupOrder
} else {
    this.type?.let { PickUpOptionsType.fromInt(it) }
}

/**
 * Returns two sections in a fixed order. The first holds the ordered items followed by price rows.
 * The second holds details such as code, restaurant, time, payment, remarks, group and address.
 * Rows are added conditionally, so the number of rows varies from one order to another.
 */
fun History.createOrderViewData(context: Context): List<List<OrderDisplay>> {
    val firstOrderDisplays = mutableListOf<OrderDisplay>()

    // The section opens with a title row, followed by the restaurant name as a description row.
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
        // Product rows are added only when items is non-null and non-empty, so an order without
        // items goes straight from the description to the divider.
        if (!this@createOrderViewData.items.isNullOrEmpty()) {
            addAll(this@createOrderViewData.items.map {
                OrderDisplay(
                    product = it,
                    type = ConfirmOrderType.CART
                )
            })
        }
    }

    // The divider separates the product rows from the price rows below it.
    firstOrderDisplays.add(OrderDisplay(type = ConfirmOrderType.DIVIDER))

    // The subtotal and discount block appears only when something changes the total, so a plain
    // order shows the total alone. A group with discountType NONE does not count.
    if (this.couponID != null && this.coupon != null ||
        this.redeemHistoryId != null && this.redeemHistory != null ||
        this.settingDeliveryCondition != null ||
        this.groupId != null && this.group != null && this.group.discountType != DiscountType.NONE
    ) {
        // The subtotal row can carry a null price when the API sent no subtotal.
        firstOrderDisplays.add(
            OrderDisplay(
                price = this.subtotal,
                type = ConfirmOrderType.SUB_TOTAL
            )
        )

        // Unlike the condition on the enclosing block, this row also needs groupDiscount to be
        // non-null. All discount rows use the COUPON type and differ only in their label text.
        if (this.groupId != null && this.group != null && this.group.discountType != DiscountType.NONE && this.groupDiscount != null) {
            val discountString = context.getString(R.string.text_group_discount)

            firstOrderDisplays.add(
                OrderDisplay(
                    price = this.groupDiscount,
                    text = discountString,
                    type = ConfirmOrderType.COUPON
                )
            )
        }

        // This row checks only coupon. It can therefore appear when the block was entered for
        // another reason and couponID is null.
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

        // As with the coupon row, only redeemHistory is checked. The price is redeemDiscount,
        // which may be null.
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

        // Delivery fees are listed only for delivery orders that are not group orders, so a group
        // delivery shows no fee row. The price is null when settingDeliveryCondition is missing.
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

    // The total row is always added, whether or not the discount block was shown.
    firstOrderDisplays.add(
        OrderDisplay(
            price = this.totalPrice,
            type = ConfirmOrderType.TOTAL
        )
    )

    val second = mutableListOf<OrderDisplay>()

    // Group orders use a different title resource. Both titles embed getCodeString, which for a
    // group sub-order shows the parent code.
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

    // createTime returns an empty name when dateTime is null, so the row is still added.
    second.add(
        OrderDisplay(
            name = this.createTime(context),
            type = ConfirmOrderType.DATE_TIME,
        )
    )

    val paymentStatusString = context.stringResource(R.string.text_payment_status)

    // The payment status text is derived from the status field. When status is null, the row has a
    // null name.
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

    // Remarks are added only when the note contains something other than whitespace.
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

    // Group orders add the group name. For a delivery type, they add the address, falling back to
    // the group's addressDisplay when the order's own address is null.
    if (this.groupId != null && this.group != null) {
        val groupString = context.stringResource(R.string.text_group)

        second.add(
            OrderDisplay(
                name = this.group.name,
                text = groupString,
                type = ConfirmOrderType.KEY_VALUE
            )
        )

        // For group orders, only Delivery adds a row; every other type adds nothing.
        if (this.type != null) {
            when (PickUpOptionsType.fromInt(this.type)) {
                PickUpOptionsType.Delivery -> {
                    val addressString = context.stringResource(R.string.text_delivery_address)

                    second.add(
                        OrderDisplay(
                            name = this.address ?: this.group.addressDisplay,
                            text = addressString,
                            type = ConfirmOrderType.KEY_VALUE
                        )
                    )
                }

                else -> {}
            }
        }
    } else if (this.type != null) {
        // For orders outside a group, Delivery shows the address, which may be null. TakeAway
        // shows the order-type label from the resource that PickUpOptionsType.text returns. Any
        // other type adds nothing.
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

    // The item section comes first, then the detail section.
    return listOf(firstOrderDisplays, second)
}

/**
 * Formats dateTime as "dd/MM/yyyy" and "HH:mm" through textFormatRequest, and returns an empty
 * string when it is null. The date and hour are combined through a resource only when type is set
 * and does not map to GroupOrder. For example, a null type or a group type gives the date alone.
 */
private fun History.createTime(context: Context): String {
    val time = dateTime ?: return ""

    // time already holds the non-null dateTime, and the formatting below uses time rather than the
    // let parameter.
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
