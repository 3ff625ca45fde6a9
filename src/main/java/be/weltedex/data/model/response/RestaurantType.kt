package be.weltedex.data.model.response

import kotlinx.serialization.Serializable

/**
 * Which restaurant list a home group shows: those near the user, those the user ordered from,
 * or those the user liked.
 */
@Serializable
enum class RestaurantType {
    /**
     * Serialized by entry name, so renaming an entry changes the value on the wire.
     */
    NEAR,
    ORDERED,
    LIKED,
}
