package be.weltedex.data.model.response.product

import android.os.Parcel
import android.os.Parcelable
import be.weltedex.config.AppConstant
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A product of a workspace's menu, also the product of a cart line (CartItem.products).
 *
 * validDelivery, productAvailable, productOptionsAvailable and productGroupAvailable are set by
 * the cart's checks (CartManager) and start out true; they are serialized so a stored cart keeps
 * them. koketteKroket and favorietFriet are copied from the product's category.
 *
 * The Parcelable is written by hand so that `Product.CREATOR.createFromParcel(p)` compiles; a
 * @Parcelize CREATOR is not visible from Kotlin.
 */
@Serializable
data class Product(
    /** NO_ID stands for "no product", as in the product detail screen. */
    @SerialName("id") val id: Long = AppConstant.Product.NO_ID,
    @SerialName("category_id") val categoryID: Long? = null,
    @SerialName("name") val name: String? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("price") val price: Double? = null,
    @SerialName("vat") val vat: ProductVat? = null,
    @SerialName("liked") var liked: Boolean? = null,
    @SerialName("kokette_kroket") var koketteKroket: Boolean? = null,
    @SerialName("favoriet_friet") var favorietFriet: Boolean? = null,
    @SerialName("valid_delivery") var validDelivery: Boolean = true,
    @SerialName("product_available") var productAvailable: Boolean = true,
    @SerialName("product_options_available") var productOptionsAvailable: Boolean = true,
    @SerialName("product_group_available") var productGroupAvailable: Boolean = true,
) : Parcelable {

    /**
     * The same flag as liked, under the name the product list reads after toggling a like. Not
     * serialized or parcelled on its own.
     */
    val favorite: Boolean?
        get() = liked

    override fun describeContents(): Int = 0

    /**
     * The order here must match createFromParcel. Nullable numbers and flags go through
     * writeValue, which records null itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // id is never null (it defaults to NO_ID), so it goes as a plain long with no null marker.
        parcel.writeLong(id)
        parcel.writeValue(categoryID)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeValue(price)
        // writeTypedObject writes a presence flag before vat, so readTypedObject returns null for
        // a null vat.
        parcel.writeTypedObject(vat, flags)
        parcel.writeValue(liked)
        parcel.writeValue(koketteKroket)
        parcel.writeValue(favorietFriet)
        // The four check flags are non-null and go as 1 or 0. Any non-zero int reads back as true.
        parcel.writeInt(if (validDelivery) 1 else 0)
        parcel.writeInt(if (productAvailable) 1 else 0)
        parcel.writeInt(if (productOptionsAvailable) 1 else 0)
        parcel.writeInt(if (productGroupAvailable) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Product> {
        /**
         * The reads must follow writeToParcel in the same order. Inserting a field on one side
         * only misreads everything after it.
         */
        override fun createFromParcel(parcel: Parcel): Product {
            val loader = Product::class.java.classLoader
            return Product(
                id = parcel.readLong(),
                categoryID = parcel.readValue(loader) as Long?,
                name = parcel.readString(),
                description = parcel.readString(),
                price = parcel.readValue(loader) as Double?,
                vat = parcel.readTypedObject(parcelableCreator<ProductVat>()),
                liked = parcel.readValue(loader) as Boolean?,
                koketteKroket = parcel.readValue(loader) as Boolean?,
                favorietFriet = parcel.readValue(loader) as Boolean?,
                validDelivery = parcel.readInt() != 0,
                productAvailable = parcel.readInt() != 0,
                productOptionsAvailable = parcel.readInt() != 0,
                productGroupAvailable = parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }
}
