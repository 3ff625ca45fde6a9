package be.weltedex.feature.home.tabCart.dialog.delivery

import androidx.annotation.IntDef

/**
 * How the delivery address was given in the delivery address dialog; sent with the order as
 * address_type.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(AddressType.SEARCH, AddressType.CURRENT_LOCATION)
annotation class AddressType {
    /**
     * The number is sent with the order, so the values must keep their numbers.
     */
    companion object {
        /** Picked from the address search. */
        const val SEARCH = 0

        /** Taken from the device's current location. */
        const val CURRENT_LOCATION = 1
    }
}
