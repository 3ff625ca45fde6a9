/*
 * Models an option group with its items and min/max rules, and derives price, display name and
 * status text from the items' isSelected flags. selectedItem is recomputed on each read, while
 * selectionOptionItem is a separate list changed only by the add/remove methods. Setting submit
 * turns the description and colour into an error state when too few items are selected.
 */
package be.weltedex.data.model.response.option

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import be.weltedex.R
import be.weltedex.data.model.response.workspace.Workspace
import com.blankj.utilcode.util.CollectionUtils
import com.google.android.material.color.MaterialColors
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class OptionResponse(
    val id: Int = NO_ID,
    @SerialName("workspace_id") val workspaceId: Int? = null,
    val workspace: Workspace? = null,
    val name: String? = null,
    val min: Int = 0,
    val max: Int? = null,
    @OptionItemType val type: Int? = null,
    @SerialName("type_display") val typeDisplay: String? = null,
    @SerialName("is_ingredient_deletion") val isIngredientDeletion: Boolean? = null,
    val order: Int? = null,
    @SerialName("items") var optionItems: List<OptionItem>? = null,
    var index: Int = 0,
    var submit: Boolean = false,
    val selectionOptionItem: MutableList<OptionItem> = mutableListOf()
) : Parcelable {

    /**
     * Builds a new filtered list on each read, and a null item list gives an empty list.
     */
    val selectedItem: List<OptionItem>
        get() = optionItems?.filter { it.isSelected } ?: mutableListOf()

    fun addItemSelected(item: OptionItem) {
        selectionOptionItem.add(item)
    }

    fun removeItemSelected(item: OptionItem) {
        // Matches by id, so it removes every entry with that id, even when it is a different
        // instance.
        selectionOptionItem.removeAll { it.id == item.id }
    }

    fun removeAllItemSelected() = selectionOptionItem.clear()

    /**
     * If any selected item is a master, only masters are summed, otherwise all selected items are.
     * For example, a master at 2.0 and an extra at 1.5 with quantity 3 give 2.0 × 3 = 6.0.
     */
    fun calculatorSelectedPrices(quantity: Int = 1): Double =
        (selectedItem.filter { it.master == true }.takeIf { CollectionUtils.isNotEmpty(it) }?.fold(0.0) { acc, i -> acc + i.price }
            ?: selectedItem.fold(0.0) { acc, i -> acc + i.price }).times(quantity)

    fun combineOptionsName(context: Context): String {
        val selectedMasters = selectedItem.filter { it.master == true }
        // The predicate reads the option's own flag, not the item's, so this is either the full
        // item count or 0; a null item list counts 0.
        val amountDeletionIngredients = optionItems?.count { isIngredientDeletion == true } ?: 0
        // Names follow the same master-first rule as the price, and a null name adds an empty
        // entry.
        val optionsName = selectedMasters.takeIf { it.isNotEmpty() }
            ?.joinToString(separator = ", ") { it.name ?: "" }
            ?: selectedItem.joinToString(separator = ", ") { it.name ?: "" }

        // Anything other than an explicit zero count is shown as a "without ..." text
        return when (amountDeletionIngredients != 0) {
            true -> context.getString(R.string.cart_item_zonder, optionsName)
            else -> optionsName
        }
    }

    /**
     * An unmet minimum after submit comes first, so with min 2, one item selected and submit set,
     * the minimum message shows even for a deletion option.
     */
    fun getOptionDescription(context: Context) = when {
        submit && selectedItem.size < min -> context.getString(R.string.options_name_select_minimum, min)
        isIngredientDeletion == true -> ""
        min == 0 -> context.getString(R.string.options_name_optioneel)
        else -> context.getString(R.string.options_name_verplicht)
    }

    fun getOptionDescriptionColor(view: View): Int {
        return when {
            submit && selectedItem.size < min ->
                MaterialColors.getColor(view, R.attr.colorError)
            else ->
                MaterialColors.getColor(view, android.R.attr.textColor)
        }
    }

    companion object {
        const val NO_ID = -1

        val diff = object : DiffUtil.ItemCallback<OptionResponse>() {
            override fun areItemsTheSame(
                oldItem: OptionResponse,
                newItem: OptionResponse
            ) = oldItem.id == newItem.id

            // Data-class equality also compares index, submit and selectionOptionItem, so changing
            // any of these marks the row as changed.
            override fun areContentsTheSame(
                oldItem: OptionResponse,
                newItem: OptionResponse
            ) = oldItem == newItem
        }

    }
}
