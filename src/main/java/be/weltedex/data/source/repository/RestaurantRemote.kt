/*
 * Server calls for restaurant lists near a position and for one restaurant's detail, opening hours
 * and preference settings, each answered as a Flow of Resource.
 */
package be.weltedex.data.source.repository

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.RestaurantRP
import be.weltedex.data.model.response.workspace.WorkSpaceOpeningHour
import be.weltedex.data.model.response.workspace.WorkspacePreferenceSettings

import kotlinx.coroutines.flow.Flow

/**
 * Restaurant lists and one restaurant's detail, opening hours and preferences.
 */
interface RestaurantRemote {

    /**
     * Every filter must be passed here, as null to leave it unset, whereas Repository's version
     * supplies null defaults.
     */
    fun getRestaurantDistance(
        latitude: Double?,
        longitude: Double?,
        page: Int,
        limit: Int,
        radius: Long,
        categoryId: Int?,
        openType: Int?,
        orderBy: String?,
        keyword: String?
    ): Flow<Resource<RestaurantRP>>

    /**
     * Takes no radius, unlike the Repository method of the same name.
     */
    fun getRestaurantOrdered(latitude: Double?, longitude: Double?, page: Int, limit: Int): Flow<Resource<RestaurantRP>>

    fun getRestaurantLiked(latitude: Double?, longitude: Double?, page: Int, limit: Int): Flow<Resource<RestaurantRP>>

    fun getRestaurantDetail(id: Long?): Flow<Resource<Restaurant>>

    /**
     * Pairs the restaurant with its opening hours, so both arrive in one emission.
     */
    fun getRestaurantDetailWithOpenTime(workspaceId: Long?): Flow<Resource<Pair<Restaurant, List<WorkSpaceOpeningHour>>>>

    fun getOpeningHour(workspaceId: Long?): Flow<Resource<List<WorkSpaceOpeningHour>>>

    fun getPreferenceSettings(workspaceId: Long?): Flow<Resource<WorkspacePreferenceSettings>>
}
