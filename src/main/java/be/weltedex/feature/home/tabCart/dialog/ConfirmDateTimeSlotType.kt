package be.weltedex.feature.home.tabCart.dialog

import androidx.annotation.IntDef

/**
 * What the cart asks the user to confirm before ordering: nothing, the chosen day, or the chosen
 * time slot.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(ConfirmDateTimeSlotType.NONE, ConfirmDateTimeSlotType.DATE, ConfirmDateTimeSlotType.TIME_SLOT)
annotation class ConfirmDateTimeSlotType {
    /**
     * The annotation is kept only in source, so it checks callers at build time; the values travel
     * as plain Int.
     */
    companion object {
        /** Nothing to confirm; no sheet is shown. */
        const val NONE = 0

        /** Some products can't be had on the chosen day. */
        const val DATE = 1

        /** Some products can't be had in the chosen time slot. */
        const val TIME_SLOT = 2
    }
}
