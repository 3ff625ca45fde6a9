package be.weltedex.data.model.response.product

import android.os.Parcel
import android.os.Parcelable
import be.weltedex.config.PickUpOptionsType
import be.weltedex.data.model.response.loyalty.DiscountType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A group order (a company or club ordering together at one workspace). A group is either
 * delivered to its own address or picked up, may limit which products can be ordered, and may
 * give a discount on the whole order.
 *
 * The Parcelable is written by hand because callers use both `Group.CREATOR.createFromParcel(p)`
 * and `Group.createFromParcel(p)`; both need a companion named CREATOR.
 */
@Serializable
data class Group(
    @SerialName("id") val id: Long? = null,
    @SerialName("name") val name: String? = null,
    /** A PickUpOptionsType value: Delivery when the group is delivered, TakeAway otherwise. */
    @SerialName("type") val type: Int? = null,
    /** The group's address, ready for display. */
    @SerialName("address_display") val addressDisplay: String? = null,
    /** When true, only the products listed in products can be ordered. */
    @SerialName("is_product_limit") val productLimit: Boolean? = null,
    @SerialName("products") val products: List<Product>? = null,
    @SerialName("discount_type") @DiscountType val discountType: Int? = null,
    /** The fixed amount, for a FIXED discountType. */
    @SerialName("discount") val discount: Double? = null,
    /** The percentage, for a PERCENTAGE discountType. */
    @SerialName("percentage") val percentage: Double? = null,
    /** The time the group's order is received, as a time-slot string. */
    @SerialName("receive_time") val receiveTime: String? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order here must match createFromParcel. Nullable numbers and flags go through
     * writeValue, which records null itself; products goes through writeTypedList, which writes -1
     * for null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue puts a type tag before each value, so readValue returns the same boxed type
        // (Long, Int, Boolean, Double) or null. The casts in createFromParcel depend on each field
        // keeping its Kotlin type.
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeValue(type)
        parcel.writeString(addressDisplay)
        parcel.writeValue(productLimit)
        // Read back with Product.CREATOR, so Product's own write and read order must also agree.
        parcel.writeTypedList(products)
        parcel.writeValue(discountType)
        parcel.writeValue(discount)
        parcel.writeValue(percentage)
        parcel.writeString(receiveTime)
    }

    companion object CREATOR : Parcelable.Creator<Group> {
        /**
         * Reads follow writeToParcel field by field. A field added on one side only makes every
         * later read take the wrong bytes.
         */
        override fun createFromParcel(parcel: Parcel): Group {
            val loader = Group::class.java.classLoader
            return Group(
                id = parcel.readValue(loader) as Long?,
                name = parcel.readString(),
                type = parcel.readValue(loader) as Int?,
                addressDisplay = parcel.readString(),
                productLimit = parcel.readValue(loader) as Boolean?,
                products = parcel.createTypedArrayList(Product.CREATOR),
                discountType = parcel.readValue(loader) as Int?,
                discount = parcel.readValue(loader) as Double?,
                percentage = parcel.readValue(loader) as Double?,
                receiveTime = parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Group?> = arrayOfNulls(size)
    }
}

/**
 * True when the group limits the products that can be ordered. A null group, or one without the
 * flag, is not limited.
 */
fun Group?.isProductLimit(): Boolean = this?.productLimit == true

/**
 * True when the group's order is delivered rather than picked up.
 */
fun Group.isSupportDelivery(): Boolean = type == PickUpOptionsType.Delivery.value
