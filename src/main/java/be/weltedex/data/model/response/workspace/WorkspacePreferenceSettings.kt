package be.weltedex.data.model.response.workspace

import android.os.Parcelable
import be.weltedex.config.PickUpOptionsType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Ordering preferences of a workspace.
 */
@Parcelize
@Serializable
data class WorkspacePreferenceSettings(
    /** Shown on the menu while the workspace is on holiday. */
    @SerialName("holiday_text") val holidayText: String? = null,
    /** Minimum lead time of a take-away order, in minutes. */
    @SerialName("takeout_min_time") val takeoutMinTime: Long? = null,
    /** Minimum lead time of a delivery order, in minutes. */
    @SerialName("delivery_min_time") val deliveryMinTime: Long? = null,
) : Parcelable

/**
 * The minimum lead time in minutes for the given order type (a PickUpOptionsType value): the
 * take-away or the delivery setting, and 0 when that setting is missing. A group order or an
 * unknown type gives 0, since its time comes from the group.
 */
fun getMinTimeOrderByOrderType(
    preferenceSettings: WorkspacePreferenceSettings,
    orderType: Int?,
): Long = when (orderType) {
    // orderType is compared with the Int in .value, not with the enum itself, and a null orderType
    // falls through to 0.
    PickUpOptionsType.TakeAway.value -> preferenceSettings.takeoutMinTime ?: 0L
    // A missing setting counts as no lead time and does not fail. For example, a null
    // deliveryMinTime gives 0 minutes.
    PickUpOptionsType.Delivery.value -> preferenceSettings.deliveryMinTime ?: 0L
    else -> 0L
}
