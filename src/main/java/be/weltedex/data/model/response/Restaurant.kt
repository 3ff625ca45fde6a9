package be.weltedex.data.model.response

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import be.weltedex.data.model.response.meta.Meta
import be.weltedex.data.model.response.workspace.WorkspaceExtra
import be.weltedex.data.model.response.workspace.WorkspaceGallery
import be.weltedex.data.model.response.workspace.WorkspaceSettingGenerals
import com.google.android.gms.maps.model.LatLng
import kotlin.math.roundToLong
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * A restaurant (a workspace on the server). Every field has a default, so `Restaurant()` is a
 * valid empty value; the restaurant list uses one as the separator between online and offline
 * entries.
 *
 * The Parcelable is written by hand because callers use both `Restaurant.CREATOR.createFromParcel`
 * and `Restaurant.createFromParcel`. The whole object goes into the parcel as one JSON string, so
 * nested settings, galleries and extras need no parcel code of their own, and a Restaurant nested
 * in another parcel (Cart, History) takes exactly one string slot.
 */
@Serializable
data class Restaurant(
    @SerialName("id") val id: Long? = null,
    @SerialName("name") val name: String? = null,
    @SerialName("photo") val photo: String? = null,
    @SerialName("is_online") val isOnline: Boolean? = null,
    @SerialName("address_line_1") val addressLine1: String? = null,
    @SerialName("address_line_2") val addressLine2: String? = null,
    @SerialName("lat") val lat: Double? = null,
    @SerialName("lng") val lng: Double? = null,
    /** Distance from the searched position, in metres. */
    @SerialName("distance") val distance: Double? = null,
    @SerialName("setting_generals") val settingGenerals: WorkspaceSettingGenerals? = null,
    @SerialName("galleries") val galleries: List<WorkspaceGallery>? = null,
    @SerialName("extras") val extras: List<WorkspaceExtra>? = null,
    /** The workspace's state now (closed or not), as the workspace call gives it. */
    @SerialName("meta") val meta: Meta? = null,
) : Parcelable {

    /**
     * The map position, or null unless both lat and lng are known. Computed, so it is neither
     * serialized nor parcelled.
     */
    val location: LatLng?
        get() = if (lat != null && lng != null) LatLng(lat, lng) else null

    /**
     * The distance in kilometres, rounded to one decimal: 1234.0 m gives 1.2. A missing distance
     * gives 0.0.
     */
    fun convertDistanceToKm(): Double = ((distance ?: 0.0) / 100.0).roundToLong() / 10.0

    /**
     * Only a string is written, with no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Exactly one string slot: createFromParcel reads one string back, so any extra write here
     * would shift every read that follows a nested Restaurant.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(parcelJson.encodeToString(serializer(), this))
    }

    companion object CREATOR : Parcelable.Creator<Restaurant> {
        /**
         * With the default encodeDefaults off, fields still at their default are left out of the
         * string and read back as that default (null). ignoreUnknownKeys lets decoding skip a key
         * the class no longer has.
         */
        private val parcelJson = Json { ignoreUnknownKeys = true }

        /**
         * Reads the single JSON string that writeToParcel wrote. A null string (which
         * writeToParcel never writes) gives an empty Restaurant.
         */
        override fun createFromParcel(parcel: Parcel): Restaurant {
            // A null string never comes from writeToParcel; it yields Restaurant(), the same empty
            // value the list uses as a separator.
            val text = parcel.readString() ?: return Restaurant()
            // A malformed string throws from decodeFromString instead of giving an empty
            // Restaurant.
            return parcelJson.decodeFromString(serializer(), text)
        }

        override fun newArray(size: Int): Array<Restaurant?> = arrayOfNulls(size)

        val diff: DiffUtil.ItemCallback<Restaurant> = object : DiffUtil.ItemCallback<Restaurant>() {
            // Matched by id, so two restaurants without an id (such as separators) count as the
            // same item.
            override fun areItemsTheSame(oldItem: Restaurant, newItem: Restaurant): Boolean =
                oldItem.id == newItem.id

            // Uses full data-class equality, so a change in any field, meta included, rebinds the
            // row. location is computed and does not take part.
            override fun areContentsTheSame(oldItem: Restaurant, newItem: Restaurant): Boolean =
                oldItem == newItem
        }
    }
}

/**
 * True when the restaurant has the group-order extra switched on. A null restaurant, or one
 * without extras, gives false.
 */
fun Restaurant?.isGroupOpeningEnable(): Boolean =
    this?.extras?.any { it.type == WorkspaceExtra.TYPE_GROUP_ORDER && it.active == true } == true
