/*
 * Shows the account tab as a list of profile items and turns each tap into an action. Every update
 * from the view model's list feeds a new adapter, whose tap callback routes into
 * handleTapItemListener. That method navigates within the app, opens an external page, or asks the
 * host through IHomeNavigation. The host reference exists only between attach and detach.
 * layoutColorChange tints the bars with the mixed theme color.
 */
package be.weltedex.feature.home.tabAccount

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import be.weltedex.R
import be.weltedex.config.LoginFrom
import be.weltedex.coreSDK.base.BaseBindingFragment
import be.weltedex.coreSDK.extensions.backgroundTint
import be.weltedex.coreSDK.extensions.navigate
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.data.model.ProfileItem
import be.weltedex.data.model.ProfileType
import be.weltedex.databinding.HomeTabAccountFragmentBinding
import be.weltedex.feature.home.manager.IHomeNavigation
import be.weltedex.feature.updateProfile.UpdateProfileFragment
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeTabAccountFragment :
    BaseBindingFragment<HomeTabAccountFragmentBinding>(R.layout.home_tab_account_fragment) {

    companion object {
        fun newInstance() = HomeTabAccountFragment()
    }

    override val binding: HomeTabAccountFragmentBinding by viewBinding(HomeTabAccountFragmentBinding::bind)
    private val viewModel by viewModels<HomeTabAccountVM>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is kept only if it implements IHomeNavigation. Otherwise iNavigation stays
        // null, and login and logout taps do nothing.
        if (context is IHomeNavigation) iNavigation = context
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that the detached host is no longer referenced and later taps cannot reach
        // it.
        iNavigation = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusBar = binding.fakeStatusBar
        setupFakeStatusBar(statusBar)
        // Declares that item changes never change the list's own size, which lets RecyclerView
        // skip relayouting itself when items update.
        binding.listData.setHasFixedSize(true)
    }

    override fun initViews() {
        lifecycleScope.launch {
            viewModel.fieldsLiveData.observe(viewLifecycleOwner) {
                // A fresh adapter is built for each emitted list. Its tap callback ignores the
                // second argument and passes only the item on.
                val adapter = TabAccountAdapter { data, _ -> handleTapItemListener(data) }
                adapter.submitList(it)
                binding.listData.adapter = adapter
            }
        }
    }


    /**
     * Non-null only while this fragment is attached to a host that implements IHomeNavigation.
     */
    private var iNavigation: IHomeNavigation? = null

    fun handleTapItemListener(data: ProfileItem) {
        // An unknown item type is ignored.
        when (data.type) {
            ProfileType.CHANGE_PROFILE -> navigate(
                R.id.updateProfile,
                bundle = UpdateProfileFragment.getArguments("profile.comeFrom.account")
            )
            ProfileType.MORE_INFORMATION -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sampleshop.example/")))
            ProfileType.JOBS -> navigate(R.id.jobsFragment)
            ProfileType.CONTACT -> navigate(R.id.contactOrderFragment)
            ProfileType.TERM_AND_CONDITIONS -> startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://sampleshop.example/pdf/Algemene-voorwaarden-eindgebruiker%20FINAL.pdf")
                )
            )
            ProfileType.PRIVACY_POLICY -> startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse("https://sampleshop.example/pdf/Privacy-policy-FINAL.pdf")
                )
            )
            ProfileType.OPEN_FACEBOOK -> startActivity(createFacebookIntent())

            ProfileType.LANGUAGE -> navigate(R.id.profileLanguageFragment)


            ProfileType.LOGOUT -> iNavigation?.openLogoutScreen()
            // LoginFrom.ACCOUNT marks this tab as the login origin instead of the default, which
            // means no specific origin.
            ProfileType.LOGIN_REGISTER -> iNavigation?.openLoginScreen(LoginFrom.ACCOUNT)
            ProfileType.ORDER_HISTORY -> navigate(R.id.homeHistory)
        }
    }

    // Opens the page in the Facebook app when it is installed, otherwise in the browser.
    private fun createFacebookIntent(): Intent {
        return try {
            requireContext().packageManager
                .getPackageInfo("com.facebook.katana", 0)
            // Reached only when getPackageInfo finds the package. Its return value is unused,
            // because a missing package is detected by the exception it throws.
            Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/FACEBOOK_PAGE_ID"))
        } catch (e: Exception) {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sampleshoppage"))
        }

    }

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? {
        // mixColor may return null. In that case neither bar is tinted and null is returned to the
        // caller.
        val color = requireContext().mixColor(templateColor, groupColor)
        color?.let {
            binding.fakeStatusBar.backgroundTint(color)
            binding.appbar.backgroundTint(color)
        }
        return color
    }

}
