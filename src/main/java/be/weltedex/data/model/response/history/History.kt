package be.weltedex.data.model.response.history

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import be.weltedex.coreSDK.base.DateSerializer
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.product.CouponResult
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.workspace.WorkspaceDelivery
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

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
    // There are no file descriptors to report, so this returns 0.
    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable non-string field is written as an int flag (0 for null, 1 for present)
        // followed by the value only when present. The reader checks the flag for 0 alone, so any
        // nonzero flag means present.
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
        // The two date fields carry no presence flag because writeSerializable already encodes
        // null, and readSerializable returns null for it. The cast back to LocalDateTime relies on
        // that.
        dest.writeSerializable(createdAt)
        dest.writeSerializable(dateTime)
        dest.writeInt(if (workspaceID == null) 0 else 1)
        if (workspaceID != null) {
            dest.writeLong(workspaceID)
        }
        dest.writeInt(if (workspace == null) 0 else 1)
        if (workspace != null) {
            // Nested objects are written in place with the same parcel and flags, so their own
            // layout sits inside this one. The matching createFromParcel call has to consume
            // exactly the bytes written here.
            workspace.writeToParcel(dest,flags)
        }
        dest.writeInt(if (couponID == null) 0 else 1)
        if (couponID != null) {
            dest.writeLong(couponID)
        }
        // Strings are written without a flag because writeString accepts null and readString
        // returns it unchanged.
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
        // This flag is built with the condition the other way round but still writes 1 for
        // present, which matches the reader's test for 0.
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
        // A list is written as its flag, then its size, then each element in order. For example,
        // two items produce 1, 2, item0, item1, and a null list produces just 0. An empty list
        // writes 1, 0 and reads back as an empty list, not null.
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
        // isTestAccount is not nullable, so it is stored directly as 1 or 0 with no separate flag.
        // Any nonzero int reads back as true.
        dest.writeInt(if(isTestAccount) 1 else 0 )
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<History?> = object : Parcelable.Creator<History?> {
            // The return type is nullable only to match Creator<History?>. This method itself
            // always returns an instance.
            override fun createFromParcel(position: Parcel): History? {
                // Fields are read back in exactly the order writeToParcel wrote them, and Kotlin
                // evaluates named arguments in the order written here, not in constructor order.
                // Moving one argument line, or one write above, shifts every later read onto the
                // wrong bytes.
                return History(
                    id = if (position.readInt() == 0) null else position.readLong(),
                    code = if (position.readInt() == 0) null else position.readLong(),
                    parentCode = if (position.readInt() == 0) null else position.readLong(),
                    parentId = if (position.readInt() == 0) null else position.readLong(),
                    createdAt = position.readSerializable() as LocalDateTime?,
                    dateTime = position.readSerializable() as LocalDateTime?,
                    workspaceID = if (position.readInt() == 0) null else position.readLong(),
                    workspace = if (position.readInt() == 0) null else Restaurant.createFromParcel(position),
                    couponID = if (position.readInt() == 0) null else position.readLong(),
                    couponCode = position.readString(),
                    coupon = if (position.readInt() == 0) null else CouponResult.createFromParcel(position),
                    userID = if (position.readInt() == 0) null else position.readLong(),
                    groupId = if (position.readInt() == 0) null else position.readLong(),
                    group = if (position.readInt() == 0) null else Group.createFromParcel(position),
                    paymentMethod = if (position.readInt() == 0) null else position.readInt(),
                    paymentMethodDisplay = position.readString(),
                    paymentStatus = position.readString(),
                    paymentStatusDisplay = position.readString(),
                    address = position.readString(),
                    status = if (position.readInt() == 0) null else position.readInt(),
                    statusDisplay = position.readString(),
                    address_type = if (position.readInt() == 0) null else position.readInt(),
                    lat = if (position.readInt() == 0) null else position.readDouble(),
                    lng = if (position.readInt() == 0) null else position.readDouble(),
                    type = if (position.readInt() == 0) null else position.readInt(),
                    note = position.readString(),
                    subtotal = if (position.readInt() == 0) null else position.readDouble(),
                    totalPrice = if (position.readInt() == 0) null else position.readDouble(),
                    totalPaid = if (position.readInt() == 0) null else position.readDouble(),
                    currency = position.readString(),
                    itemsCount = if (position.readInt() == 0) null else position.readLong(),
                    items = if (position.readInt() == 0) null else mutableListOf<OrderProduct>().apply {
                        // The count is read before any element, so an empty list reads zero
                        // elements and leaves the parcel positioned on the couponDiscount flag.
                        val sizeOfList = position.readInt()
                        (0 until sizeOfList).forEach { _ ->
                            add(OrderProduct.createFromParcel(position))
                        }
                    },
                    couponDiscount = if (position.readInt() == 0) null else position.readDouble(),
                    redeemDiscount = if (position.readInt() == 0) null else position.readDouble(),
                    groupDiscount = if (position.readInt() == 0) null else position.readDouble(),
                    redeemHistory = if (position.readInt() == 0) null else RedeemHistoryResponse.createFromParcel(position),
                    redeemHistoryId = if (position.readInt() == 0) null else position.readLong(),
                    settingDeliveryCondition = if(position.readInt() == 0) null else WorkspaceDelivery.createFromParcel(position),
                    isTestAccount = position.readInt() != 0
                )
            }

            // The array starts filled with nulls, which is why the creator is typed with History?.
            override fun newArray(size: Int): Array<History?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Used by list adapters to tell item identity apart from item content.
         */
        val diff = object : DiffUtil.ItemCallback<History>() {
            override fun areItemsTheSame(oldItem: History, newItem: History): Boolean {
                // Items are matched by id alone, so two entries whose ids are both null count as
                // the same item.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: History, newItem: History): Boolean {
                // This uses data-class equality over every constructor field, including nested
                // objects and the mutable items list. Changing an element of that list in place
                // therefore changes the result for both copies that share it.
                return oldItem == newItem
            }
        }
    }

}
