/*
 * Shows an option list as a wrap-around group of selectable chips and enforces the selection rules
 * between them. displayAllOptions builds one chip per available item and hands each chip validate
 * and toggleLabelAction as its click hooks. A chip's click first asks validate whether a new pick
 * fits under the option's max, then flips itself and reports to toggleLabelAction.
 * toggleLabelAction keeps "master" chips in step with the ordinary ones and then pushes the new
 * fee and selection to the listener. The chips write their state into the shared OptionItem
 * objects, so the counts read from options always match what is drawn.
 */
package be.weltedex.widget.options

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import be.weltedex.R
import be.weltedex.data.model.response.option.OptionItem
import be.weltedex.data.model.response.option.OptionResponse
import com.nex3z.flowlayout.FlowLayout

@SuppressLint("ResourceType")
class OptionsChipGroup : FlowLayout {

    /**
     * The most recent chip passed to toggleLabelAction; validate unselects it when a new pick
     * would go past max.
     */
    private var lastOptionSelected: OptionsChipItem? = null
    private var _clickOptionListener: OptionsClickListener? = null
    private val _labelView: MutableList<OptionsChipItem> = mutableListOf()

    private val paddingHorizontal: Int
        get() = context.resources.getDimension(R.dimen.padding_larger_2x).toInt()

    private val paddingVertical: Int
        get() = context.resources.getDimension(R.dimen.padding_medium).toInt()

    private val options: OptionResponse?
        get() = _options

    private var _options: OptionResponse? = null

    /**
     * The chips that were already selected when a master was switched on; null when no master
     * selection is in effect.
     */
    private var optionsPreviousTapMaster: MutableList<OptionsChipItem>? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private val labelView: List<OptionsChipItem>
        get() = _labelView

    val totalItemView: Int
        get() = _labelView.size

    internal fun toggleLabelAction(
        selected: Boolean,
        optionsChipItem: OptionsChipItem,
        optionItem: OptionItem
    ) {
        // Selecting a master selects every available chip and remembers the earlier picks;
        // unselecting it clears every chip.
        if (optionItem.master == true) {
            if (selected) {
                optionsPreviousTapMaster = labelView.filter { it.selected && it.optionItem.available == true }.toMutableList()
                labelView.filter { it.selected.not() && it.optionItem.available == true }.forEach { label ->
                        label.updateLabelState(selected)
                    }
            } else {
                labelView.forEach { label ->
                    label.updateLabelState(false)
                }
                optionsPreviousTapMaster = null
            }
        } else {
            // Counts selected, available, non-master items; masterCount counts every master item
            // whether available or not.
            val normalSelected =
                options?.optionItems?.filter { it.isSelected && it.master != true && it.available == true }?.size ?: 0
            val masterCount = options?.optionItems?.filter { it.master == true }?.size ?: 0

            val totalAvailable = options?.optionItems?.filter { it.available == true }?.size ?: 0
            // For example, with 1 master and 3 available ordinary items totalAvailable is 4, and
            // picking the third ordinary item gives 1 + 3 == 4, so the master turns on.
            if (masterCount + normalSelected == totalAvailable) {
                val unselectedMasters = labelView.filter { it.optionItem.master == true && !it.selected }
                if (unselectedMasters.isNotEmpty()){
                    unselectedMasters.forEach { label -> label.updateLabelState(true) }
                }
            } else {
                // Otherwise, if a master is on, the master is switched off and chips it turned on
                // are undone.
                val selectedMasters = labelView.filter { it.optionItem.master == true && it.selected }
                if (selectedMasters.isNotEmpty()) {
                    labelView.filter { it.optionItem.available == true && it.selected && it.optionItem.master == false }
                        .forEach { label ->
                            if (optionsPreviousTapMaster?.contains(label) == false) {
                                label.updateLabelState(false)
                            }
                        }

                    selectedMasters.forEach {
                        it.updateLabelState(false)
                    }
                    optionsPreviousTapMaster = null
                }

            }
        }
        lastOptionSelected = optionsChipItem
        // The fee comes from the option's selected prices, 0.0 when no option is set.
        _clickOptionListener?.updateFee(options?.calculatorSelectedPrices() ?: 0.0)
        _clickOptionListener?.onSelected(options?.selectedItem?.toMutableList() ?: arrayListOf(), selected)
    }

    /**
     * Returns whether a chip may take the state isSelected; with no max every change passes.
     */
    internal fun validate(selectedItemView: OptionsChipItem, isSelected: Boolean): Boolean {
        val selectedCount =
            options?.optionItems?.filter { it.isSelected && it.available == true }?.size ?: 0
        val max = options?.max ?: return true
        // For example, with max 2 and two items selected, a third tap unselects lastOptionSelected
        // and returns true, so the tapped chip takes its place.
        if (selectedCount >= max) {
            // At the limit a new selection replaces the last selected option
            if (isSelected) {
                // If no chip was picked yet there is nothing to replace, so the new pick is
                // refused.
                lastOptionSelected?.apply {
                    updateLabelState(false)
                } ?: return false
            } else {
                return false
            }
        }
        return true
    }

    fun displayAllOptions(option: OptionResponse?) {
        this._options = option
        // A recycled row starts as a new group: the chips of its previous option go.
        _labelView.clear()
        removeAllViews()
        lastOptionSelected = null
        optionsPreviousTapMaster = null
        option?.apply {
            // Unavailable items get no chip at all.
            this.optionItems?.filter { it.available == true }?.forEach { optionItem ->
                createOptionsView().apply {
                    addView(this)
                    // canDelete must come before setData, because setData draws the chip and the
                    // drawing depends on that flag.
                    canDelete(isIngredientDeletion == true)
                    setData(optionItem)
                    toggleLabel(::validate, ::toggleLabelAction)
                    _labelView.add(this)
                }
            }
        }
    }

    private fun createOptionsView(): OptionsChipItem {
        return OptionsChipItem(context).apply {
            id = ViewCompat.generateViewId()
            includeFontPadding = false
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The padding getters read the dimension resources again on each call.
            setPadding(paddingHorizontal, paddingVertical,  paddingHorizontal, paddingVertical)
            // Resolves the theme's body text appearance attribute to a style resource id.
            setTextAppearance(TypedValue().also { context.theme.resolveAttribute(R.attr.textAppearanceBody1, it, true) }.resourceId)
        }
    }

    fun setOptionListener(optionListener: OptionsClickListener?) {
        this._clickOptionListener = optionListener
    }

}
