package be.weltedex.data.model.response.cart

import androidx.annotation.IntDef

/**
 * How to change a cart line's quantity: 0 increases it by one, 1 decreases it by one.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1)
annotation class QuantityType
