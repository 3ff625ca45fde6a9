/*
 * Builds OptionsChipGroup and AppTextInput directly on an AppTheme-wrapped context and checks
 * their selection and formatting rules. The chip tests read the choice back from the OptionItem
 * objects themselves, because clicks change their isSelected in place. The list passed in is
 * therefore the one checked.
 */
package be.weltedex.widget

import android.text.InputType
import android.widget.EditText
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import be.weltedex.R
import be.weltedex.data.model.response.option.OptionItem
import be.weltedex.data.model.response.option.OptionResponse
import be.weltedex.widget.options.OptionsChipGroup
import be.weltedex.widget.options.OptionsChipItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {

    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)

    /**
     * Reads the chips as the group's children in order, one per option item, as the third test
     * checks.
     */
    private fun chips(option: OptionResponse): List<OptionsChipItem> {
        val group = OptionsChipGroup(context)
        group.displayAllOptions(option)
        return (0 until group.childCount).map { group.getChildAt(it) as OptionsChipItem }
    }

    @Test
    fun atTheMaximumANewChipReplacesTheLastOne() {
        val items = (1..3).map { OptionItem(id = it, master = false, available = true) }
        // max = 1, so clicking the third chip after the first deselects the first and only the
        // last click stays.
        val chips = chips(OptionResponse(max = 1, optionItems = items))
        chips[0].performClick()
        chips[2].performClick()
        assertEquals(listOf(false, false, true), items.map { it.isSelected })
    }

    @Test
    fun theMasterChipSelectsAll() {
        // Only the third item is master, and clicking its chip selects all three.
        val items = listOf(OptionItem(id = 1, master = false, available = true), OptionItem(id = 2, master = false, available = true), OptionItem(id = 3, master = true, available = true))
        val chips = chips(OptionResponse(optionItems = items))
        chips[2].performClick()
        assertEquals(listOf(true, true, true), items.map { it.isSelected })
    }

    @Test
    fun aGroupShownAgainHoldsOneChipAnItemAndKeepsItsChoice() {
        val items = (1..2).map { OptionItem(id = it, master = false, available = true) }
        val group = OptionsChipGroup(context)
        group.displayAllOptions(OptionResponse(optionItems = items))
        // The item is selected outside the group and then shown again. The group must still hold
        // two chips, not four, and the redrawn first chip carries the choice, so one click turns
        // it off.
        items[0].isSelected = true
        group.displayAllOptions(OptionResponse(optionItems = items))
        assertEquals(2, group.childCount)
        group.getChildAt(0).performClick()
        assertEquals(listOf(false, false), items.map { it.isSelected })
    }

    @Test
    fun phoneInputGetsAPlusAndASlash() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.startIcon, "@drawable/ic_eye").build()
        val input = AppTextInput(context, attrs)
        input.inputType = InputType.TYPE_CLASS_PHONE
        val field = input.findViewById<EditText>(R.id.textInput)
        // 3212 becomes +3212 and +32123 gets a slash after it. A longer number is cut to 20
        // characters in all.
        field.setText("3212")
        assertEquals("+3212", input.text)
        field.setText("+32123")
        assertEquals("+32123/", input.text)
        field.setText("+32123/45678901234567890")
        assertEquals(20, input.text.length)
    }
}
