/*
 * Shows each product category as a row with a title, a sort button and a nested vertical list of
 * its products, and all nested lists share one recycled view pool. Login state and like changes
 * come in from outside and trigger rebinds, while click, like and sort events go back through the
 * constructor lambdas.
 */
package be.weltedex.feature.product

import android.view.View
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import be.weltedex.R
import be.weltedex.coreSDK.base.BaseListAdapter
import be.weltedex.data.model.response.product.Product
import be.weltedex.data.model.response.product.ProductCategory
import be.weltedex.databinding.ItemProductTitleBinding

class ProductsAdapter(
    private val onItemClickListener: (ProductCategory, Product, Int) -> Unit,
    private val onLikeProductListener: (Product, Int) -> Unit,
    private val onSortCategoryProduct: ((View, ProductCategory, Int) -> Unit)? = null
) : BaseListAdapter<ProductCategory>(ProductCategory.diff, R.layout.item_product_title) {

    /**
     * Passed to each nested ProductAdapter at bind time, so a change only shows after setLogin
     * rebinds every row.
     */
    private var isLogin: Boolean = false

    /**
     * A single pool shared by all nested lists lets product row views be reused across categories.
     */
    private val viewPool: RecyclerView.RecycledViewPool by lazy { RecyclerView.RecycledViewPool() }

    override fun bindData(view: View, data: ProductCategory, position: Int) {
        val itemBinding = ItemProductTitleBinding.bind(view)
        with(itemBinding) {
            textCategory.setText(data.name)
            btnSort.setOnClickListener {
                onSortCategoryProduct?.invoke(it, data, position)
            }
            // isInvisible keeps the button's space in the layout even when products is null or
            // empty.
            btnSort.isInvisible = data.products.isNullOrEmpty()
            listItems.apply {
                setHasFixedSize(true)

                this.setRecycledViewPool(viewPool)
                layoutManager = LinearLayoutManager(this@ProductsAdapter.context, LinearLayoutManager.VERTICAL, false).apply {
                    // Prefetch count matches the product count: 5 products prefetch 5 rows, and
                    // null gives 0.
                    initialPrefetchItemCount = data.products?.size ?: 0
                }
                // Favorites mode is chosen by comparing the category name with the localized
                // favorites string.
                adapter = ProductAdapter(isLogin, data, data.name == this@ProductsAdapter.context.getString(R.string.text_favorites), onItemClickListener, onLikeProductListener).apply {
                    submitList(data.products)
                }
            }
        }
    }

    override fun getItem(position: Int): ProductCategory {
        return super.getItem(position)
    }

    fun getHeaderForCurrentPosition(position: Int) : String {
        // Positions outside the list, including every position when the list is empty, give an
        // empty string.
        return if (position in 0..currentList.size - 1) getItem(position).name else ""
    }

    fun findAndLikeProductById(productId: Long?, like: Boolean) {
        var currentPosition : Int = 0

        for (category in currentList) {
            // Incremented before the null check, so currentPosition-1 stays the category index.
            // For example, the third category gives 2, even when earlier categories have null
            // products.
            currentPosition++

            for (product in category.products ?: continue) {
                if (productId == product.id) {
                    product.liked = like
                    notifyItemChanged(currentPosition-1)
                    // Ends only the inner loop, so a product found in several categories is marked
                    // in each of them.
                    break
                }
            }

        }
    }

    fun setLogin(isLogin: Boolean) {
        this.isLogin = isLogin
        notifyDataSetChanged()
    }

}
