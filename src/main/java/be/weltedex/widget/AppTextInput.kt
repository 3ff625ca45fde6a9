/*
 * A text field inflated from a binding that adds optional start and end icons, an error style, and
 * settings read once from styled attributes. Properties such as text, inputType, the icons and
 * isError push their values straight into the inner edit text and views, so setting them in init
 * runs the same code as setting them later. An internal text watcher clears the error on each
 * edit, formats phone numbers, and shows or hides the password eye when no explicit end icon is
 * set. Callers hook in through focus(), the listener helpers and doAfterTextChanged, which all act
 * on the inner edit text.
 */
package be.weltedex.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import be.weltedex.R
import be.weltedex.coreSDK.extensions.gone
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.toPx
import be.weltedex.coreSDK.extensions.visible
import be.weltedex.databinding.WidgetTextInputBinding
import com.google.android.material.color.MaterialColors
import kotlin.properties.Delegates

class AppTextInput(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Assigned at the top of init, because a Delegates.notNull property throws if read before it
     * is set, and the isError setter and focus listener read these colors.
     */
    private var colorError: Int by Delegates.notNull()
    private var colorNormal: Int by Delegates.notNull()
    private var colorHintNormal: Int by Delegates.notNull()

    /**
     * Whether the password is currently shown as plain text; only the end-icon click flips it.
     */
    private var isTextShow = false

    private var binding: WidgetTextInputBinding =
        WidgetTextInputBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The getter ignores the backing field and reads the edit text trimmed, so "  ab " typed by
     * the user comes back as "ab".
     */
    var text: String = ""
        get() = binding.textInput.text?.toString()?.trim() ?: ""
        set(value) {
            field = value
            binding.textInput.setText(value)
            binding.textInput.setSelection(binding.textInput.length())
        }

    var inputType: Int = InputType.TYPE_CLASS_TEXT
        set(value) {
            field = value

            binding.textInput.inputType = field

            // A DATETIME field never takes focus or opens a keyboard, so a tap only fires the
            // listener from onTapClickListener; other types restore focusability in touch mode,
            // which also makes the view focusable again.
            if (value == InputType.TYPE_CLASS_DATETIME) {
                binding.textInput.isFocusable = false
            } else {
                binding.textInput.isFocusableInTouchMode = true
            }

        }

    var startIcon: Drawable? = null
        set(value) {
            field = value
            binding.startIcon.setVisibility(value != null)
            if (value != null) {
                binding.startIcon.setImageDrawable(value)
            }

            // Fix start icon margin
            val textInputParams = binding.textInput.layoutParams as LayoutParams
            // Applied on every assignment, including null, so clearing the icon keeps the same
            // gap.
            textInputParams.marginStart = 4.toPx()
            binding.textInput.layoutParams = textInputParams
        }

    var endIcon: Drawable? = null
        set(value) {
            // A non-null end icon stops the text watcher from managing the eye; setting null hands
            // visibility back to it.
            field = value
            binding.endIcon.setVisibility(value != null)
            if (value != null) {
                binding.endIcon.setImageDrawable(value)
            }
        }

    init {
        // Set Default Params
        colorError = MaterialColors.getColor(binding.root, R.attr.colorError)
        colorNormal = ContextCompat.getColor(context, R.color.brown_800)
        colorHintNormal = MaterialColors.getColor(binding.root, android.R.attr.textColorHint)

        // Setup attributes
        with(context.theme.obtainStyledAttributes(attrs,
            R.styleable.AppTextInput, 0, 0)) {
            try {
                if (hasValue(R.styleable.AppTextInput_startIcon)) {
                    startIcon = getDrawable(R.styleable.AppTextInput_startIcon)
                }

                if (hasValue(R.styleable.AppTextInput_endIcon)) {
                    endIcon = getDrawable(R.styleable.AppTextInput_endIcon)
                }

                if (hasValue(R.styleable.AppTextInput_textHint)) {
                    binding.textInput.hint = getString(R.styleable.AppTextInput_textHint)
                }

                // Goes through the inputType setter, not the edit text directly, so the DATETIME
                // focus rule also applies to XML values.
                if (hasValue(R.styleable.AppTextInput_inputType)) {
                    inputType = getInt(R.styleable.AppTextInput_inputType, InputType.TYPE_CLASS_TEXT)
                }

                if (hasValue(R.styleable.AppTextInput_imeOptions)) {
                    binding.textInput.imeOptions =
                        getInt(R.styleable.AppTextInput_imeOptions, EditorInfo.IME_ACTION_NEXT)
                }

                if (hasValue(R.styleable.AppTextInput_backgroundColor)) {
                    val color =
                        getColor(R.styleable.AppTextInput_backgroundColor,
                            ContextCompat.getColor(context, R.color.white)
                        )
                    DrawableCompat.setTint(binding.viewBg.drawable, color)
                }

                if (hasValue(R.styleable.AppTextInput_backgroundLine)) {
                    val backgroundLine = getDrawable(R.styleable.AppTextInput_backgroundLine)
                    binding.viewBg.background = backgroundLine
                }

                // Read last and only overrides colorNormal, which then drives the focused start
                // icon tint, the text color and the non-error tint in isError.
                if (hasValue(R.styleable.AppTextInput_enabledColor)) {
                    colorNormal = getColor(R.styleable.AppTextInput_enabledColor, colorNormal)
                }

            } finally {
                // The finally block recycles the typed array even if a lookup throws.
                recycle()
            }
        }

        // Setup change color for start icon when input focused
        binding.textInput.setOnFocusChangeListener { _, focused ->
            DrawableCompat.setTint(
                binding.startIcon.drawable,
                if (focused) colorNormal else colorHintNormal
            )
        }

        // Setup change visibility text for end icon
        binding.endIcon.setOnClickListener {
            // The eye toggles between showing plain text and masking it. The cursor is then moved
            // back to the end, because changing the transformation resets the selection. Only a
            // password field's end icon is the eye; another field keeps its own icon.
            if (inputType != inputTypePassword) return@setOnClickListener
            isTextShow = !isTextShow
            if (isTextShow) {
                binding.endIcon.setImageResource(R.drawable.ic_eye_hide)
                binding.textInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                binding.endIcon.setImageResource(R.drawable.ic_eye)
                binding.textInput.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            binding.textInput.setSelection(binding.textInput.length())
        }


        // Last text the watcher saw; comparing lengths with it tells typing from deleting when
        // deciding whether to add the slash.
        var textPrevious = ""
        binding.textInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Any change, including text set through the text property and the rewrites below,
                // clears the error style.
                this@AppTextInput.isError = false

                var textChanged = s?.toString()

                if (inputType == InputType.TYPE_CLASS_PHONE && 
                    !textChanged.isNullOrBlank()) {
                    // Each setText here re-enters this watcher at once with the corrected text, so
                    // one rule applies per pass. Example: typing 3 into an empty field gives "3",
                    // rewritten to "+3"; typing on from "+3212" to "+32123" (length 6, no slash,
                    // previous length 5) gives "+32123/". Deleting that slash leaves "+32123" with
                    // previous length 7, so the slash is not added back.
                    when {
                        // Anything longer than 20 characters, such as a paste, is cut to its first
                        // 20.
                        textChanged.length > 20 -> {
                            textChanged = textChanged.substring(0, 20)
                            binding.textInput.setText(textChanged)
                            binding.textInput.setSelection(binding.textInput.length())
                        }

                        textChanged.isNotEmpty() && !textChanged.startsWith("+") -> {
                            binding.textInput.setText("+${textChanged}")
                            binding.textInput.setSelection(binding.textInput.length())
                        }

                        textChanged.startsWith("+") &&
                        textChanged.length == 6 &&
                        !textChanged.contains("/") &&
                        textPrevious.length <= textChanged.length -> {
                            textChanged = "${textChanged}/"
                            binding.textInput.setText(textChanged)
                            binding.textInput.setSelection(binding.textInput.length())
                        }
                    }
                }

                // Runs after any nested pass, so it ends up holding this pass's textChanged.
                textPrevious = textChanged ?: ""

                // With an explicit endIcon the watcher leaves visibility alone; otherwise the eye
                // shows only for a password field with non-blank text.
                if (this@AppTextInput.endIcon != null) return

                if (inputType == inputTypePassword &&
                    !s?.toString().isNullOrBlank()) {
                    binding.endIcon.visible()
                } else {
                    binding.endIcon.gone()
                }


            }
        })

    }

    // public functions

    var isError: Boolean = false
        set(value) {
            field = value
            // In error state the background view is hidden and hint, text and start icon all take
            // colorError; clearing it restores colorHintNormal for the hint and colorNormal for
            // text and icon.
            binding.viewBg.setVisibility(!value)

            binding.textInput.setHintTextColor(
                if (value) colorError else colorHintNormal
            )
            binding.textInput.setTextColor(
                if (value) colorError else colorNormal
            )

            DrawableCompat.setTint(
                binding.startIcon.drawable,
                if (value) colorError else colorNormal
            )

        }

    fun focus() {
        binding.textInput.requestFocus()
    }

    fun onEditorActionListener(listener: (actionId: Int) -> Unit) {
        binding.textInput.setOnEditorActionListener { _, actionId, _ ->
            listener(actionId)
            // Returning false leaves the action unconsumed, so the edit text's default handling,
            // such as moving focus on IME_ACTION_NEXT, still runs.
            return@setOnEditorActionListener false
        }
    }

    fun onTapClickListener(onClickListener: () -> Unit) {
        // Replaces any earlier click listener on the edit text; with a DATETIME input type this is
        // the only way a tap does anything.
        binding.textInput.setOnClickListener {
            onClickListener()
        }
    }

    fun doAfterTextChanged(action: (text: String) -> Unit) {
        // Each call adds another watcher, so two calls run both actions; it passes the untrimmed
        // text, unlike the text property, and also fires for the phone-number rewrites.
        binding.textInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) = Unit

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) = Unit

            override fun afterTextChanged(s: Editable?) {
                action(s?.toString() ?: "")
            }
        })
    }

    companion object {
        /**
         * Compared by equality, so an input type that adds other flags to this pair is not treated
         * as a password.
         */
        private const val inputTypePassword =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
    }
}
