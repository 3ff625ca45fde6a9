// Stand-in for the Places SDK's client and its requests (see api/Places.kt).
package com.google.android.libraries.places.api.net

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter

interface PlacesClient {

    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse>

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse>

    companion object {
        /**
         * The street addresses the stand-in knows, with ids as the ordering server's geocoding
         * gives them.
         */
        private val known = listOf(
            StandInPlace("stub-place-1", "Grote Markt 1", "3500 Hasselt, België", 50.9307, 5.3378),
            StandInPlace("stub-place-2", "Limburgplein 1", "3500 Hasselt, België", 50.928, 5.3385),
            StandInPlace("stub-place-3", "Stationsplein 2", "3500 Hasselt, België", 50.9311, 5.3265),
            StandInPlace("stub-place-4", "Kempische Steenweg 303", "3500 Hasselt, België", 50.9502, 5.3521),
            StandInPlace("stub-place-5", "Stadsplein 1", "3600 Genk, België", 50.965, 5.5),
        )

        // Answers at once with tasks that are already complete, unlike the SDK, whose tasks
        // complete later after a network call.
        internal val standIn = object : PlacesClient {
            /**
             * The known addresses holding every word of the query, in any case; none for a blank
             * query.
             */
            override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest) =
                Tasks.forResult(FindAutocompletePredictionsResponse(
                    request.query.orEmpty().lowercase().split(" ").filter { it.isNotBlank() }.let { words ->
                        if (words.isEmpty()) emptyList() else known.filter { place ->
                            words.all { place.fullText.lowercase().contains(it) }
                        }.map {
                            AutocompletePrediction(it.id, listOf(Place.Type.STREET_ADDRESS), it.street, it.fullText)
                        }
                    }
                ))

            /**
             * Fails, as the SDK does with NOT_FOUND, for an id it does not know.
             */
            override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
                // An unknown id fails with IllegalArgumentException, unlike the SDK, which fails
                // the task with an ApiException carrying the NOT_FOUND status.
                val place = known.firstOrNull { it.id == request.placeId }
                    ?: return Tasks.forException(IllegalArgumentException("NOT_FOUND: no place with id ${request.placeId}"))
                return Tasks.forResult(FetchPlaceResponse(Place(
                    place.id.takeIf { Place.Field.ID in request.placeFields },
                    place.fullText.takeIf { Place.Field.FORMATTED_ADDRESS in request.placeFields },
                    LatLng(place.lat, place.lng).takeIf { Place.Field.LOCATION in request.placeFields },
                )))
            }
        }
    }
}

internal class StandInPlace(val id: String, val street: String, city: String, val lat: Double, val lng: Double) {
    val fullText = "$street, $city"
}

class FindAutocompletePredictionsRequest private constructor(
    val query: String?,
    val typeFilter: TypeFilter?,
    val sessionToken: AutocompleteSessionToken?,
) {
    class Builder {
        private var query: String? = null
        private var typeFilter: TypeFilter? = null
        private var sessionToken: AutocompleteSessionToken? = null

        fun setQuery(query: String?) = apply { this.query = query }

        fun setTypeFilter(typeFilter: TypeFilter?) = apply { this.typeFilter = typeFilter }

        fun setSessionToken(sessionToken: AutocompleteSessionToken?) = apply { this.sessionToken = sessionToken }

        fun build() = FindAutocompletePredictionsRequest(query, typeFilter, sessionToken)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)

class FetchPlaceRequest private constructor(val placeId: String, val placeFields: List<Place.Field>) {
    companion object {
        @JvmStatic
        fun newInstance(placeId: String, placeFields: List<Place.Field>) = FetchPlaceRequest(placeId, placeFields)
    }
}

class FetchPlaceResponse(val place: Place)
