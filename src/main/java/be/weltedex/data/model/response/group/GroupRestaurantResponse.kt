package be.weltedex.data.model.response.group

import android.os.Parcelable
import be.weltedex.data.model.response.Restaurant
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A group of restaurants that share one app (the group template), with the group's own name and
 * colour.
 */
@Parcelize
@Serializable
data class GroupRestaurantResponse(
    @SerialName("id") val id: Long? = null,
    @SerialName("name") val name: String? = null,
    @SerialName("description") val description: String? = null,
    /** Hex colour string such as "#ECB85A". */
    @SerialName("color") val color: String? = null,
    @SerialName("restaurants") val restaurants: List<Restaurant>? = null,
) : Parcelable
