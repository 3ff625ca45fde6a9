package be.weltedex.data.model.response.history

import android.os.Parcelable
import be.weltedex.data.model.response.option.OptionItem
import be.weltedex.data.model.response.option.OptionResponse
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An option as it was ordered: the option itself and the items chosen in it. toOptionsResponse()
 * in History.kt turns it back into an OptionResponse.
 */
@Parcelize
@Serializable
data class OrderOptions(
    @SerialName("option") val option: OptionResponse? = null,
    @SerialName("option_items") val optionItems: List<OrderOptionItem>? = null,
) : Parcelable

/**
 * One chosen item of an OrderOptions, wrapping the option item it refers to.
 */
@Parcelize
@Serializable
data class OrderOptionItem(
    @SerialName("option_item") val optionItem: OptionItem? = null,
) : Parcelable
