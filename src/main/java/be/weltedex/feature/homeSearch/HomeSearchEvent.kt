package be.weltedex.feature.homeSearch

import be.weltedex.data.model.PlaceAutocomplete

/**
 * One-off outcomes of the address search screen.
 */
sealed class HomeSearchEvent {
    /** The details of the picked suggestion came back and the place is saved. */
    data class FetchLocationDetailComplete(val place: PlaceAutocomplete?) : HomeSearchEvent()
}
