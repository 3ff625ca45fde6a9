package be.weltedex.feature.logout

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.di.Wiring
import be.weltedex.ui.MainActivity
import be.weltedex.ui.MainActivityViewModel
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.OrderingServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConfirmBottomFragmentTest {

    private val server = OrderingServer().apply { start() }

    @After
    fun tearDown() = server.stop()

    private fun settle() = repeat(10) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    @Test
    fun acceptingTheLogoutSheetClosesItAndLogsOut() {
        val wiring = Wiring(server.baseUrl)
        SPUtils.getInstance()
        runBlocking {
            val login = wiring.repository.userLoginAsync("jan@example.be", "secret123").last()
            wiring.repository.saveUser((login as Resource.Success).data!!)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[MainActivityViewModel::class.java]
        val sheet = ConfirmBottomFragment().apply {
            arguments = bundleOf(ConfirmBottomFragment.TITLE to "Do you want to log out?")
        }.setOnClickListener(object : ConfirmBottomListener {
            override fun accept() = viewModel.logOut()

            override fun cancel() = Unit
        })
        sheet.show(activity.supportFragmentManager, "logout")
        settle()
        assertEquals("Do you want to log out?", sheet.binding.textTitle.text.toString())
        assertEquals(View.GONE, sheet.binding.textDescription.visibility)
        sheet.binding.btnAccept.performClick()
        settle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("logout"))
        assertNull(wiring.prefs.authorization)
    }
}
