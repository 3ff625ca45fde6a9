// Stand-in for the Places SDK's model classes (see api/Places.kt): only the members the app uses.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle
import com.google.android.gms.maps.model.LatLng

/**
 * A place as fetched by its id: the fields asked for are filled, the others are null.
 */
class Place(val id: String?, val formattedAddress: String?, val location: LatLng?) {

    enum class Field { ID, FORMATTED_ADDRESS, LOCATION }

    enum class Type { STREET_ADDRESS, STREET_NUMBER, PREMISE }
}

/**
 * One suggestion for a typed query: the place's id and types, its short text (the street and
 * number) and its whole address.
 */
class AutocompletePrediction(
    val placeId: String,
    val placeTypes: List<Place.Type>,
    private val primaryText: String,
    private val fullText: String,
) {
    fun getPrimaryText(style: CharacterStyle?): SpannableString = styled(primaryText, style)

    fun getFullText(style: CharacterStyle?): SpannableString = styled(fullText, style)

    private fun styled(text: String, style: CharacterStyle?) = SpannableString(text).apply {
        style?.let { setSpan(CharacterStyle.wrap(it), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
    }
}

/**
 * Groups the queries of one search for billing; nothing is billed here.
 */
class AutocompleteSessionToken private constructor() {
    companion object {
        @JvmStatic
        fun newInstance() = AutocompleteSessionToken()
    }
}

enum class TypeFilter { GEOCODE }
