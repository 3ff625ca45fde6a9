package be.weltedex.data.model.response.workspace

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A delivery condition of a workspace: the fee charged for delivery to an address it covers. Its
 * id goes with the order as the delivery condition.
 *
 * The Parcelable is written by hand because callers use both `WorkspaceDelivery.CREATOR` and
 * `WorkspaceDelivery.createFromParcel`. Each field is a 1/0 presence flag followed by the value
 * when present.
 */
@Serializable
data class WorkspaceDelivery(
    @SerialName("id") val id: Long? = null,
    @SerialName("price") val price: Double? = null,
    /** The least an order must cost to be delivered under this condition. */
    @SerialName("price_min") val priceMin: Double? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each field is a 1/0 presence flag and then its value only when present, so a null reads
        // back as null and not as 0. createFromParcel reads in this exact order, so add, drop or
        // move a field in both places together.
        parcel.writeInt(if (id == null) 0 else 1)
        if (id != null) parcel.writeLong(id)
        parcel.writeInt(if (price == null) 0 else 1)
        if (price != null) parcel.writeDouble(price)
        parcel.writeInt(if (priceMin == null) 0 else 1)
        if (priceMin != null) parcel.writeDouble(priceMin)
    }

    /**
     * The companion is named CREATOR so that it compiles to the static CREATOR field that
     * Parcelable looks up on the class.
     */
    companion object CREATOR : Parcelable.Creator<WorkspaceDelivery> {
        // Reads in the order writeToParcel writes.
        override fun createFromParcel(parcel: Parcel): WorkspaceDelivery = WorkspaceDelivery(
            id = if (parcel.readInt() == 0) null else parcel.readLong(),
            price = if (parcel.readInt() == 0) null else parcel.readDouble(),
            priceMin = if (parcel.readInt() == 0) null else parcel.readDouble(),
        )

        override fun newArray(size: Int): Array<WorkspaceDelivery?> = arrayOfNulls(size)
    }
}
