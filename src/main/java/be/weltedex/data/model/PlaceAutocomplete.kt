package be.weltedex.data.model

import android.location.Address
import android.os.Parcel
import android.os.Parcelable
import com.google.android.libraries.places.api.model.Place
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A place the user can pick as a delivery or search location: an autocomplete suggestion, a saved
 * search address, a geocoding result or a stored current location.
 *
 * The first five parameters are also passed by position, as (placeId, primaryText, fullText,
 * latitude, longitude), so keep that order.
 *
 * The Parcelable is written by hand so that `PlaceAutocomplete.CREATOR.createFromParcel(p)` and
 * `PlaceAutocomplete.createFromParcel(p)` both compile; a @Parcelize CREATOR can't be reached from
 * Kotlin source.
 *
 * @param placeId the Google Places id; only autocomplete suggestions have one.
 * @param primaryText the short first line of a suggestion, e.g. the street and number.
 * @param fullText the whole address as shown and as sent with an order.
 * @param isStreetNumber true for a suggestion precise enough to pick directly (a street address,
 * street number or premise).
 * @param id the id of the saved search address this place was made from, used to delete it.
 * @param isSelected whether the row is marked in the search list; set by the search screen.
 * @param gmap_results the geocoding matches the server found for a point, read when the current
 * location is geocoded; the last one's formatted_address is kept as the current address.
 */
@Serializable
data class PlaceAutocomplete(
    @SerialName("place_id") val placeId: String? = null,
    @SerialName("primary_text") val primaryText: String? = null,
    @SerialName("full_text") val fullText: String? = null,
    @SerialName("latitude") val latitude: Double? = null,
    @SerialName("longitude") val longitude: Double? = null,
    @SerialName("is_street_number") val isStreetNumber: Boolean = false,
    @SerialName("id") val id: Int? = null,
    @SerialName("is_selected") var isSelected: Boolean = false,
    @SerialName("gmap_results") val gmap_results: List<GeocodingResult>? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Nullable numbers are written as a presence flag followed by the value when present. The
     * order must match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(placeId)
        parcel.writeString(primaryText)
        parcel.writeString(fullText)
        parcel.writeInt(if (latitude == null) 0 else 1)
        latitude?.let { parcel.writeDouble(it) }
        parcel.writeInt(if (longitude == null) 0 else 1)
        longitude?.let { parcel.writeDouble(it) }
        parcel.writeInt(if (isStreetNumber) 1 else 0)
        parcel.writeInt(if (id == null) 0 else 1)
        id?.let { parcel.writeInt(it) }
        parcel.writeInt(if (isSelected) 1 else 0)
        // writeTypedList writes -1 for a null list, which createTypedArrayList reads back as null.
        parcel.writeTypedList(gmap_results)
    }

    companion object CREATOR : Parcelable.Creator<PlaceAutocomplete> {
        override fun createFromParcel(parcel: Parcel): PlaceAutocomplete = PlaceAutocomplete(
            placeId = parcel.readString(),
            primaryText = parcel.readString(),
            fullText = parcel.readString(),
            latitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
            longitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
            isStreetNumber = parcel.readInt() != 0,
            id = if (parcel.readInt() == 0) null else parcel.readInt(),
            isSelected = parcel.readInt() != 0,
            gmap_results = parcel.createTypedArrayList(parcelableCreator<GeocodingResult>()),
        )

        override fun newArray(size: Int): Array<PlaceAutocomplete?> = arrayOfNulls(size)
    }
}

/**
 * One match of a geocoding lookup.
 */
@Parcelize
@Serializable
data class GeocodingResult(
    @SerialName("formatted_address") val formatted_address: String? = null,
) : Parcelable

/**
 * Uses only the first address line, which is null when the Address has none.
 */
fun Address?.toPlaceAutocomplete() : PlaceAutocomplete? {
    return if (this == null) null else PlaceAutocomplete(
        fullText = getAddressLine(0),
        latitude = this.latitude,
        longitude = this.longitude
    )
}

/**
 * A Place without latLng maps to 0.0, 0.0 instead of null, so that point cannot be told from a
 * missing position.
 */
fun Place?.toPlaceAutocomplete() : PlaceAutocomplete? {
    return if (this == null) null else PlaceAutocomplete(
        fullText = this.formattedAddress,
        latitude = this.location?.latitude ?: 0.0,
        longitude = this.location?.longitude ?: 0.0
    )
}

fun SearchAddress?.toPlaceAutocomplete() : PlaceAutocomplete? {
    return if (this == null) null else PlaceAutocomplete(
        fullText = this.address,
        latitude = this.latitude,
        longitude = this.longitude
    )
}
