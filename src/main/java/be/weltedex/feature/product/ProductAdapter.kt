/*
 * An empty favourites list is handled by three overrides together. getItemCount reports one row
 * over an empty list, getItemViewType gives that row the empty layout, and onBindViewHolder fills
 * it without touching the list. Any other row goes through bindData, which fills a product and
 * wires its like and click callbacks.
 */
package be.weltedex.feature.product

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import be.weltedex.R
import be.weltedex.coreSDK.base.BaseListAdapter
import be.weltedex.data.model.response.product.Product
import be.weltedex.data.model.response.product.ProductCategory
import be.weltedex.databinding.ItemProductBinding
import be.weltedex.databinding.ItemProductEmptyBinding
import be.weltedex.extensions.showPrice

/**
 * The products of one category, nested in a ProductsAdapter row. The like button shows only for a
 * logged-in user; an empty favourites category shows one row saying there are no favourites yet.
 */
class ProductAdapter(
    private val isLogin: Boolean,
    private val category: ProductCategory,
    private val isFavorites: Boolean,
    private val onItemClickListener: (ProductCategory, Product, Int) -> Unit,
    private val onLikeProductListener: (Product, Int) -> Unit,
) : BaseListAdapter<Product>(diff) {

    /**
     * Read from currentList on every call, so the value changes as soon as a new list is
     * submitted.
     */
    private val isEmptyFavorites: Boolean
        get() = isFavorites && currentList.isEmpty()

    /**
     * A favourites category with 0 products reports 1 row. Any other empty category reports 0.
     */
    override fun getItemCount(): Int = if (isEmptyFavorites) 1 else super.getItemCount()

    /**
     * The layout id doubles as the view type, so the empty row and product rows never share a
     * view.
     */
    override fun getItemViewType(position: Int): Int =
        if (isEmptyFavorites) R.layout.item_product_empty else R.layout.item_product

    /**
     * The empty row has no Product to pass to bindData, so it must not reach super.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isEmptyFavorites) {
            ItemProductEmptyBinding.bind(holder.itemView).textEmpty.setText(R.string.text_favorites_empty)
        } else super.onBindViewHolder(holder, position)
    }

    override fun bindData(view: View, data: Product, position: Int) {
        with(ItemProductBinding.bind(view)) {
            textName.text = data.name
            textDescription.text = data.description
            textPrice.text = data.price.showPrice(context)
            btnLike.isVisible = isLogin
            // A null liked counts as not liked.
            btnLike.isSelected = data.liked == true
            // The position is captured at bind time. The listeners are set again on every bind
            // because views are reused.
            btnLike.setOnClickListener { onLikeProductListener(data, position) }
            root.setOnClickListener { onItemClickListener(category, data, position) }
        }
    }

    companion object {
        private val diff = object : DiffUtil.ItemCallback<Product>() {
            // Products with the same id are the same item, so a change in liked or price updates
            // the row in place instead of moving it.
            override fun areItemsTheSame(oldItem: Product, newItem: Product): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Product, newItem: Product): Boolean = oldItem == newItem
        }
    }
}
