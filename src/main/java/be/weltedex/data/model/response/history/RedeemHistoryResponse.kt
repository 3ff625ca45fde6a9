package be.weltedex.data.model.response.history

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The loyalty reward redeemed on an order (History.redeemHistory).
 *
 * The Parcelable is written by hand because History reads it with
 * `RedeemHistoryResponse.createFromParcel(p)`, which needs a companion named CREATOR.
 */
@Serializable
data class RedeemHistoryResponse(
    @SerialName("id") val id: Long? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 0 stands for a null id and 1 goes before a present one. createFromParcel reads
        // the flag first, so both sides must keep this order.
        parcel.writeInt(if (id == null) 0 else 1)
        if (id != null) {
            parcel.writeLong(id)
        }
    }

    companion object CREATOR : Parcelable.Creator<RedeemHistoryResponse> {
        override fun createFromParcel(parcel: Parcel): RedeemHistoryResponse = RedeemHistoryResponse(
            id = if (parcel.readInt() == 0) null else parcel.readLong(),
        )

        override fun newArray(size: Int): Array<RedeemHistoryResponse?> = arrayOfNulls(size)
    }
}
