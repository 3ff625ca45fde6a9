/*
 * Cart holds one restaurant order in progress: the items, the delivery or pickup choice, coupon,
 * loyalty and group details, and validation maps. It can be serialized with kotlinx.serialization
 * and also passed between Android components as a Parcelable, using hand-written parcel code. The
 * query methods read cartItems and each item's product flags to count items, total prices and
 * check validity, and a null list gives zero, false or null. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Each nullable object,
 * list or map is preceded by an int flag, 0 for null and 1 for present.
 */
package be.weltedex.data.model.response.cart

import android.os.Parcel
import android.os.Parcelable
import be.weltedex.config.PickUpOptionsType
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.history.History
import be.weltedex.data.model.response.loyalty.Loyalty
import be.weltedex.data.model.response.product.CouponResult
import be.weltedex.data.model.response.product.Group
import be.weltedex.data.model.response.product.Product
import be.weltedex.data.model.response.product.getVatByOrderType
import be.weltedex.data.model.response.workspace.WorkspaceDelivery
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

@Serializable
data class Cart(
    var restaurant: Restaurant,
    var cartItems: List<CartItem>? = null,
    var deliveryAddressType: Int? = null,
    var workspaceDelivery: WorkspaceDelivery? = null,
    var deliveryAddress: PlaceAutocomplete? = null,
    var deliveryMode: Int = PickUpOptionsType.Delivery.value,
    var groupOrder: Group? = null,
    var couponCode: String? = null,
    var couponDetail: CouponResult? = null,
    var loyaltyDetail: Loyalty? = null,
    var note: String? = null,
    var couponValidate: Map<String, Boolean>? = null,
    var rewardValidate: Map<String, Boolean>? = null,
    var groupValidate: List<Product>? = null,
    var orderDetail: History? = null
) : Parcelable {
    /**
     * Counts list entries, not quantities, so one line with quantity 3 counts as 1.
     */
    fun totalProduct(): Int {
        return this.cartItems?.size ?: 0
    }

    /**
     * Adds up quantities, not entries, of items whose product passes all four flags. For example,
     * items with quantities 2 and 3 where the second product is unavailable give 2; a null or
     * empty list gives 0.
     */
    fun totalProductWithoutErrors(): Int {
        var total = 0
        this.cartItems?.filter { item ->
            item.products.validDelivery &&
                    item.products.productAvailable &&
                    item.products.productOptionsAvailable &&
                    item.products.productGroupAvailable
        }?.forEach { item ->
            total += item.quantities
        }
        return total
    }

    /**
     * Sums each item's totalFee. A null list becomes 0.0 and a negative sum is clamped to 0.0, so
     * fees of 5.0 and -8.0 give -3.0, which returns 0.0.
     */
    fun totalPriceInCart(): Double {
        return this.cartItems?.sumOf {
            it.totalFee
        }.let { totalPrice ->
            val sum = totalPrice ?: 0.0
            if (sum >= 0.0) sum else 0.0
        }
    }

    fun getFirstCartItem(): CartItem? {
        // Null when the list is null or empty.
        return cartItems?.firstOrNull()
    }

    /**
     * Returns the first item whose minVat flag is set, or null when none is set or the list is
     * null.
     */
    fun getCartItemWithMinVat(): CartItem? {
        return this.cartItems?.find { item ->
            item.minVat
        }
    }

    /**
     * all() is true on an empty list, so an empty cart passes this check while a null cart fails
     * it; the three checks below behave the same way.
     */
    fun allProductValidDelivery(): Boolean {
        return this.cartItems?.all { it.products.validDelivery } ?: false
    }

    fun allProductValidAvailable(): Boolean {
        return this.cartItems?.all { it.products.productAvailable } ?: false
    }

    fun allProductAndOptionValidAvailable(): Boolean {
        return this.cartItems?.all {
            it.products.productAvailable &&
                    it.products.productOptionsAvailable
        }
            ?: false
    }

    fun allProductGroupValid(): Boolean {
        return this.cartItems?.all { it.products.productGroupAvailable } ?: false
    }

    /**
     * Computed again on every read, and null for both a null list and an empty list.
     */
    val cartItemSortByVatAndPrice: List<CartItem>? get() {
        if (this.cartItems.isNullOrEmpty()) {
            return null
        }
        // The sort is ascending by the VAT for the current deliveryMode, then by the product's
        // price. Items whose VAT or price is null sort before the others.
        return this.cartItems?.sortedWith(compareBy<CartItem>(
            {
                // Depends on deliveryMode, so changing the mode can reorder the result.
                it.products.vat?.getVatByOrderType(this.deliveryMode)
            },
            {
                it.products.price
            }
        ))
    }

    fun deliveryMode(): PickUpOptionsType {
        return PickUpOptionsType.fromInt(deliveryMode)
    }

    fun isTakeAwayMode(): Boolean = deliveryMode() == PickUpOptionsType.TakeAway

    fun isDeliveryMode(): Boolean = deliveryMode() == PickUpOptionsType.Delivery

    fun isGroupOrderMode(): Boolean = deliveryMode() == PickUpOptionsType.GroupOrder

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which is where the Android Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Cart> = object : Parcelable.Creator<Cart> {
            override fun createFromParcel(parcel: Parcel): Cart {
                // Each `if (parcel.readInt() == 0)` reads the presence flag first, then any count.
                // For example, two cart items are read back as 1, 2, item, item.
                return Cart(
                    Restaurant.CREATOR.createFromParcel(parcel),
                    cartItems = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map {
                        CartItem.CREATOR.createFromParcel(parcel)
                    },
                    deliveryAddressType = if (parcel.readInt() == 0) null else parcel.readInt(),
                    workspaceDelivery = if (parcel.readInt() == 0) null else WorkspaceDelivery.CREATOR.createFromParcel(
                        parcel
                    ),
                    deliveryAddress = if (parcel.readInt() == 0) null else PlaceAutocomplete.CREATOR.createFromParcel(
                        parcel
                    ),
                    deliveryMode = parcel.readInt(),
                    groupOrder = if (parcel.readInt() == 0) null else Group.CREATOR.createFromParcel(
                        parcel
                    ),
                    couponCode = parcel.readString(),
                    couponDetail = if (parcel.readInt() == 0) null else parcelableCreator<CouponResult>().createFromParcel(
                        parcel
                    ),
                    loyaltyDetail = if (parcel.readInt() == 0) null else Loyalty.CREATOR.createFromParcel(
                        parcel
                    ),
                    note = parcel.readString(),
                    couponValidate = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).associate {
                        // The key is asserted non-null because writeToParcel writes only map keys
                        // of type String. Booleans come back from ints as any non-zero value
                        // meaning true.
                        parcel.readString()!! to (parcel.readInt() != 0)
                    },
                    rewardValidate = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).associate {
                        parcel.readString()!! to (parcel.readInt() != 0)
                    },
                    groupValidate = if (parcel.readInt() == 0) null else (0 until parcel.readInt()).map {
                        Product.CREATOR.createFromParcel(
                            parcel
                        )
                    },
                    orderDetail = if (parcel.readInt() == 0) null else History.CREATOR.createFromParcel(
                        parcel
                    )
                )
            }

            override fun newArray(size: Int): Array<Cart?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0, which tells Android the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added, removed or reordered here must change createFromParcel the same way, or
     * every later read gets shifted data.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        restaurant.writeToParcel(parcel, flags)
        if (cartItems == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written after the flag, so the reader gets the flag and then the count
            // before the items.
            parcel.writeInt(cartItems!!.size)
            cartItems!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (deliveryAddressType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(deliveryAddressType!!)
        }
        if (workspaceDelivery == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            workspaceDelivery!!.writeToParcel(parcel, flags)
        }
        if (deliveryAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deliveryAddress!!.writeToParcel(parcel, flags)
        }
        // deliveryMode is non-null, so it is written without a flag; the reader must not expect
        // one here.
        parcel.writeInt(deliveryMode)
        if (groupOrder == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            groupOrder!!.writeToParcel(parcel, flags)
        }
        // writeString handles null by itself, so couponCode and note have no separate flag.
        parcel.writeString(couponCode)
        if (couponDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            couponDetail!!.writeToParcel(parcel, flags)
        }
        if (loyaltyDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            loyaltyDetail!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(note)
        if (couponValidate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(couponValidate!!.size)
            couponValidate!!.forEach {
                parcel.writeString(it.key)
                // The Boolean is stored as 1 or 0 because this code writes it with writeInt;
                // createFromParcel turns it back with `!= 0`.
                parcel.writeInt(if (it.value) 1 else 0)
            }
        }
        if (rewardValidate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(rewardValidate!!.size)
            rewardValidate!!.forEach {
                parcel.writeString(it.key)
                parcel.writeInt(if (it.value) 1 else 0)
            }
        }
        if (groupValidate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // groupValidate items are written with Product's own writeToParcel and read back with
            // Product.CREATOR, so those two must agree as well.
            parcel.writeInt(groupValidate!!.size)
            groupValidate!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (orderDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            orderDetail!!.writeToParcel(parcel, flags)
        }
    }
}
