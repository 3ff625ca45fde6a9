/*
 * Builds carts from bare products and option lists, then checks through Cart and CartItem how line
 * totals, the group, coupon and reward discounts, and the item counts come out. The item and cart
 * helpers keep each case short, and cart uses Delivery unless a mode is given.
 */
package be.weltedex.data.model.response.cart

import be.weltedex.config.PickUpOptionsType
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.loyalty.Reward
import be.weltedex.data.model.response.option.OptionItem
import be.weltedex.data.model.response.option.OptionResponse
import be.weltedex.data.model.response.product.CouponResult
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.product.Product
import org.junit.Assert.assertEquals
import org.junit.Test

/** The cart's money rules: line totals, the three discount modes and the cart totals. */
class CartMoneyTest {

    /**
     * A CartItem whose product has only an id and a price; the quantity defaults to 1 and the
     * options to none.
     */
    private fun item(id: Long, price: Double, quantity: Int = 1, options: List<OptionResponse>? = null) =
        CartItem(products = Product(id = id, price = price), quantities = quantity, options = options)

    private fun cart(vararg items: CartItem, mode: PickUpOptionsType = PickUpOptionsType.Delivery) =
        Cart(Restaurant(), cartItems = items.toList(), deliveryMode = mode.value)

    @Test
    fun lineTotalCountsOptionsPerQuantityAndNeverGoesBelowZero() {
        val sauce = OptionResponse(optionItems = listOf(
            OptionItem(id = 1, price = 1.5, isSelected = true),
            OptionItem(id = 2, price = 2.0, master = true, isSelected = true),
            OptionItem(id = 3, price = 9.0),
        ))
        // 5.0 x 2 plus only the selected master's 2.0 x 2
        assertEquals(14.0, item(1, 5.0, 2, listOf(sauce)).totalFee, 0.001)
        val minus = OptionResponse(optionItems = listOf(OptionItem(id = 4, price = -3.0, isSelected = true)))
        // A -3.0 option on a 1.0 product would give -2.0, but the line total is floored at 0.0.
        assertEquals(0.0, item(2, 1.0, 1, listOf(minus)).totalFee, 0.001)
        // The cart total is the sum of the line totals, 14.0 + 0.0.
        assertEquals(14.0, cart(item(1, 5.0, 2, listOf(sauce)), item(2, 1.0, 1, listOf(minus))).totalPriceInCart(), 0.001)
    }

    @Test
    fun groupFixedDiscountIsABudgetSharedInPriceOrder() {
        val c = cart(item(2, 8.0), item(1, 6.0), mode = PickUpOptionsType.GroupOrder)
        c.groupOrder = Group(discountType = 1, discount = 10.0)
        // With discountType 1 the 10.0 is one budget. The cheaper 6.0 item takes 6.0 first,
        // leaving 4.0 for the 8.0 item, even though the 8.0 item comes first in the list.
        assertEquals(6.0, c.calculatorItemDiscount(c.cartItems!![1]), 0.001)
        assertEquals(4.0, c.calculatorItemDiscount(c.cartItems!![0]), 0.001)
        var given = -1.0
        // 14.0 minus the whole 10.0 gives 4.0, and the callback receives the 10.0 discount.
        assertEquals(4.0, c.getTotalFeeWithGroup { discount, _ -> given = discount }, 0.001)
        assertEquals(10.0, given, 0.001)
    }

    @Test
    fun groupPercentageOnlyForProductsInTheLimit() {
        val c = cart(item(1, 12.0), item(2, 8.0), mode = PickUpOptionsType.GroupOrder)
        c.groupOrder = Group(discountType = 2, percentage = 15.0, productLimit = true)
        c.groupValidate = listOf(Product(id = 1))
        // 15% of 12.0 is 1.8. Product 2 is not in groupValidate, so with productLimit it gets
        // nothing, and the total is 20.0 - 1.8 = 18.2.
        assertEquals(1.8, c.calculatorItemDiscount(c.cartItems!![0]), 0.001)
        assertEquals(0.0, c.calculatorItemDiscount(c.cartItems!![1]), 0.001)
        assertEquals(18.2, c.getTotalFeeWithGroup(null), 0.001)
    }

    @Test
    fun couponWinsOverGroupAndCountsOnlyValidatedProducts() {
        val c = cart(item(1, 3.0), item(2, 4.0), mode = PickUpOptionsType.GroupOrder)
        c.groupOrder = Group(discountType = 2, percentage = 50.0)
        c.couponDetail = CouponResult(discount = 5.0, discountType = 1)
        c.couponValidate = mapOf("1" to true, "2" to false)
        // The coupon's fixed 5.0 is capped by the 3.0 of the only validated product, and the 50%
        // group discount is not applied on top, giving 7.0 - 3.0 = 4.0.
        assertEquals(3.0, c.calculatorItemDiscount(c.cartItems!![0]), 0.001)
        assertEquals(0.0, c.calculatorItemDiscount(c.cartItems!![1]), 0.001)
        var given = -1.0
        assertEquals(4.0, c.getTotalFeeWithCoupon { discount, _ -> given = discount }, 0.001)
        assertEquals(3.0, given, 0.001)
    }

    @Test
    fun rewardPercentageAndFixed() {
        val c = cart(item(1, 12.0), item(2, 8.0))
        c.rewardValidate = mapOf("1" to true, "2" to true)
        c.loyaltyDetail = Loyalty(rewardData = Reward(discountType = 2, percentage = 10.0))
        // 10% of 12.0 is 1.2; over the 20.0 cart it is 2.0, leaving 18.0.
        assertEquals(1.2, c.calculatorItemDiscount(c.cartItems!![0]), 0.001)
        assertEquals(18.0, c.getTotalFeeWithReward(), 0.001)
        c.loyaltyDetail = Loyalty(rewardData = Reward(discountType = 1, reward = 25.0))
        // the fixed amount is capped by what the items cost
        assertEquals(0.0, c.getTotalFeeWithReward(), 0.001)
    }

    @Test
    fun totalsWithAndWithoutErrors() {
        // Product 3 is unavailable. totalProduct gives 3, while totalProductWithoutErrors gives 5,
        // the 2 + 3 units of the available items. The unavailable item fails
        // allProductValidAvailable but not allProductValidDelivery.
        val bad = item(3, 2.0, 4).also { it.products.productAvailable = false }
        val c = cart(item(1, 1.0, 2), item(2, 1.0, 3), bad)
        assertEquals(3, c.totalProduct())
        assertEquals(5, c.totalProductWithoutErrors())
        assertEquals(false, c.allProductValidAvailable())
        assertEquals(true, c.allProductValidDelivery())
    }
}
