package be.weltedex.group.groupSelecting

import be.weltedex.data.model.response.Restaurant

/**
 * The group's restaurant choice.
 *
 * @param loading the list is loading, or a chosen restaurant is being saved.
 * @param changeTemplate a chosen restaurant is being saved; continue waits for it.
 * @param restaurantsSelected the restaurant tapped in the list.
 * @param restaurantList the group's restaurants.
 * @param currentRestaurant the restaurant saved last; it is highlighted before the tapped one.
 */
data class GroupSelectingState(
    val loading: Boolean = false,
    val changeTemplate: Boolean = false,
    val restaurantsSelected: Restaurant? = null,
    val restaurantList: List<Restaurant>? = null,
    val currentRestaurant: Restaurant? = null,
)
