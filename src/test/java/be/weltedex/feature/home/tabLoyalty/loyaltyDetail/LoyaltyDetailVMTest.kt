/*
 * Tests LoyaltyDetailVM on its own over a Wiring data layer. setUp starts the server, signs in,
 * saves restaurant 1's template as the current restaurant, and collects every message the view
 * model posts. Tests reload the loyalty through load() and poll state with settle.
 */
package be.weltedex.feature.home.tabLoyalty.loyaltyDetail

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.Restaurant
import be.weltedex.di.Wiring
import be.weltedex.ui.settle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.OrderingServer

/** The loyalty screen's view model against the server stand-in, signed in as jan (120 points). */
@RunWith(RobolectricTestRunner::class)
class LoyaltyDetailVMTest {

    private val server = OrderingServer()
    private lateinit var wiring: Wiring
    private lateinit var vm: LoyaltyDetailVM
    private val messages = mutableListOf<String?>()

    @Before
    fun setUp() {
        // Started here rather than in the field, before the Wiring that points at it; tearDown
        // stops it.
        server.start()
        wiring = Wiring(server.baseUrl)
        val repository = wiring.repository
        wiring.logIn()
        runBlocking {
            // The second test shows the view model loads for whichever template restaurant is
            // saved, so one is stored before it is created.
            repository.saveTemplateRestaurant(repository.getTemplateRestaurantDetail(1L).data().first)
        }
        vm = LoyaltyDetailVM(repository, wiring.context)
        // observeForever needs no lifecycle; every value, null included, is kept, so tests look
        // for the first non-null.
        vm.message.observeForever { messages += it }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Takes the first non-Loading result; anything but a Success with data throws, with the
     * resource in the message.
     */
    private suspend fun <T> Flow<Resource<T>>.data(): T =
        first { it !is Resource.Loading }.let { (it as? Resource.Success)?.data ?: error("$it") }

    /** Waits for a freshly fetched loyalty. */
    private fun load() {
        val before = vm.stateValue.loyalty
        vm.getLoyaltyDetail()
        // A new loyalty object by reference, together with loading ended, means the fetch
        // completed, even when its values equal the old ones.
        settle { vm.stateValue.loyalty !== before && !vm.stateValue.isLoading }
    }

    @Test
    fun aSelectedRewardStaysThroughTheReloadAndTooFewPointsAreRefused() {
        load()
        // Reward 13 is chosen from the loaded rewards and must stay selected after another fetch.
        vm.selectReward(vm.stateValue.rewardsData!!.first { it.id == 13L })
        load()
        assertEquals(13L, vm.stateValue.rewardSelected?.id)

        // With 120 points the reward is refused with the server's message, and the points stay at
        // 120.
        vm.useRewardRedeem()
        settle { messages.any { it != null } }
        assertEquals("You do not have enough points for this reward.", messages.first { it != null })
        assertEquals(120.0, vm.stateValue.loyalty?.point)
    }

    @Test
    fun aRestaurantWithoutLoyaltyTurnsTheCardOffAndALoyaltyTheServerLacksIsTold() {
        // A restaurant with only an id and a name is saved; loading then ends with isLoaded false
        // while restaurantDetail still carries that name.
        runBlocking { wiring.repository.saveTemplateRestaurant(Restaurant(id = 1, name = "Frituur De Markt")) }
        vm.getLoyaltyDetail()
        settle { vm.stateValue.isLoaded == false }
        assertEquals(false, vm.stateValue.isLoaded)
        assertEquals("Frituur De Markt", vm.stateValue.restaurantDetail?.name)

        runBlocking {
            val restaurant = wiring.repository.getTemplateRestaurantDetail(1L).data().first
            // A copy of restaurant 1 under id 99, for which the server has no loyalty, so the
            // message is the server's "Loyalty not found."
            wiring.repository.saveTemplateRestaurant(restaurant.copy(id = 99))
        }
        vm.getLoyaltyDetail()
        settle { messages.any { it != null } }
        assertEquals("Loyalty not found.", messages.first { it != null })
    }
}
