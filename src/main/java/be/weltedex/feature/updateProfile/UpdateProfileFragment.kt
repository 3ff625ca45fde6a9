/*
 * Edits the signed-in user's profile through UpdateProfileVM. Each text field pushes every change
 * to the view model, the pickers set gender, birthday and address, and save sends everything.
 * render compares each new state with the previous one, so the text fields are filled only when a
 * profile is loaded and the avatar reloads only when it changes. A picked picture is copied to the
 * cache and uploaded at once, and the avatar can also be deleted. The profile is fetched only
 * while the view model has no original data, and a saved profile closes the screen.
 */
package be.weltedex.feature.updateProfile

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import be.weltedex.R
import be.weltedex.base.BaseMaterialFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.popBackStack
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.extensions.textFormatDisplay
import be.weltedex.coreSDK.extensions.textFormatRequest
import be.weltedex.coreSDK.extensions.toDate
import be.weltedex.coreSDK.extensions.toast
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.databinding.FragmentUpdateProfileBinding
import be.weltedex.feature.auth.register.pickBirthDay
import be.weltedex.feature.home.manager.IHomeNavigation
import be.weltedex.feature.homeSearch.HomeSearchFragment
import be.weltedex.feature.homeSearch.SearchFromType
import be.weltedex.template.utils.mixColor
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

/**
 * The update-profile screen: first name, last name, email, gsm, gender, birthday and address,
 * saved together. Saving is enabled by UpdateProfileVM; a saved profile closes the screen. The
 * avatar is uploaded as soon as a picture is picked, and deleted with its button.
 */
@AndroidEntryPoint
class UpdateProfileFragment :
    BaseMaterialFragment<FragmentUpdateProfileBinding, UpdateProfileState, UpdateProfileVM>(
        R.layout.fragment_update_profile
    ) {

    companion object {
        /**
         * Key under which getArguments stores the comeFrom value.
         */
        const val COME_FROM = "profile.comeFrom"

        /**
         * The arguments of this screen; comeFrom names the screen that opened it.
         */
        fun getArguments(comeFrom: String) = bundleOf(COME_FROM to comeFrom)
    }

    override val binding: FragmentUpdateProfileBinding by viewBinding(FragmentUpdateProfileBinding::bind)
    override val viewModel by viewModels<UpdateProfileVM>()

    /** The picked picture is copied to a file, which is uploaded as the avatar. */
    private val pickAvatar = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val input = uri?.let { requireContext().contentResolver.openInputStream(it) } ?: return@registerForActivityResult
        // One fixed cache file, so each pick overwrites the previous picture.
        val file = File(requireContext().cacheDir, "avatar.jpg")
        // use closes both streams, even if the copy throws.
        input.use { file.outputStream().use { out -> it.copyTo(out) } }
        // The upload starts right away, separately from the save button.
        viewModel.uploadAvatar(file)
    }

    override fun initViews() {
        setupFakeStatusBar(binding.fakeStatusBar)
        binding.textFirstName.doAfterTextChanged { viewModel.updateFirstName(it.toString()) }
        binding.textLastName.doAfterTextChanged { viewModel.updateLastName(it.toString()) }
        binding.textEmail.doAfterTextChanged { viewModel.updateEmail(it.toString()) }
        binding.textGsm.doAfterTextChanged { viewModel.updatePhone(it.toString()) }
        binding.btnSave.setOnClickListener { viewModel.updateProfile() }
        binding.imageAvatar.setOnClickListener { pickAvatar.launch("image/*") }
        binding.btnDeleteAvatar.setOnClickListener { viewModel.deleteAvatar() }
        binding.textGender.setOnClickListener {
            // The three gender labels are fetched by index 0 to 2, and the tapped index is passed
            // back as the gender id that render looks up again.
            val genders = Array(3) { viewModel.getGenderById(it) }
            MaterialAlertDialogBuilder(requireContext())
                .setItems(genders) { _, id -> viewModel.updateGender(genders[id], id) }
                .show()
        }
        // The date is stored in the request format; render parses it back with toDate for display.
        binding.textBirthDay.setOnClickListener { pickBirthDay { viewModel.updateBirthDay(it.textFormatRequest()) } }
        binding.textAddress.setOnClickListener {
            (activity as? IHomeNavigation)?.openHomeSearchScreen(SearchFromType.PROFILE)
        }
        // Receives the place chosen in the address search; a result without a place is ignored.
        setFragmentResultListener(HomeSearchFragment.REQUEST_KEY) { _, result ->
            BundleCompat.getParcelable(result, HomeSearchFragment.PLACE, PlaceAutocomplete::class.java)
                ?.let { viewModel.updateAddress(it) }
        }
        // Loaded once per view model, so edits survive a new view.
        if (viewModel.stateValue.originData == null) viewModel.getUserProfile()
    }

    /**
     * Every update event closes the screen, since PROFILE_UPDATED is the only event.
     */
    override fun observeVM() {
        viewModel.message.observe(viewLifecycleOwner) { toast(it) }
        viewModel.updateProfileEvent.observe(viewLifecycleOwner) { popBackStack() }
    }

    override fun render(state: UpdateProfileState) {
        // The fields are filled only when a profile arrives from the server, so typing is never
        // written over.
        if (state.originData != oldState?.originData) {
            // setText fires doAfterTextChanged, so each fill also writes the value back to the
            // view model.
            binding.textFirstName.setText(state.data?.firstName)
            binding.textLastName.setText(state.data?.lastName)
            binding.textEmail.setText(state.data?.email)
            binding.textGsm.setText(state.data?.gsm)
        }
        // These are rewritten on every state, because they are not typed into directly.
        binding.textGender.text = state.data?.genderId?.let { viewModel.getGenderById(it) }
        binding.textBirthDay.text = state.data?.birthDay?.toDate().textFormatDisplay()
        binding.textAddress.text = state.data?.address
        // The avatar also loads on the first render, when oldState is null, so a null avatar still
        // shows the placeholder through fallback.
        if (state.data?.avatar != oldState?.data?.avatar || oldState == null) {
            binding.imageAvatar.load(state.data?.avatar) {
                error(R.drawable.bg_avatar_placeholder)
                fallback(R.drawable.bg_avatar_placeholder)
                placeholder(R.drawable.bg_avatar_placeholder)
                transformations(CircleCropTransformation())
            }
        }
        // The delete button is offered only while an avatar exists.
        binding.btnDeleteAvatar.setVisibility(state.data?.avatar != null)
        // The view model decides this; a freshly loaded profile starts disabled because its data
        // equals its original.
        binding.btnSave.isEnabled = state.enableAction
    }

    /**
     * Both bars are tinted with the mixed colour when there is one, and that colour, or null, is
     * returned.
     */
    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        val color = requireContext().mixColor(templateColor, groupColor)
        color?.let {
            binding.fakeStatusBar.backgroundTint(color)
            binding.appbar.backgroundTint(color)
        }
        return color
    }
}
