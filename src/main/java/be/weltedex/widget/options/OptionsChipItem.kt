/*
 * Draws one option as a rounded text chip, either outlined or filled depending on whether it is
 * selected. Every state change goes through updateLabelView, which repaints the chip and writes
 * the flag back into the bound OptionItem. The owning group sets the delete style, binds the item
 * and then installs the click hooks. optionItem throws until setData has run, and the click
 * handler reads it.
 */
package be.weltedex.widget.options

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat
import be.weltedex.R
import be.weltedex.coreSDK.extensions.toPx
import be.weltedex.data.model.response.option.OptionItem

@SuppressLint("ResourceType")
class OptionsChipItem : AppCompatTextView {

    internal val _strokeWidth = 2.toPx()
    internal val _radius = 20.toPx()
    /**
     * Lazy, so the color is resolved on first use, which is the constructor's first
     * updateLabelView call.
     */
    internal val _primaryColor: Int by lazy { context.primaryColorOf(this) }

    private var _optionItem: OptionItem? = null
    private var _isSelected: Boolean = false
    private var _isCanDelete : Boolean = false

    private val _drawableStroke: GradientDrawable by lazy {
        context.drawableStroke(
            this,
            _primaryColor
        )
    }

    private val _drawableSolid: GradientDrawable by lazy {
        context.drawableSolid(
            this,
            _primaryColor
        )
    }

    /**
     * Each constructor draws the unselected look, before any item is bound.
     */
    constructor(context: Context) : super(context) {
        updateLabelView(_isSelected)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        updateLabelView(_isSelected)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        updateLabelView(_isSelected)
    }

    val optionItem
        get() = _optionItem ?: throw IllegalArgumentException("You must passing option item to view")

    val selected
        get() = _isSelected

    fun updateLabelState(selected: Boolean) {
        this._isSelected = selected
        updateLabelView(_isSelected)
    }

    fun canDelete(isCanDelete : Boolean){
        this._isCanDelete = isCanDelete
    }

    fun setData(optionItem: OptionItem) {
        _optionItem = optionItem
        this.text = optionItem.name ?: ""
        // Takes the item's own flag, so a chip rebuilt for a chosen item is chosen.
        updateLabelState(optionItem.isSelected)
    }

    fun toggleLabel(validate: (OptionsChipItem, Boolean) -> Boolean, listener: (selected: Boolean, optionsChipItem: OptionsChipItem, optionItem: OptionItem) -> Unit) {
        // Clicks on unavailable items are ignored.
        this.setOnClickListener {
            if (optionItem.available != true) return@setOnClickListener
            // Chips whose master flag is not false skip validation; ordinary chips need validate
            // to pass unless they are already selected, so unselecting is always allowed.
            if (optionItem.master != false || validate(
                    this,
                    !_isSelected
                ) || _isSelected
            ) {
                _isSelected = !_isSelected
                updateLabelView(_isSelected)
                // The listener receives the new state after the chip has been redrawn.
                listener.invoke(_isSelected, this, this.optionItem)
            }
        }
    }

    fun getState(): Boolean {
        return _isSelected
    }

    private fun updateLabelView(selected: Boolean) {
        if (selected) {
            // Selected chips in delete mode get the unavailable background and a fixed grey text
            // color instead of the filled look.
            if (_isCanDelete){
                this.setBackgroundResource( R.drawable.bg_options_unavaiable)
                this.setTextColor(Color.parseColor("#CFCFCF"))
            }else{
                this.setTextColor(Color.WHITE)
                ViewCompat.setBackground(this, _drawableSolid)
            }
        } else {
            this.setTextColor(_primaryColor)
            ViewCompat.setBackground(this, _drawableStroke)
        }
        // Writing the state back keeps the group's counts and the selected prices in line with the
        // chips.
        _optionItem?.isSelected = selected
    }
}
