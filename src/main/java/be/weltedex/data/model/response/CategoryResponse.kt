package be.weltedex.data.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A restaurant category with its restaurants; the search tab shows one page per category.
 */
@Parcelize
@Serializable
data class CategoryResponse(
    @SerialName("name") val name: String? = null,
    @SerialName("lst_restaurant") val lstRestaurant: List<Restaurant>? = null,
) : Parcelable
