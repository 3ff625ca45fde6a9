/*
 * Checks two template helpers without a server. First, AppViewModel's combined stream must yield
 * the restaurant stored in the repository. Second, getTemplatePrimaryColor must prefer a colour
 * stored in SPUtils over its fallback.
 */
package be.weltedex.ui

import android.content.Context
import android.graphics.Color
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import be.weltedex.data.model.response.Restaurant
import be.weltedex.di.Wiring
import be.weltedex.template.utils.getTemplatePrimaryColor
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun combineGroupRestaurantEmitsTheStoredRestaurant() {
        val wiring = Wiring()
        val repository = wiring.repository
        val restaurant = Restaurant(id = 1, name = "Frituur De Markt")
        runBlocking { repository.saveTemplateRestaurant(restaurant) }
        val seen = mutableListOf<Restaurant?>()
        AppViewModel(repository, wiring.prefs).combineGroupRestaurant.observeForever { seen += it.first }
        // Runs the posted work so the observer has seen the stored value. Only the last emission's
        // first is checked, because earlier ones may differ.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(restaurant, seen.last())
    }

    @Test
    fun theStoredPrimaryColourWins() {
        // SPUtils keeps its preferences across tests in one JVM.
        SPUtils.getInstance().clear()
        // With nothing stored after the clear, the fallback passed in is returned.
        assertEquals(Color.BLUE, getTemplatePrimaryColor(context, Color.BLUE))
        SPUtils.getInstance().put("template.color.primary", "#C0392B")
        assertEquals(Color.parseColor("#C0392B"), getTemplatePrimaryColor(context, Color.BLUE))
    }
}
