package be.weltedex.feature.product.detail

import be.weltedex.data.model.response.product.Product

/**
 * What the product detail dialog shows, as ProductDetailDialogVM sets it: the loaded product and
 * whether the user likes it.
 */
data class ProductDetailDialogState(
    val isLoading: Boolean = false,
    val productDetail: Product? = null,
    val isLiked: Boolean = false,
)
