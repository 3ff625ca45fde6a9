package be.weltedex.ui

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.IntentCompat
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import be.weltedex.R
import be.weltedex.config.AppConstant
import be.weltedex.coreSDK.extensions.setVisibility
import be.weltedex.coreSDK.utils.location.GpsUtils
import be.weltedex.data.model.response.notification.NotificationResponse
import be.weltedex.databinding.MainActivityBinding
import be.weltedex.extensions.showSnackBar
import be.weltedex.feature.home.manager.IHomeNavigation
import be.weltedex.feature.home.tabHome.HomeTabManagerFragment
import be.weltedex.feature.homeSearch.HomeSearchFragment
import be.weltedex.feature.homeSearch.SearchFromType
import be.weltedex.feature.logout.ConfirmBottomFragment
import be.weltedex.feature.logout.ConfirmBottomListener
import be.weltedex.feature.product.ProductsFragment
import be.weltedex.feature.product.ScreenOpenFrom
import be.weltedex.feature.updateProfile.UpdateProfileFragment
import be.weltedex.ui.dialog.CancelOrderDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The app's one activity: the main graph (splash first, then the tabs) in mainFragment, the tabs
 * in mainBottomBar, and the navigation the tabs ask for through IHomeNavigation.
 */
@AndroidEntryPoint
class MainActivity : AppCompatActivity(), IHomeNavigation, IEventListener {

    private lateinit var binding: MainActivityBinding
    private val viewModel: MainActivityViewModel by viewModels()

    @Inject
    lateinit var gpsUtils: GpsUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.updateCurrentLanguage()

        binding.mainBottomBar.setupWithNavController(navController)
        // The bar shows on the tabs only, not over the splash or the screens opened above a tab.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding.mainBottomBar.setVisibility(binding.mainBottomBar.menu.findItem(destination.id) != null)
        }

        // A forced logout (the token could not be refreshed) is already done; the login opens.
        viewModel.loginEvent.observe(this) { openLoginScreen() }
        viewModel.inboxCounting.observe(this) { count -> showBadge(R.id.tabProfile, count) }
        viewModel.cartFlow.observe(this) { cart -> showBadge(R.id.tabCart, cart?.totalProduct() ?: 0) }
        viewModel.newVersionAvailable.observe(this) { available ->
            if (available) showSnackBar(binding.root, R.string.main_new_version_available)
        }
        viewModel.openRestaurantScreenLiveData.observe(this) { open ->
            val last = viewModel.lastPrevious
            if (open == true && last != null) openLastRestaurantDetail(last.screenType, last.id)
        }
        viewModel.message.observe(this) { showSnackBar(binding.root, messageText = it) }
        viewModel.paymentDialogType.observe(this) { (type, _) ->
            if (type == PAYMENT_DIALOG_TYPE_REVIEW) showCancelOrderDialog()
        }

        viewModel.requestLocation(gpsUtils)
        viewModel.fetchFirebaseConfig()
        viewModel.checkOrderInCart()
        readNotification(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        readNotification(intent)
    }

    /** A tapped push (AppMessagingService) brings its notification, which is marked read. */
    private fun readNotification(intent: Intent) {
        IntentCompat.getParcelableExtra(intent, AppConstant.BundleKey.NOTIFICATION, NotificationResponse::class.java)
            ?.let { viewModel.readNotification(it) }
    }

    /** Once the location is allowed, it is looked up as at start. */
    private val locationPermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted.values.any { it }) viewModel.requestLocation(gpsUtils)
    }

    override fun requestLocationPermission() = locationPermission.launch(
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    )

    override fun onResume() {
        super.onResume()
        viewModel.loadNotifications()
    }

    private fun showBadge(tabId: Int, count: Int) {
        binding.mainBottomBar.getOrCreateBadge(tabId).apply {
            number = count
            isVisible = count > 0
        }
    }

    private fun showCancelOrderDialog() {
        if (supportFragmentManager.findFragmentByTag(CancelOrderDialog.TAG) != null) return
        CancelOrderDialog().setOnCancelListener { dialog ->
            // cancelOrder answers on its IO thread; the sheet closes on the main one.
            viewModel.cancelOrder { cancelled ->
                if (cancelled) viewModel.removeOldHistory()
                runOnUiThread { dialog.dismiss() }
            }
        }.show(supportFragmentManager, CancelOrderDialog.TAG)
    }

    private val navHost: NavHostFragment
        get() = supportFragmentManager.findFragmentById(R.id.mainFragment) as NavHostFragment

    private val navController: NavController
        get() = navHost.navController

    private val homeTab: HomeTabManagerFragment?
        get() = navHost.childFragmentManager.primaryNavigationFragment as? HomeTabManagerFragment

    /** Selects the tab and puts it in place at once, so the caller can reach into it. */
    private fun openTab(tabId: Int) {
        binding.mainBottomBar.selectedItemId = tabId
        navHost.childFragmentManager.executePendingTransactions()
    }

    override fun openLogoutScreen() {
        ConfirmBottomFragment().apply {
            arguments = bundleOf(
                ConfirmBottomFragment.TITLE to this@MainActivity.getString(R.string.text_logout_confirm),
                ConfirmBottomFragment.ACCEPT_NAME to this@MainActivity.getString(R.string.text_logout),
            )
        }.setOnClickListener(object : ConfirmBottomListener {
            override fun accept() = viewModel.logOut()
            override fun cancel() = Unit
        }).show(supportFragmentManager, ConfirmBottomFragment::class.java.simpleName)
    }

    /** The login screen over the current one, told where it was opened from (LoginFrom). */
    override fun openLoginScreen(loginFrom: Int) {
        navController.navigate(R.id.loginFragment, bundleOf(AppConstant.BundleKey.LOGIN_FROM to loginFrom))
    }

    /** The cart is a tab here. */
    override fun openViewCartSheet() = openTabCart()

    override fun openHomeSearchScreen(type: SearchFromType?) {
        navController.navigate(R.id.homeSearch, HomeSearchFragment.getArguments(type))
    }

    override fun openEditProfileScreen() {
        navController.navigate(R.id.updateProfile, UpdateProfileFragment.getArguments("profile.comeFrom.account"))
    }

    override fun openTabCart() = openTab(R.id.tabCart)

    override fun openTabProfile() = openTab(R.id.tabProfile)

    override fun openTabCartWithMessage(msg: String?) {
        openTabCart()
        showSnackBar(binding.root, messageText = msg)
    }

    /** The menu tab, showing the liked products alone when [like] is set. */
    override fun openTabProductDetail(like: Boolean) {
        openTab(R.id.homeFragment)
        (homeTab?.homeNavHostFragment?.childFragmentManager?.primaryNavigationFragment as? ProductsFragment)
            ?.viewModel?.handleFilterLiked(isLikeFilter = like)
    }

    /** The home tab starts over from its first screen. */
    override fun reloadHomeScreen() {
        navController.navigate(R.id.homeFragment, null, NavOptions.Builder().setPopUpTo(R.id.homeFragment, true).build())
    }

    override fun openTabLoyalty() = openTab(R.id.tabLoyalty)

    /** One restaurant in this build: its menu is the search. */
    override fun openTabSearch() = openTab(R.id.homeFragment)

    override fun openSearchRestaurant() = openTab(R.id.homeFragment)

    override fun openLastRestaurantDetail(@ScreenOpenFrom screenOpenFrom: Int, restaurantId: Long?) {
        viewModel.updateLastPreviousScreen(screenOpenFrom, restaurantId)
        openTab(R.id.homeFragment)
        homeTab?.openRestaurant(restaurantId)
    }
}
