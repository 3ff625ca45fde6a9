package be.weltedex.data.model.response.option

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One choice inside an OptionResponse, shown as a chip.
 *
 * isSelected is local state: the chips write it back (OptionsChipItem) and the option's prices and
 * names are read from it (OptionResponse.selectedItem). It is kept in the JSON so that a stored
 * cart keeps its selections.
 */
@Parcelize
@Serializable
data class OptionItem(
    @SerialName("id") val id: Int? = null,
    @SerialName("name") val name: String? = null,
    @SerialName("price") val price: Double = 0.0,
    /** A master item acts as "select all"; when any master is selected only masters are priced. */
    @SerialName("master") val master: Boolean? = null,
    /** Items that are not available get no chip. */
    @SerialName("available") val available: Boolean? = null,
    @SerialName("is_selected") var isSelected: Boolean = false,
) : Parcelable
