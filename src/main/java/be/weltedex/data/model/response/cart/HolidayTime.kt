package be.weltedex.data.model.response.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A period the restaurant is closed. startTime and endTime are the raw date strings from the
 * server; callers turn them into dates with toDate().
 */
@Parcelize
@Serializable
data class HolidayTime(
    @SerialName("start_time") val startTime: String? = null,
    @SerialName("end_time") val endTime: String? = null,
    @SerialName("description") val description: String? = null,
) : Parcelable
