package be.weltedex.data.model

import android.location.Address
import com.google.android.libraries.places.api.model.Place

/**
 * Uses only the first address line, which is null when the Address has none.
 */
fun Address?.toPlaceAutocomplete() : PlaceAutocomplete? {
    return if (this == null) null else PlaceAutocomplete(
        addressLine1 = getAddressLine(0),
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
        addressLine1 = this.address,
        latitude = this.latLng?.latitude ?: 0.0,
        longitude = this.latLng?.longitude ?: 0.0
    )
}

fun SearchAddress?.toPlaceAutocomplete() : PlaceAutocomplete? {
    return if (this == null) null else PlaceAutocomplete(
        addressLine1 = this.address,
        latitude = this.latitude,
        longitude = this.longitude
    )
}
