package be.weltedex.data.source.repository

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.PlaceAutocomplete

import kotlinx.coroutines.flow.Flow

/**
 * Addresses found for a point.
 */
interface GooglePlaceApis {

    /**
     * The point with the addresses found for it in gmap_results.
     */
    fun getGeoCoding(latitude: Double?, longitude: Double?): Flow<Resource<PlaceAutocomplete>>

    /**
     * Every address found for the point, each with its own position.
     */
    fun getAllGeoCoding(latitude: Double?, longitude: Double?): Flow<Resource<List<PlaceAutocomplete>>>
}
