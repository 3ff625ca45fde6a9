/*
 * Drives a two-page registration form in a list: position 0 binds the personal page (first and
 * last name, birth date, address, gender toggle) and every other position binds the contact page
 * (phone, email, two passwords, certify checkbox). Form values and per-field error flags live in
 * public vars on the adapter. Text watchers write typed text back into those vars, and each bind
 * copies the vars into the views, so the owner can set error flags and rebind to show them. Birth
 * date, address and terms taps go to the constructor callbacks, and a picked place comes back
 * through updateSelectedPlace.
 */
package be.weltedex.feature.auth.register

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import be.weltedex.R
import be.weltedex.coreSDK.base.BaseListAdapter
import be.weltedex.coreSDK.extensions.linkClickListener
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.databinding.ItemOneRegisterBinding
import be.weltedex.databinding.ItemSecondRegisterBinding
import be.weltedex.databinding.WidgetTextInputBinding
import be.weltedex.feature.walkthrough.getIntDiffUtil
import be.weltedex.template.utils.getTemplatePrimaryColor
import com.google.android.material.color.MaterialColors
import com.google.android.material.textfield.TextInputEditText

/**
 * The birth date callback receives the inner input view and the field's current text; the address
 * callback receives the address view.
 */
class RegisterDataAdapter(
    private val onTapTermConditionListener: () -> Unit,
    private val onBirthDayListener: (TextInputEditText, String) -> Unit,
    private val onSearchAddressListener: (TextView) -> Unit,
) : BaseListAdapter<Int>(getIntDiffUtil()) {
    /**
     * Three states: true when the man button is selected, false for woman, and null when neither
     * is selected. A second tap on the selected button returns it to null.
     */
    var isMan: Boolean? = null

    //Error
    var isFirstNameError: Boolean = false
    var isLastNameError: Boolean = false
    var isBirthDayError: Boolean = false
    var isAddressError: Boolean = false
    var isGsmError: Boolean = false
    var isEmailError: Boolean = false
    var isPasswordError: Boolean = false
    var isPasswordRepeatError: Boolean = false
    var isCertifyError: Boolean = false

    //Selected Color
    private val primaryColor by lazy { getTemplatePrimaryColor(context) }

    //Update
    var place: PlaceAutocomplete? = null
    var birthDayRequest: String? = null
    var firstName: String = ""
    var lastName: String = ""
    var birthDay: String = ""
    var gsmPhone: String = ""
    var email: String = ""
    var password: String = ""
    var passwordRepeat: String = ""
    var isCertifyChecked: Boolean = false

    /**
     * These four colours come from the view's theme and resources on the first bindData and stay
     * null until then. The non-null assertions further down depend on this.
     */
    private var errorColor: Int? = null
    private var certifyIconColor: Int? = null
    private var colorNormal: Int? = null
    private var colorHintNormal: Int? = null

    override fun bindData(view: View, data: Int, position: Int) {
        // errorColor doubles as the "not yet resolved" guard because all four colours are set
        // together.
        if (errorColor == null) {
            errorColor = MaterialColors.getColor(view, R.attr.colorError)
            certifyIconColor = ContextCompat.getColor(view.context, R.color.white)
            colorNormal = ContextCompat.getColor(view.context, R.color.brown_800)
            colorHintNormal = MaterialColors.getColor(view, android.R.attr.textColorHint)
        }

        // Binding picks the layout binding by position, while getItemViewType reports the item's
        // Int value. The view at position 0 must therefore have the first-page layout.
        if (position == 0) {
            val itemBinding = ItemOneRegisterBinding.bind(view)
            itemBinding.textFirstName.text = firstName
            itemBinding.textName.text = lastName
            itemBinding.textDateOfBirth.text = birthDay
            itemBinding.textAddress.setText(place?.fullText ?: "")

            itemBinding.textFirstName.isError = isFirstNameError
            itemBinding.textName.isError = isLastNameError
            itemBinding.textDateOfBirth.isError = isBirthDayError

            // The colours follow isMan, as the buttons are checked from it only below.
            if (isMan == true) {
                itemBinding.btnMan.setTextColor(primaryColor)
            } else {
                itemBinding.btnMan.setTextColor(Color.WHITE)
            }

            if (isMan == false) {
                itemBinding.btnWoman.setTextColor(primaryColor)
            } else {
                itemBinding.btnWoman.setTextColor(Color.WHITE)
            }

            if (isAddressError) {
                itemBinding.textAddress.setBackgroundResource(R.drawable.bg_text_input_error)
            } else {
                itemBinding.textAddress.setBackgroundResource(R.drawable.bg_text_input)
            }

            // The address is a plain text view rather than an error-aware input, so its error
            // state is drawn by hand: background, hint colour and text colour.
            itemBinding.textAddress.setHintTextColor(if (isAddressError) errorColor!! else colorHintNormal!!)
            itemBinding.textAddress.setTextColor(if (isAddressError) errorColor!! else colorNormal!!)


            if (isLastNameError) {
                itemBinding.textName.focus()
            }
            // First name is checked after last name, so when both are in error, the first-name
            // field is the last one to be given focus.
            if (isFirstNameError) {
                itemBinding.textFirstName.focus()
            }

            if (isMan != null) {
                itemBinding.btnMan.isChecked = (isMan == true)
                itemBinding.btnWoman.isChecked = (isMan == false)
            } else {
                itemBinding.btnMan.isChecked = false
                itemBinding.btnWoman.isChecked = false
            }
            // If man is already selected, this tap clears the selection and restores both side
            // backgrounds. Otherwise it selects man, unchecks woman and drops woman's background.
            // For example, starting from null, one tap gives true and a second tap gives null
            // again.
            itemBinding.btnMan.setOnClickListener {

                if (isMan == true && itemBinding.btnMan.isChecked) {
                    isMan = null
                    itemBinding.btnMan.isChecked = false
                    itemBinding.btnMan.setTextColor(Color.WHITE)
                    itemBinding.btnMan.setBackgroundResource(R.drawable.bg_btn_selection_left)
                    itemBinding.btnWoman.setBackgroundResource(R.drawable.bg_btn_selection_right)

                } else {
                    isMan = true
                    itemBinding.btnWoman.isChecked = false
                    itemBinding.btnWoman.setBackgroundResource(0)
                    itemBinding.btnWoman.setTextColor(Color.WHITE)
                    itemBinding.btnMan.setTextColor(primaryColor)
                    itemBinding.btnMan.setBackgroundResource(R.drawable.bg_btn_selection_left)
                }
            }
            // This mirrors the man handler with the roles swapped, using false as woman's selected
            // value.
            itemBinding.btnWoman.setOnClickListener {
                if (isMan == false && itemBinding.btnWoman.isChecked) {
                    isMan = null
                    itemBinding.btnWoman.isChecked = false
                    itemBinding.btnWoman.setTextColor(Color.WHITE)
                    itemBinding.btnMan.setBackgroundResource(R.drawable.bg_btn_selection_left)
                    itemBinding.btnWoman.setBackgroundResource((R.drawable.bg_btn_selection_right))
                } else {
                    isMan = false
                    itemBinding.btnMan.isChecked = false
                    itemBinding.btnMan.setBackgroundResource(0)
                    itemBinding.btnMan.setTextColor(Color.WHITE)
                    itemBinding.btnWoman.setTextColor(primaryColor)
                    itemBinding.btnWoman.setBackgroundResource(R.drawable.bg_btn_selection_right)
                }
            }

            // The date field wraps a text-input widget, so the click is attached to its inner
            // textInput, and the field's current text is passed along.
            val inputLayout = WidgetTextInputBinding.bind(itemBinding.textDateOfBirth)
            inputLayout.textInput.setOnClickListener {
                onBirthDayListener.invoke(inputLayout.textInput, itemBinding.textDateOfBirth.text)
            }

            // These watchers keep the adapter's values in step with the views, so a later rebind
            // writes back what the user typed rather than stale text.
            itemBinding.textFirstName.doAfterTextChanged {
                firstName = it
            }

            itemBinding.textName.doAfterTextChanged {
                lastName = it
            }

            itemBinding.textDateOfBirth.doAfterTextChanged {
                birthDay = it
            }
            // The address is not typed in. The owner gets the view, and a place given to
            // updateSelectedPlace appears as its fullText on the next bind.
            itemBinding.textAddress.setOnClickListener {
                onSearchAddressListener.invoke(itemBinding.textAddress)
            }
        } else {


            // Every position other than 0 lands here.
            val itemBinding = ItemSecondRegisterBinding.bind(view)
            itemBinding.textGsm.text = gsmPhone
            itemBinding.textEmail.text = email
            itemBinding.textPassword.text = password
            itemBinding.textPasswordRepeat.text = passwordRepeat

            itemBinding.textGsm.isError = isGsmError
            itemBinding.textEmail.isError = isEmailError
            itemBinding.textPassword.isError = isPasswordError
            itemBinding.textPasswordRepeat.isError = isPasswordRepeatError

            if (isPasswordError) {
                itemBinding.textPassword.focus()
            }
            if (isPasswordRepeatError) {
                itemBinding.textPasswordRepeat.focus()
            }
            if (isEmailError) {
                itemBinding.textEmail.focus()
            }
            // Phone is checked last, so among the fields in error, the one highest on the page
            // ends up focused: phone, then email, then password, then repeat.
            if (isGsmError) {
                itemBinding.textGsm.focus()
            }
            itemBinding.iconRequestCertify.setImageResource(if (isCertifyChecked) R.drawable.ic_check else R.drawable.ic_un_check)
            // The icon is tinted with the error colour only while isCertifyError is set; otherwise
            // it is tinted white.
            DrawableCompat.setTint(itemBinding.iconRequestCertify.drawable, if (isCertifyError) errorColor!! else certifyIconColor!!)

            itemBinding.textGsm.doAfterTextChanged {
                gsmPhone = it
            }

            itemBinding.textEmail.doAfterTextChanged {
                email = it
            }

            itemBinding.textPassword.doAfterTextChanged {
                password = it
            }

            itemBinding.textPasswordRepeat.doAfterTextChanged {
                passwordRepeat = it
            }

            // Set when the terms link was tapped so the same click does not toggle the checkbox
            var ignoreClick = false
            // Both branches clear the flag. A tap that did not come from the link is forwarded to
            // the icon, which toggles the checkbox.
            itemBinding.textRequestCertify.setOnClickListener {
                if (ignoreClick) {
                    ignoreClick = false
                } else {
                    ignoreClick = false
                    itemBinding.iconRequestCertify.performClick()
                }
            }
            // The flag only has an effect if this link callback runs before the text view's own
            // click listener for the same tap.
            itemBinding.textRequestCertify.linkClickListener(R.string.text_request_certify) {
                ignoreClick = true
                onTapTermConditionListener.invoke()
            }

            // Checking the box clears isCertifyError, but unchecking does not set it again. For
            // example, from unchecked with an error, one tap gives checked with a white tint.
            itemBinding.iconRequestCertify.setOnClickListener {
                isCertifyChecked = !isCertifyChecked
                if (isCertifyChecked) {
                    isCertifyError = false
                }

                itemBinding.iconRequestCertify.setImageResource(if (isCertifyChecked) R.drawable.ic_check else R.drawable.ic_un_check)
                DrawableCompat.setTint(itemBinding.iconRequestCertify.drawable, if (isCertifyError) errorColor!! else certifyIconColor!!)

            }
        }


    }

    /**
     * The item's Int value itself is used as the view type.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)
    }

    /**
     * This only stores the place. The address view shows it once the first page is bound again.
     */
    fun updateSelectedPlace(place: PlaceAutocomplete) {
        this.place = place
    }
}
