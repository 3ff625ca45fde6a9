package be.weltedex.feature.product

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.di.Wiring
import be.weltedex.ui.MainActivity
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.OrderingServer
import java.time.Duration

/** The app as a signed-in user opens it: after the splash, the home tab shows the restaurant's menu. */
@RunWith(RobolectricTestRunner::class)
class MenuScreenTest {

    private val server = OrderingServer()

    @Before
    fun setUp() {
        server.start()
        val wiring = Wiring(server.baseUrl)
        val repository = wiring.repository
        // As blankj's own provider does at app start (see ProductsVMTest).
        Utils.init(wiring.context as Application)
        runBlocking {
            val login = repository.userLoginAsync("jan@example.be", "secret123").first { it !is Resource.Loading }
            repository.saveUser((login as Resource.Success).data!!)
        }
    }

    @After
    fun tearDown() = server.stop()

    private fun View.shownTexts(): List<String> = when {
        !isShown -> emptyList()
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        this is TextView -> listOf(text.toString())
        else -> emptyList()
    }

    @Test
    fun theRestaurantAndItsMenuShowAfterTheSplash() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            var texts = emptyList<String>()
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                scenario.onActivity { texts = it.window.decorView.shownTexts() }
                if ("Frituur De Markt" in texts && "Kleine friet" in texts) return
                Thread.sleep(20)
            }
            assertTrue("$texts", false)
        }
    }
}
