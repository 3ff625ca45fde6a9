/*
 * Writes a Cart into a Parcel, filled with nested products, options, delivery, address, group,
 * coupon, loyalty and the validation maps. It reads the cart back through Cart.CREATOR and expects
 * an equal cart whose first line still totals 8.0.
 */
package be.weltedex.data.model.response.cart

import android.os.Parcel
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.loyalty.Reward
import be.weltedex.data.model.response.option.OptionItem
import be.weltedex.data.model.response.option.OptionResponse
import be.weltedex.data.model.response.product.CouponResult
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.product.Product
import be.weltedex.data.model.response.workspace.WorkspaceDelivery
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartParcelTest {

    @Test
    fun cartSurvivesAParcelWithNestedItems() {
        val option = OptionResponse(id = 7, name = "Sauce", optionItems = listOf(OptionItem(id = 1, name = "Mayo", price = 0.5, isSelected = true)))
        // Every optional field is set, so each one has to be written and read back in the same
        // order for the equality to hold.
        val cart = Cart(
            Restaurant(id = 3, name = "Frituur"),
            cartItems = listOf(
                CartItem(Product(id = 1, name = "Friet", price = 3.5), quantities = 2, options = listOf(option)),
                CartItem(Product(id = 2, price = 4.0)),
            ),
            workspaceDelivery = WorkspaceDelivery(id = 4, price = 2.5),
            deliveryAddress = PlaceAutocomplete(null, null, "Markt 1", 51.0, 4.0),
            groupOrder = Group(id = 9, name = "Office", discountType = 1, discount = 2.0),
            couponCode = "WELCOME",
            couponDetail = CouponResult(id = 5, code = "WELCOME", discount = 1.0, discountType = 1),
            loyaltyDetail = Loyalty(id = 6, rewardData = Reward(id = 8, discountType = 2, percentage = 10.0)),
            note = "no onions",
            couponValidate = mapOf("1" to true, "2" to false),
            rewardValidate = mapOf("2" to true),
            groupValidate = listOf(Product(id = 1)),
        )
        val parcel = Parcel.obtain()
        cart.writeToParcel(parcel, 0)
        // Rewinding to position 0 is needed before reading, or createFromParcel would start after
        // the written data.
        parcel.setDataPosition(0)
        val back = Cart.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(cart, back)
        // 3.5 x 2 plus the selected 0.5 Mayo x 2 gives 8.0, so the option's selection survives the
        // round trip as well as plain equality.
        assertEquals(8.0, back.cartItems!![0].totalFee, 0.001)
    }
}
