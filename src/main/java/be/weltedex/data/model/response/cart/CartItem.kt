package be.weltedex.data.model.response.cart

import android.os.Parcel
import android.os.Parcelable
import be.weltedex.data.model.response.option.OptionResponse
import be.weltedex.data.model.response.product.Product
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One line of the cart: a product, how many of it, and the options chosen for it. A line is
 * identified by createdAt, since the same product can sit on several lines with other options.
 *
 * The Parcelable is written by hand so that both `CartItem.CREATOR.createFromParcel(p)` and
 * `CartItem.createFromParcel(p)` compile; a @Parcelize CREATOR is not visible from Kotlin.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class CartItem(
    @SerialName("products") val products: Product,
    // Always written: a default left out would come back as another time when the cart is read.
    @EncodeDefault @SerialName("created_at") val createdAt: Long = System.currentTimeMillis(),
    @EncodeDefault @SerialName("updated_at") var updatedAt: Long = System.currentTimeMillis(),
    @SerialName("quantities") var quantities: Int = 1,
    @SerialName("options") var options: List<OptionResponse>? = null,
    @SerialName("min_vat") val minVat: Boolean = false,
    /** Set by the discount walks in CartItemLocal.kt; it holds the result of the last walk. */
    @SerialName("available_discount") var availableDiscount: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order here must match createFromParcel. options goes through writeTypedList, which
     * writes -1 for a null list, so no separate presence flag is needed.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Product goes first, through its own writeToParcel, and createFromParcel reads it first
        // with Product.CREATOR; the two must stay in step.
        products.writeToParcel(parcel, flags)
        // createdAt is parcelled, not defaulted, so the line keeps its identity across a parcel
        // round trip.
        parcel.writeLong(createdAt)
        parcel.writeLong(updatedAt)
        parcel.writeInt(quantities)
        parcel.writeTypedList(options)
        // Booleans go in as ints 1 and 0 and come back through readInt() != 0.
        parcel.writeInt(if (minVat) 1 else 0)
        parcel.writeInt(if (availableDiscount) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CartItem> {
        /**
         * Kotlin evaluates named arguments in the order they are written, so the reads happen top
         * to bottom in the same order writeToParcel wrote them.
         */
        override fun createFromParcel(parcel: Parcel): CartItem = CartItem(
            products = Product.CREATOR.createFromParcel(parcel),
            createdAt = parcel.readLong(),
            updatedAt = parcel.readLong(),
            quantities = parcel.readInt(),
            options = parcel.createTypedArrayList(parcelableCreator<OptionResponse>()),
            minVat = parcel.readInt() != 0,
            availableDiscount = parcel.readInt() != 0,
        )

        override fun newArray(size: Int): Array<CartItem?> = arrayOfNulls(size)
    }
}
