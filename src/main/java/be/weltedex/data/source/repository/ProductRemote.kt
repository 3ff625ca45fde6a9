package be.weltedex.data.source.repository

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.option.OptionResponse
import be.weltedex.data.model.response.product.Product

import kotlinx.coroutines.flow.Flow

/**
 * One product's detail, options and like, and availability checks over several products. The
 * maps are keyed by product id as a string.
 */
interface ProductRemote {

    fun getProductDetail(productId: Long): Flow<Resource<Product>>

    /**
     * limit and page may be null; getProductDetailWithOptions takes the same pair for the options
     * it fills in.
     */
    fun getProductOption(productId: Long, limit: Int?, page: Int?): Flow<Resource<List<OptionResponse>>>

    fun likeProduct(productId: Long?): Flow<Resource<Product>>

    fun unLikeProduct(productId: Long?): Flow<Resource<Product>>

    fun toggleLikeProduct(productId: Long?): Flow<Resource<Product>>

    /**
     * The Flow version reports loading and failure through Resource; the suspend version below
     * returns the map directly and throws instead.
     */
    fun checkProductAvailable(productIds: LongArray?): Flow<Resource<Map<String, Boolean>>>

    /**
     * Throws when the server fails.
     */
    suspend fun checkProductAvailableFlow(productIds: LongArray?): Map<String, Boolean>

    /**
     * The product with its options filled in. Throws when the server fails.
     */
    suspend fun getProductDetailWithOptions(productId: Long, limit: Int?, page: Int?): Product
}
