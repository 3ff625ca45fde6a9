/*
 * Maps integer pick-up option codes to enum values, string resources and distances.
 */
package be.weltedex.config

import be.weltedex.R

enum class PickUpOptionsType(val value: Int) {
    TakeAway(0),
    Delivery(1),
    GroupOrder(2);

    companion object {
        /**
         * Throws NoSuchElementException for any code other than 0, 1 or 2.
         */
        fun fromInt(value: Int) = values().first { it.value == value }

        fun text(value: Int): Int {
            return when (fromInt(value)) {
                TakeAway -> R.string.text_pick_up
                Delivery -> R.string.text_delivery
                else -> R.string.options_group_orders
            }
        }

        fun distance(type: PickUpOptionsType): Long {
            return when (type) {
                TakeAway, Delivery -> {
                    AppConstant.RADIUS
                }
                GroupOrder -> {
                    // Smaller than the 40,000 of AppConstant.RADIUS used by the other two types.
                    15_000L
                }
            }
        }
    }

}
