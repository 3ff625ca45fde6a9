package be.weltedex.widget

import android.content.Context
import android.graphics.Typeface
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import be.weltedex.coreSDK.extensions.gone
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.databinding.WidgetAutocompleteInputBinding

/**
 * The search field for an address: a text field for the place suggestions with a clear button at
 * its end, shown while there is text.
 */
class AutoCompletePlaceEditTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    private val binding: WidgetAutocompleteInputBinding =
        WidgetAutocompleteInputBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.endIconLoading.gone()
        binding.endIcon.setVisibility(false)
        binding.textSearch.doAfterTextChanged { binding.endIcon.setVisibility(!it.isNullOrEmpty()) }
        binding.endIcon.setOnClickListener { binding.textSearch.setText("") }
    }

    companion object {
        /** The style of a suggestion's main text (Places' getPrimaryText). */
        val STYLE_BOLD: CharacterStyle = StyleSpan(Typeface.BOLD)

        /** The style of a suggestion's full text (Places' getFullText). */
        val STYLE_NORMAL: CharacterStyle = StyleSpan(Typeface.NORMAL)
    }
}
