package be.weltedex.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An address the user searched for and picked, kept on the device as a recent location.
 *
 * @param id the local key, set by the store when the address is saved; null for an address not
 * yet saved. Deleting by id goes through this value.
 */
@Parcelize
@Serializable
data class SearchAddress(
    @SerialName("id") val id: Int? = null,
    @SerialName("address") val address: String? = null,
    @SerialName("latitude") val latitude: Double? = null,
    @SerialName("longitude") val longitude: Double? = null,
) : Parcelable
