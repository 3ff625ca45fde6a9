package be.weltedex.data.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One page of restaurants from the near, ordered and liked lists.
 */
@Parcelize
@Serializable
data class RestaurantRP(
    @SerialName("data") val data: List<Restaurant>? = null,
) : Parcelable
