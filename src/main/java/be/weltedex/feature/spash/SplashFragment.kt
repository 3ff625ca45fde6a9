package be.weltedex.feature.spash

import androidx.fragment.app.viewModels
import be.weltedex.R
import be.weltedex.base.BaseFragment
import be.weltedex.config.GroupSelectingFor
import be.weltedex.coreSDK.extensions.navigate
import be.weltedex.coreSDK.extensions.toast
import be.weltedex.coreSDK.extensions.viewBinding
import be.weltedex.databinding.TemplateSplashFragmentBinding
import be.weltedex.feature.confirm.ConfirmErrorFragment
import be.weltedex.group.groupSelecting.GroupSelectingFragment
import be.weltedex.template.utils.mixColor
import dagger.hilt.android.AndroidEntryPoint

/**
 * The first screen: SplashViewModel loads the restaurant and stores its colour and theme, and this
 * screen routes on the state it ends in.
 */
@AndroidEntryPoint
class SplashFragment : BaseFragment<TemplateSplashFragmentBinding>(R.layout.template_splash_fragment) {

    override val binding: TemplateSplashFragmentBinding by viewBinding(TemplateSplashFragmentBinding::bind)
    private val viewModel: SplashViewModel by viewModels()

    override fun initViews() {
        // A toast, as the splash moves on at once.
        viewModel.message.observe(viewLifecycleOwner) { toast(it) }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                SplashState.Idle, SplashState.Loading -> Unit
                // The new mode is stored: apply it, and start the splash over so a new
                // SplashViewModel routes under it.
                SplashState.ForceChangeTheme -> {
                    loadingTheme()
                    // The splash opens itself again and the old one is popped, so back does not
                    // lead to it.
                    navigate(R.id.splashFragment, R.id.splashFragment, isPopInclusive = true)
                }
                is SplashState.ValidateRegister -> {
                    // A validated link logs straight in with its token; a refused one shows the
                    // error screen.
                    if (state.isSuccess) viewModel.loginWithToken(state.token) else openTokenError()
                }
                SplashState.LoginWithTokenFailed -> openTokenError()
                // A single restaurant has no login wall: signed in, skipped or signed out, the main
                // screen opens and the account tab offers the login. Opened from a register
                // confirmation link, the link's token is checked first.
                is SplashState.Authorized, SplashState.SkipLogin, is SplashState.Unauthorized -> {
                    val token = registerToken()
                    // A token is found only for a register_confirm link; any other start opens the
                    // main screen.
                    if (token != null) viewModel.registerConfirmValidate(token) else openMain()
                }
                // A group app without a chosen restaurant asks for one first, then goes on home.
                SplashState.SelectGroupTemplate -> navigate(
                    R.id.groupSelectingFragment,
                    R.id.splashFragment,
                    GroupSelectingFragment.withArguments(GroupSelectingFor.OPEN_HOME),
                    isPopInclusive = true
                )
            }
        }
    }

    /**
     * The splash is popped, so back from home leaves the app.
     */
    private fun openMain() = navigate(R.id.homeFragment, R.id.splashFragment, isPopInclusive = true)

    /** The token of the register confirmation link (weltedex://register_confirm?token=…) the app was opened with, taken once. */
    private fun registerToken(): String? {
        val link = activity?.intent?.data?.takeIf { it.host == "register_confirm" } ?: return null
        // The data is cleared so a restarted splash, for example after a theme change, does not
        // check the same link again.
        activity?.intent?.data = null
        // A link without a token gives null here, and the main screen opens.
        return link.getQueryParameter("token")
    }

    /** A refused link: the error screen, whose button leads to the login. */
    private fun openTokenError() = navigate(
        R.id.confirmErrorFragment,
        R.id.splashFragment,
        ConfirmErrorFragment.withArguments(desc = getString(R.string.splash_login_token_failed), action = getString(R.string.text_login)),
        isPopInclusive = true
    )

    override fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int? =
        requireContext().mixColor(templateColor, groupColor)
}
