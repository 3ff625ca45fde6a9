/*
 * Opens Google Maps from a LatLng, either with turn-by-turn navigation to the point or with a
 * labelled pin on it. Both functions do nothing for a null receiver.
 */
package be.weltedex.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.google.android.gms.maps.model.LatLng

const val googleMapKey = "YOUR_GOOGLE_MAPS_API_KEY"

fun LatLng?.directions(androidContext: Context) {
    if (this == null) return
    // The google.navigation scheme starts navigation to the coordinates instead of just showing
    // them.
    val gmmIntentUri = Uri.parse("google.navigation:q=${latitude},${longitude}")
    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
    // Pinning the package sends the intent only to Google Maps, never to another map app.
    mapIntent.setPackage("com.google.android.apps.maps")
    // Without this check, startActivity would throw when Google Maps is not installed; in that
    // case the call does nothing.
    if (mapIntent.resolveActivity(androidContext.packageManager) != null) {
        androidContext.startActivity(mapIntent)
    }
}

fun LatLng?.openMap(
    androidContext: Context,
    address: String?,
) {
    if (this == null) return
    // The query label is the encoded address, or empty when the address is null.
    val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(address.orEmpty())})")
    val mapIntent = Intent(Intent.ACTION_VIEW, uri)
    mapIntent.setPackage("com.google.android.apps.maps")
    if (mapIntent.resolveActivity(androidContext.packageManager) != null) {
        androidContext.startActivity(mapIntent)
    }
}
