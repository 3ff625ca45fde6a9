package be.weltedex.data.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The time slots returned for one date and order type.
 */
@Parcelize
@Serializable
data class CartTimeSlotRP(
    @SerialName("data") val data: List<CartTimeslot>? = null,
) : Parcelable
