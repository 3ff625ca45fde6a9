package be.weltedex.data.model.options

import be.weltedex.config.PickUpOptionsType

/**
 * An order mode the restaurant search can be limited to.
 */
data class PickUpOptions(
    val key: PickUpOptionsType = PickUpOptionsType.TakeAway,
)
