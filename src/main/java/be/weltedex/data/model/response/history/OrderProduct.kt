package be.weltedex.data.model.response.history

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product line of a placed order (History.items): the product's id, its name, the quantity, the
 * line's total and the options chosen.
 *
 * The Parcelable is written by hand because History reads it with
 * `OrderProduct.createFromParcel(p)`, which needs a companion named CREATOR.
 */
@Serializable
data class OrderProduct(
    @SerialName("id") val id: Long? = null,
    @SerialName("name") val name: String? = null,
    @SerialName("quantity") val quantity: Int? = null,
    @SerialName("total_price") val totalPrice: Double? = null,
    @SerialName("options") val options: List<OrderOptions>? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable number is preceded by an int flag, 0 for null and 1 when present, because
        // writeLong, writeInt and writeDouble cannot carry null. createFromParcel reads the flag
        // and then the value in this same order.
        parcel.writeInt(if (id == null) 0 else 1)
        if (id != null) {
            parcel.writeLong(id)
        }
        parcel.writeString(name)
        parcel.writeInt(if (quantity == null) 0 else 1)
        if (quantity != null) {
            parcel.writeInt(quantity)
        }
        parcel.writeInt(if (totalPrice == null) 0 else 1)
        if (totalPrice != null) {
            parcel.writeDouble(totalPrice)
        }
        // writeTypedList writes -1 for a null list, so createTypedArrayList gives back null, not
        // an empty list.
        parcel.writeTypedList(options)
    }

    companion object CREATOR : Parcelable.Creator<OrderProduct> {
        override fun createFromParcel(parcel: Parcel): OrderProduct = OrderProduct(
            id = if (parcel.readInt() == 0) null else parcel.readLong(),
            name = parcel.readString(),
            quantity = if (parcel.readInt() == 0) null else parcel.readInt(),
            totalPrice = if (parcel.readInt() == 0) null else parcel.readDouble(),
            options = parcel.createTypedArrayList(parcelableCreator<OrderOptions>()),
        )

        override fun newArray(size: Int): Array<OrderProduct?> = arrayOfNulls(size)
    }
}
