package be.weltedex.data.model.response.history

import android.os.Parcelable
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.cart.CartItem
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What a reorder of a past order yields: the restaurant to order from, the items that can still
 * be ordered, and whether the group can deliver them (false when it cannot).
 */
@Parcelize
@Serializable
data class ReOrderWrap(
    @SerialName("new_restaurant") val newRestaurant: Restaurant? = null,
    @SerialName("new_cart_items") val newCartItems: List<CartItem>? = null,
    @SerialName("valid_group_delivery") val validGroupDelivery: Boolean? = null,
) : Parcelable
