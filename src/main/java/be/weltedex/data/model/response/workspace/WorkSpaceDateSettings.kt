package be.weltedex.data.model.response.workspace

import android.os.Parcelable
import be.weltedex.data.model.response.cart.CartTimeslot
import be.weltedex.data.model.response.cart.HolidayTime
import be.weltedex.data.model.response.product.Group
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Everything the cart's date picker needs to decide which days can be picked for one workspace
 * and order mode.
 */
@Parcelize
@Serializable
data class WorkSpaceDateSettings(
    @SerialName("holiday_time") val holidayTime: List<HolidayTime>? = null,
    /** The group of a group order; null in the other modes. */
    @SerialName("group_detail") val groupDetail: Group? = null,
    @SerialName("preference_settings") val preferenceSettings: WorkspacePreferenceSettings? = null,
    @SerialName("cart_time_slot") val cartTimeSlot: List<CartTimeslot>? = null,
    /** Keyed by date: whether that day has any time slot. */
    @SerialName("day_with_time_slot") val dayWithTimeSlot: Map<String, Boolean>? = null,
) : Parcelable
