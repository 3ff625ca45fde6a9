/*
 * Each test starts a fresh OrderingServer, builds the repository and preferences from Wiring on
 * its base URL, and stops the server afterwards. The result helper skips Loading emissions and
 * returns the first Success or Error. The login helper signs in and saves the user, so the calls
 * after it carry that user's token.
 */
package be.weltedex.data.source.repository

import be.weltedex.coreSDK.base.SharedPrefersManager
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.request.order.OrderRQ
import be.weltedex.data.model.request.order.createOrderCreateProduct
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.User
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.cart.CartItem
import be.weltedex.data.model.response.product.Product
import be.weltedex.di.Wiring
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.OrderingServer

/** RepositoryImpl wired as AppModule wires it, against the server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    private val server = OrderingServer()
    private lateinit var prefs: SharedPrefersManager
    private lateinit var repository: Repository

    @Before
    fun setUp() {
        server.start()
        val wiring = Wiring(server.baseUrl)
        prefs = wiring.prefs
        repository = wiring.repository
    }

    @After
    fun tearDown() = server.stop()

    /**
     * runBlocking holds the test thread until the flow emits a resource that is not Loading, so a
     * flow that never settles would hang the test.
     */
    private fun <T> Flow<Resource<T>>.result(): Resource<T> = runBlocking { first { it !is Resource.Loading } }

    private fun login(): User {
        // If the login returns an Error, the cast to Success fails the test with a
        // ClassCastException.
        val user = (repository.userLoginAsync("jan@example.be", "secret123").result() as Resource.Success).data!!
        runBlocking { repository.saveUser(user) }
        return user
    }

    @Test
    fun loginChecksThePassword() {
        val wrong = repository.userLoginAsync("jan@example.be", "nope").result()
        assertTrue("$wrong", wrong is Resource.Error && !wrong.message.isNullOrBlank())
        val user = login()
        // After a successful login and saveUser, the stored authorization must equal the token the
        // server returned.
        assertEquals(user.token, prefs.authorization)
    }

    @Test
    fun restaurantProductsAndCoupons() {
        val categories = (repository.getProducts(1L).result() as Resource.Success).data!!.data!!
        assertTrue(categories.flatMap { it.products.orEmpty() }.isNotEmpty())
        val coupon = repository.validateCoupon("WELCOME").result()
        assertEquals("WELCOME", (coupon as Resource.Success).data?.code)
        val expired = repository.validateCoupon("OLD").result()
        assertEquals(2, (expired as Resource.Error).code)
    }

    @Test
    fun anOrderIsFoundInTheHistories() {
        login()
        val product = (repository.getProducts(1L).result() as Resource.Success).data!!.data!!.first().products!!.first()
        // The order reuses a product the server itself listed, with quantity 2, so its id is one
        // the server knows.
        val cart = Cart(Restaurant(id = 1), cartItems = listOf(CartItem(product, quantities = 2)), deliveryMode = 0)
        val order = OrderRQ(workspaceID = 1, type = 0, items = cart.cartItems!!.map {
            createOrderCreateProduct(it, null, null, 0.0, false)
        })
        val created = (repository.createOrder(order).result() as Resource.Success).data!!
        val histories = (repository.getHistories(1L, 1, 20).result() as Resource.Success).data!!.data!!
        // The id returned by createOrder must be among the histories fetched afterwards.
        assertTrue(histories.any { it.id == created.id })
    }

    @Test
    fun anExpiredTokenIsRefreshedOnA401() {
        val user = login()
        server.expireTokens()
        val histories = repository.getHistories(1L, 1, 20).result()
        assertTrue("$histories", histories is Resource.Success)
        assertNotNull(prefs.authorization)
        assertNotEquals(user.token, prefs.authorization)
    }

    @Test
    fun cartIsStoredAndLogoutCleansTheUser() = runBlocking {
        val cart = Cart(Restaurant(id = 1, name = "Frituur"), cartItems = listOf(CartItem(Product(id = 3, price = 2.0))))
        repository.addToCart(cart)
        assertEquals(cart, repository.getCart().first())
        repository.saveUser(User(token = "t", email = "jan@example.be"))
        // After the cart round trip through storage, cleanWhenLogout must clear the saved user, so
        // getUser emits null.
        repository.cleanWhenLogout()
        assertNull(repository.getUser().first())
    }
}
