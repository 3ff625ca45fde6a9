/*
 * Declares the integer row kinds of the order summary as constants checked by IntDef, so lint
 * flags any other int passed where a ConfirmOrderType is expected.
 */
package be.weltedex.data.model.response.history

import androidx.annotation.IntDef

/**
 * The kind of row an OrderDisplay is, one view type each on the order summary.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(
    ConfirmOrderType.TITLE,
    ConfirmOrderType.DESCRIPTION,
    ConfirmOrderType.CART,
    ConfirmOrderType.DIVIDER,
    ConfirmOrderType.SUB_TOTAL,
    ConfirmOrderType.COUPON,
    ConfirmOrderType.DELIVERY,
    ConfirmOrderType.TOTAL,
    ConfirmOrderType.DATE_TIME,
    ConfirmOrderType.KEY_VALUE,
)
annotation class ConfirmOrderType {
    /**
     * Source retention keeps the annotation out of the compiled code. A new row kind needs a
     * constant here and an entry in the IntDef list, or lint rejects it.
     */
    companion object {
        const val TITLE = 0
        const val DESCRIPTION = 1
        const val CART = 2
        const val DIVIDER = 3
        const val SUB_TOTAL = 4
        const val COUPON = 5
        const val DELIVERY = 6
        const val TOTAL = 7
        const val DATE_TIME = 8
        const val KEY_VALUE = 9
    }
}
