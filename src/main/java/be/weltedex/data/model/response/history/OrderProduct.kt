package be.weltedex.data.model.response.history

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product line of a placed order (History.items).
 *
 * The Parcelable is written by hand because History reads it with
 * `OrderProduct.createFromParcel(p)`, which needs a companion named CREATOR.
 */
@Serializable
data class OrderProduct(
    @SerialName("id") val id: Long? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (id == null) 0 else 1)
        if (id != null) {
            parcel.writeLong(id)
        }
    }

    companion object CREATOR : Parcelable.Creator<OrderProduct> {
        override fun createFromParcel(parcel: Parcel): OrderProduct = OrderProduct(
            id = if (parcel.readInt() == 0) null else parcel.readLong(),
        )

        override fun newArray(size: Int): Array<OrderProduct?> = arrayOfNulls(size)
    }
}
