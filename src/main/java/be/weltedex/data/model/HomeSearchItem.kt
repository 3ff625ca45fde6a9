package be.weltedex.data.model

import androidx.annotation.DrawableRes

/**
 * One section of the home search list: a header row with an icon and title, the address it stands
 * for (if any), and the places listed under it.
 *
 * The first five parameters are also passed by position. Every parameter has a default so Gson,
 * which the search screen uses to deep-copy the list, can build it through the no-argument
 * constructor.
 *
 * @param expand set on the current-location and recent sections; the search list shows every
 * section's children, the search section's suggestions included.
 */
data class HomeSearchItem(
    @DrawableRes val icon: Int = 0,
    val title: String? = null,
    val fullText: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val expand: Boolean = false,
    val children: List<PlaceAutocomplete> = emptyList(),
)
