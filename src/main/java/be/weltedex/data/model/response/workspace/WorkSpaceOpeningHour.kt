package be.weltedex.data.model.response.workspace

import android.os.Parcelable
import be.weltedex.config.PickUpOptionsType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The opening-hour setting of one order type of a workspace.
 */
@Parcelize
@Serializable
data class WorkSpaceOpeningHour(
    /** The order type, a PickUpOptionsType value: 0 take-away, 1 delivery, 2 group order. */
    @SerialName("type") val type: Int? = null,
    @SerialName("active") val active: Boolean? = null,
) : Parcelable

/**
 * True when the list has an active take-away setting. A null or empty list gives false.
 */
fun List<WorkSpaceOpeningHour>?.isTakeAwayOpening(): Boolean =
    isTypeActive(PickUpOptionsType.TakeAway.value)

/**
 * True when the list has an active delivery setting. A null or empty list gives false.
 */
fun List<WorkSpaceOpeningHour>?.isDeliveryOpening(): Boolean =
    isTypeActive(PickUpOptionsType.Delivery.value)

/**
 * Property form of isTakeAwayOpening(), for callers that read it without parentheses.
 */
@get:JvmName("takeAwayOpening")
val List<WorkSpaceOpeningHour>?.isTakeAwayOpening: Boolean
    get() = isTakeAwayOpening()

/**
 * Property form of isDeliveryOpening(), for callers that read it without parentheses.
 */
@get:JvmName("deliveryOpening")
val List<WorkSpaceOpeningHour>?.isDeliveryOpening: Boolean
    get() = isDeliveryOpening()

/**
 * A setting counts only when active is exactly true, so a null active is treated as inactive. With
 * several settings of the same type, one active setting is enough.
 */
private fun List<WorkSpaceOpeningHour>?.isTypeActive(type: Int): Boolean =
    this?.any { it.type == type && it.active == true } == true
