package be.weltedex.data.state

import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.product.Product

/**
 * The result of checking whether something can go into the cart as it is, or whether the cart
 * belongs to another restaurant and the user must first agree to empty it.
 *
 * The reorder flow fills the first three fields, the product detail flow the other four.
 *
 * @param isSameRestaurant false when the cart holds another restaurant's order.
 * @param orderRestaurant the restaurant of the order being placed again.
 * @param cartRestaurant the restaurant the cart belongs to now.
 * @param notNeedDialog true when the product can be added without asking: there is no cart, or the
 * cart is for the same restaurant.
 * @param requireRestaurant the restaurant the product belongs to.
 * @param validateProduct the product to be added.
 * @param oldRestaurantCart the restaurant of the stored cart, null when there is none.
 */
data class RestaurantValidate(
    val isSameRestaurant: Boolean = true,
    val orderRestaurant: Restaurant? = null,
    val cartRestaurant: Restaurant? = null,
    val notNeedDialog: Boolean = false,
    val requireRestaurant: Restaurant? = null,
    val validateProduct: Product? = null,
    val oldRestaurantCart: Restaurant? = null,
)
