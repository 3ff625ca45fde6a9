/*
 * Registration split over a pager the user cannot swipe. The adapter holds the typed values and
 * error flags, and checkPageOne and checkPageTwo read and set them. The button walks from page 0
 * to page 1, then calls RegisterVM.register with the adapter's values. The address comes back from
 * the home search screen as a fragment result, the birthday from pickBirthDay, and render reacts
 * only when the state first turns successful.
 */
package be.weltedex.feature.auth.register

import android.content.Intent
import android.net.Uri
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import be.weltedex.R
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.config.AppConstant
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.isEmail
import be.weltedex.coreSDK.extensions.isPhone
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.coreSDK.extensions.textFormatDisplay
import be.weltedex.coreSDK.extensions.textFormatRequest
import be.weltedex.coreSDK.extensions.toast
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.coreSDK.utils.dateTime.DateBirthDayValidate
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.databinding.FragmentRegisterBinding
import be.weltedex.feature.home.manager.IHomeNavigation
import be.weltedex.feature.homeSearch.HomeSearchFragment
import be.weltedex.feature.homeSearch.SearchFromType
import be.weltedex.template.utils.mixColor
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import dagger.hilt.android.AndroidEntryPoint
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * The register screen: RegisterDataAdapter's two pages in a pager, and one button that checks the
 * shown page, then goes on to the next one or makes the account. A made account goes back to the
 * login screen, where the user logs in with it.
 */
@AndroidEntryPoint
class RegisterFragment :
    BaseMaterialFragment<FragmentRegisterBinding, RegisterState, RegisterVM>(R.layout.fragment_register) {

    override val binding: FragmentRegisterBinding by viewBinding(FragmentRegisterBinding::bind)
    override val viewModel by viewModels<RegisterVM>()

    /**
     * Created with the fragment, before its view exists; its listeners reach the activity and the
     * child fragment manager only when tapped.
     */
    private val adapter = RegisterDataAdapter(
        onTapTermConditionListener = {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConstant.Settings.APP_TERMS_AND_CONDITIONS)))
        },
        onBirthDayListener = { input, _ -> pickBirthDay { input.setText(it.textFormatDisplay()) } },
        // The picked address fills the field and is sent with the account.
        onSearchAddressListener = { (activity as? IHomeNavigation)?.openHomeSearchScreen(SearchFromType.REGISTER) },
    )

    override fun initViews() {
        setupFakeStatusBar(binding.fakeStatusBar)
        // With swiping off, page 1 is reached only through the button, after checkPageOne has
        // passed.
        binding.registerPager.isUserInputEnabled = false
        binding.registerPager.adapter = adapter
        setFragmentResultListener(HomeSearchFragment.REQUEST_KEY) { _, result ->
            BundleCompat.getParcelable(result, HomeSearchFragment.PLACE, PlaceAutocomplete::class.java)?.let {
                // A result without a place is ignored; item 0 is rebound so the first page shows
                // the stored place.
                adapter.updateSelectedPlace(it)
                adapter.notifyItemChanged(0)
            }
        }
        // The list order sets the page indices the button relies on: index 0 is checked by
        // checkPageOne, index 1 by checkPageTwo.
        adapter.submitList(listOf(R.layout.item_one_register, R.layout.item_second_register))
        binding.btnRegister.setOnClickListener {
            if (viewModel.stateValue.loading) return@setOnClickListener
            KeyboardUtils.hideSoftInput(binding.root)
            val page = binding.registerPager.currentItem
            val error = if (page == 0) checkPageOne() else checkPageTwo()
            when {
                error != null -> {
                    // Rebinding the page lets it show the error flags the check has just set.
                    adapter.notifyItemChanged(page)
                    toast(error)
                }
                page == 0 -> {
                    // The switch is not animated; from here the button's label is the register
                    // title and taps submit.
                    binding.registerPager.setCurrentItem(1, false)
                    binding.btnRegister.setText(R.string.register_title)
                }
                else -> adapter.run {
                    // isMan true maps to 1, false to 2, and null to null.
                    val gender = isMan?.let { if (it) 1 else 2 }
                    // Text fields are trimmed but passwords go as typed; checkPageOne has already
                    // set birthDayRequest.
                    viewModel.register(firstName.trim(), lastName.trim(), email.trim(), password, passwordRepeat, gsmPhone.trim(), gender, birthDayRequest, place)
                }
            }
        }
    }

    /** Names and birthday are needed, and the user must be old enough; the error to show, or null. */
    private fun checkPageOne(): String? = adapter.run {
        isFirstNameError = firstName.isBlank()
        isLastNameError = lastName.isBlank()
        // Text not matching dd/MM/yyyy gives null instead of throwing; for example "5/3/2010"
        // fails because dd needs two digits.
        val born = runCatching { LocalDate.parse(birthDay.trim(), DateTimeFormatter.ofPattern("dd/MM/yyyy")) }.getOrNull()
        // With a minimum of N years, someone born exactly N years before today lands on today,
        // which is not after today, so they may register. Someone born one day later is too young.
        val tooYoung = born != null && born.plusYears(AppConstant.User.MIN_YEAR_TO_REGISTER.toLong()).isAfter(LocalDate.now())
        isBirthDayError = born == null || tooYoung
        birthDayRequest = born?.textFormatRequest()
        when {
            // Too young is checked first, so its message is shown even if a name is also blank.
            tooYoung -> getString(R.string.register_too_young, AppConstant.User.MIN_YEAR_TO_REGISTER)
            isFirstNameError || isLastNameError || isBirthDayError -> getString(R.string.register_fill_fields)
            else -> null
        }
    }

    /** A phone number, an email, a password of 6 or more typed twice, and the terms accepted. */
    private fun checkPageTwo(): String? = adapter.run {
        // Every flag is set before the message is chosen, so all bad fields are marked. The toast
        // names only the first failing check in the order below; a bad email plus a 4-character
        // password shows the email message.
        isGsmError = !gsmPhone.isPhone
        isEmailError = !email.isEmail
        isPasswordError = password.length < 6
        isPasswordRepeatError = passwordRepeat != password
        isCertifyError = !isCertifyChecked
        when {
            isGsmError -> getString(R.string.register_fill_fields)
            isEmailError -> getString(R.string.register_email_invalid)
            isPasswordError -> getString(R.string.message_password_min_length)
            isPasswordRepeatError -> getString(R.string.message_password_not_match)
            isCertifyError -> getString(R.string.register_accept_terms)
            else -> null
        }
    }

    override fun observeVM() {
        viewModel.message.observe(viewLifecycleOwner) { toast(it) }
    }

    override fun render(state: RegisterState) {
        // Only the step to success toasts and pops, so re-renders with isSuccess still true do
        // nothing.
        if (state.isSuccess && oldState?.isSuccess != true) {
            toast(getString(R.string.register_success))
            popBackStack()
        }
    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        val color = requireContext().mixColor(templateColor, groupColor)
        color?.let { binding.btnRegister.backgroundTint(it) }
        return color
    }
}

/** A date picker that offers no day after today; the profile screen picks the birthday with it too. */
internal fun Fragment.pickBirthDay(onPicked: (LocalDate) -> Unit) {
    val constraints = CalendarConstraints.Builder().setValidator(DateBirthDayValidate.now()).build()
    MaterialDatePicker.Builder.datePicker().setCalendarConstraints(constraints).build().apply {
        // The picker's selection is midnight UTC in epoch milliseconds, so reading it in UTC
        // yields the day the user tapped, whatever the device's zone.
        addOnPositiveButtonClickListener { onPicked(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()) }
    }.show(childFragmentManager, "birthday")
}
