package be.weltedex.feature.product

import androidx.annotation.IntDef

/**
 * Where a restaurant's product screen was opened from.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(ScreenOpenFrom.DEFAULT, ScreenOpenFrom.CART)
annotation class ScreenOpenFrom {
    /**
     * SOURCE retention: lint checks the values at build time, and nothing checks them at run time.
     */
    companion object {
        /** Opened from a restaurant list or link; the default. */
        const val DEFAULT = 0

        /** Opened again from the cart after an order was placed. */
        const val CART = 1
    }
}
