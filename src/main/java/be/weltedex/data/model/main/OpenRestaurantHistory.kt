package be.weltedex.data.model.main

import be.weltedex.feature.product.ScreenOpenFrom

/**
 * The last restaurant screen the user opened and where it was opened from, so the app can return
 * to it.
 *
 * @param id the restaurant (workspace) id.
 */
data class OpenRestaurantHistory(
    @ScreenOpenFrom val screenType: Int = ScreenOpenFrom.DEFAULT,
    val id: Long? = null,
)
