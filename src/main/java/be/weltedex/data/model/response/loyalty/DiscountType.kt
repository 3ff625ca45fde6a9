package be.weltedex.data.model.response.loyalty

import androidx.annotation.IntDef

/**
 * How a coupon, group or reward discount is given.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(DiscountType.NONE, DiscountType.FIXED, DiscountType.PERCENTAGE)
annotation class DiscountType {
    /**
     * With SOURCE retention only lint checks these values; at run time discountType is a plain Int
     * and may hold any number.
     */
    companion object {
        /** No discount; only groups use it. */
        const val NONE = 0

        /** A fixed amount, used up item by item in the cart. */
        const val FIXED = 1

        /** A percentage of each eligible item. */
        const val PERCENTAGE = 2
    }
}
