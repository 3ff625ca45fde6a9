package be.weltedex.data.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One group on the home tab. Tapping it opens the search for NEAR and the category detail
 * otherwise.
 */
@Parcelize
@Serializable
data class TabHomeGroup(
    @SerialName("type") val type: RestaurantType? = null,
) : Parcelable
