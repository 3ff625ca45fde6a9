package be.weltedex.data.model.response.product

import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A menu category with its products. The products screen also builds its own (favourites, search
 * hits) and filters products in place, so products is a var and originalProducts can hold the
 * list before filtering. selected marks the category shown; both are local state.
 */
@Parcelize
@Serializable
data class ProductCategory(
    @SerialName("name") val name: String = "",
    @SerialName("products") var products: List<Product>? = null,
    @SerialName("original_products") val originalProducts: List<Product>? = null,
    /** Whether the category's products may be delivered; false empties it in delivery mode. */
    @SerialName("available_delivery") val availableDelivery: Boolean? = null,
    @SerialName("kokette_kroket") val koketteKroket: Boolean? = null,
    @SerialName("favoriet_friet") val favorietFriet: Boolean? = null,
    @SerialName("selected") var selected: Boolean = false,
) : Parcelable {
    companion object {
        val diff: DiffUtil.ItemCallback<ProductCategory> = object : DiffUtil.ItemCallback<ProductCategory>() {
            // Matched by name, the only identity the screen's own categories (favourites, search
            // hits) have.
            override fun areItemsTheSame(oldItem: ProductCategory, newItem: ProductCategory): Boolean =
                oldItem.name == newItem.name

            // Data-class equality covers every constructor field, including products,
            // originalProducts and selected. A change to selection or to the filtered list
            // therefore counts as changed content for a category with the same name.
            override fun areContentsTheSame(oldItem: ProductCategory, newItem: ProductCategory): Boolean =
                oldItem == newItem
        }
    }
}
