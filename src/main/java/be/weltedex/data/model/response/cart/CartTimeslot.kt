package be.weltedex.data.model.response.cart

import android.os.Parcelable
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A time slot a cart can be ordered for. type is the PickUpOptionsType value the slot belongs to.
 * A group order has no slots of its own: it gets one built from the group's receiveTime.
 */
@Parcelize
@Serializable
data class CartTimeslot(
    @SerialName("id") val id: Long? = null,
    @SerialName("type") val type: Int? = null,
    @SerialName("date") val date: String? = null,
    @SerialName("time") val time: String? = null,
    @SerialName("receive_time") val receiveTime: String? = null,
    @SerialName("active") var active: Boolean? = null,
    @SerialName("current_order") val currentOrder: Int = 0,
    @SerialName("max_order") val maxOrder: Int = 0,
    @SerialName("current_price") val currentPrice: Double = 0.0,
    @SerialName("max_price") val maxPrice: Double = 0.0,
) : Parcelable

/**
 * The slot's date and time together, read as ISO values ("2024-05-31" and "12:30" or "12:30:00").
 * Null when either part is missing or does not parse.
 */
val CartTimeslot.dateAndTime: LocalDateTime?
    get() {
        // A missing date or time gives null before any parsing is tried.
        val day = date ?: return null
        val hour = time ?: return null
        // LocalDate.parse and LocalTime.parse accept only ISO text and throw on anything else;
        // runCatching turns that into null, so a time of "12h30" gives null.
        return runCatching { LocalDateTime.of(LocalDate.parse(day), LocalTime.parse(hour)) }.getOrNull()
    }
