/*
 * Pins PickUpOptionsType's lookups: 1 maps to Delivery, 0 and 2 map to their string resources,
 * Delivery's distance is AppConstant.RADIUS and GroupOrder's is 15 000, and fromInt throws
 * NoSuchElementException for 3.
 */
package be.weltedex.config

import be.weltedex.R
import org.junit.Assert.assertEquals
import org.junit.Test

class PickUpOptionsTypeTest {

    @Test
    fun fromIntTextAndDistance() {
        assertEquals(PickUpOptionsType.Delivery, PickUpOptionsType.fromInt(1))
        assertEquals(R.string.text_pick_up, PickUpOptionsType.text(0))
        assertEquals(R.string.options_group_orders, PickUpOptionsType.text(2))
        assertEquals(AppConstant.RADIUS, PickUpOptionsType.distance(PickUpOptionsType.Delivery))
        assertEquals(15_000L, PickUpOptionsType.distance(PickUpOptionsType.GroupOrder))
    }

    @Test(expected = NoSuchElementException::class)
    fun fromIntRejectsAnUnknownValue() {
        PickUpOptionsType.fromInt(3)
    }
}
