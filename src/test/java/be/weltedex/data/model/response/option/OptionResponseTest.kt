/*
 * Checks OptionResponse's price sum and display name against option lists whose selection is
 * changed in place between calls. A Robolectric application context is passed to
 * combineOptionsName.
 */
package be.weltedex.data.model.response.option

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OptionResponseTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun pricesCountMastersOnlyWhenOneIsSelected() {
        val items = listOf(
            OptionItem(id = 1, name = "Mayo", price = 0.5, isSelected = true),
            OptionItem(id = 2, name = "All", price = 2.0, master = true),
        )
        // With no master selected only Mayo counts, 0.5 x 3 = 1.5. Once the master is selected,
        // its 2.0 x 3 = 6.0 is the whole price and Mayo drops out.
        assertEquals(1.5, OptionResponse(optionItems = items).calculatorSelectedPrices(3), 0.001)
        items[1].isSelected = true
        assertEquals(6.0, OptionResponse(optionItems = items).calculatorSelectedPrices(3), 0.001)
    }

    @Test
    fun namesShowTheSelectedMasterOrTheSelectedItems() {
        val items = listOf(
            OptionItem(id = 1, name = "Mayo", isSelected = true),
            OptionItem(id = 2, name = "Ketchup", isSelected = true),
            OptionItem(id = 3, name = "All", master = true),
        )
        assertEquals("Mayo, Ketchup", OptionResponse(optionItems = items).combineOptionsName(context))
        items[2].isSelected = true
        assertEquals("All", OptionResponse(optionItems = items).combineOptionsName(context))
        // An ingredient-deletion option puts its prefix before the selected names, giving "Without
        // Onion" in the test's locale.
        val deletion = OptionResponse(isIngredientDeletion = true, optionItems = listOf(OptionItem(id = 4, name = "Onion", isSelected = true)))
        assertEquals("Without Onion", deletion.combineOptionsName(context))
    }
}
