/*
 * Drives the sign-in, registration, password-reset and register-confirmation flows through
 * MainActivity under Robolectric, against a freshly started OrderingServer for each test instance.
 * Small MainActivity extensions type into AppTextInput fields, click views and read the sign-in
 * state. Each step is followed by settle, waiting on the navigation destination or a view
 * condition before asserting. The two deep-link tests build a second MainActivity from an
 * ACTION_VIEW intent whose token comes from server.linkTokenFor, so the server must already have
 * issued that token earlier in the same test.
 */
package be.weltedex.feature.auth

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import be.weltedex.R
import be.weltedex.config.LoginFrom
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.di.Wiring
import be.weltedex.feature.homeSearch.HomeSearchFragment
import be.weltedex.ui.MainActivity
import be.weltedex.ui.MainActivityViewModel
import be.weltedex.ui.destinationId
import be.weltedex.ui.launchMain
import be.weltedex.ui.settle
import be.weltedex.widget.AppTextInput
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.server.OrderingServer

@RunWith(RobolectricTestRunner::class)
class AuthScreensTest {

    /**
     * Started in the field initializer, so JUnit's new instance per test gives every test its own
     * server; tearDown stops it.
     */
    private val server = OrderingServer().apply { start() }

    @After
    fun tearDown() = server.stop()

    private fun MainActivity.type(id: Int, text: String) { findViewById<AppTextInput>(id).text = text }

    private fun MainActivity.tap(id: Int) { findViewById<View>(id).performClick() }

    /**
     * ViewModelProvider(this) on the activity returns the activity-scoped instance its fragments
     * share, so this reads the app's own sign-in state rather than a new view model's.
     */
    private val MainActivity.isLogin get() = ViewModelProvider(this)[MainActivityViewModel::class.java].isLogin

    private fun MainActivity.logIn(email: String, password: String) {
        type(R.id.textEmail, email)
        type(R.id.textPassword, password)
        tap(R.id.btnLogin)
    }

    /**
     * The toast is checked again after settle, so the result rests on whether the toast was shown,
     * not on how settle ended.
     */
    private fun toastShown(text: String): Boolean {
        settle { ShadowToast.showedToast(text) }
        return ShadowToast.showedToast(text)
    }

    /**
     * Opens the login screen directly with LoginFrom.ACCOUNT instead of tapping through the
     * account tab, then waits until the destination is loginFragment.
     */
    private fun MainActivity.openLogin() {
        openLoginScreen(LoginFrom.ACCOUNT)
        settle { destinationId == R.id.loginFragment }
    }

    @Test
    fun theAccountTabsLoginRowShowsTheServersErrorThenSignsInAndGoesBack() {
        val activity = launchMain(server.baseUrl).get()
        activity.findViewById<BottomNavigationView>(R.id.mainBottomBar).selectedItemId = R.id.tabProfile
        // Null until the profile tab's list exists and has laid out its first row, which is why it
        // is polled with settle before the click.
        val loginRow = { activity.findViewById<RecyclerView?>(R.id.listData)?.findViewHolderForAdapterPosition(0) }
        settle { loginRow() != null }
        loginRow()!!.itemView.performClick()
        settle { activity.destinationId == R.id.loginFragment }
        activity.logIn("jan@example.be", "wrong123")
        // A wrong password keeps the app on the login screen and shows the server's error text as
        // a toast.
        assertTrue(toastShown("These credentials do not match our records."))
        assertEquals(R.id.loginFragment, activity.destinationId)
        activity.logIn("jan@example.be", "secret123")
        // After a good sign-in the app returns to the tab the login was started from, here
        // tabProfile.
        settle { activity.isLogin && activity.destinationId == R.id.tabProfile }
        assertTrue(activity.isLogin)
        assertEquals(R.id.tabProfile, activity.destinationId)
    }

    @Test
    fun aNewUserOldEnoughRegistersThenLogsIn() {
        val activity = launchMain(server.baseUrl).get()
        activity.openLogin()
        activity.tap(R.id.btnRegister)
        settle { activity.destinationId == R.id.registerFragment && activity.findViewById<View>(R.id.textFirstName) != null }
        val pager = activity.findViewById<ViewPager2>(R.id.registerPager)
        activity.type(R.id.textFirstName, "An")
        activity.type(R.id.textName, "Claes")
        val birthDay = DateTimeFormatter.ofPattern("dd/MM/yyyy")
        // Twelve years and 364 days old is one day short of the 13 years.
        activity.type(R.id.textDateOfBirth, LocalDate.now().minusYears(13).plusDays(1).format(birthDay))
        // With the date one day short, the register tap shows the age toast and the pager stays on
        // page index 0.
        activity.tap(R.id.btnRegister)
        assertTrue(toastShown("You must be at least 13 years old to register."))
        assertEquals(0, pager.currentItem)
        // Exactly 13 years before today passes the check; the profile later returns it as
        // LocalDate.toString, the yyyy-MM-dd form.
        activity.type(R.id.textDateOfBirth, LocalDate.now().minusYears(13).format(birthDay))
        activity.tap(R.id.btnWoman)
        // The address arrives as the search screen returns one: a fragment result under
        // HomeSearchFragment.REQUEST_KEY on the NavHostFragment's child fragment manager, so no
        // search UI is driven; the profile check below expects it saved.
        val place = PlaceAutocomplete(fullText = "Grote Markt 1, 3500 Hasselt", latitude = 50.93, longitude = 5.34)
        (activity.supportFragmentManager.findFragmentById(R.id.mainFragment) as NavHostFragment).childFragmentManager
            .setFragmentResult(HomeSearchFragment.REQUEST_KEY, bundleOf(HomeSearchFragment.PLACE to place))
        activity.tap(R.id.btnRegister)
        // The pager moves to index 1 only after the first page validates; textGsm must be shown,
        // not merely inflated, before typing into it.
        settle { pager.currentItem == 1 && activity.findViewById<View>(R.id.textGsm)?.isShown == true }
        activity.type(R.id.textGsm, "+32470/654321")
        activity.type(R.id.textEmail, "an@example.be")
        activity.type(R.id.textPassword, "geheim12")
        activity.type(R.id.textPasswordRepeat, "geheim12")
        activity.tap(R.id.iconRequestCertify)
        activity.tap(R.id.btnRegister)
        // A successful registration lands on the login screen without signing in, so the new
        // account signs in by hand next.
        settle { activity.destinationId == R.id.loginFragment }
        assertTrue(toastShown("Your account is made. Log in with your email and password."))
        activity.logIn("an@example.be", "geheim12")
        settle { activity.isLogin }
        assertTrue(activity.isLogin)
        // The profile is read through a new Wiring's repository, taking the flow's last value
        // after any Loading; anything but Resource.Success fails the cast.
        val profile = runBlocking { Wiring(server.baseUrl).repository.userProfile().last() } as Resource.Success
        assertEquals(LocalDate.now().minusYears(13).toString(), profile.data?.birthDay)
        // The test expects the btnWoman choice to be stored as genderId 2.
        assertEquals(2, profile.data?.genderId)
        assertEquals(place.fullText, profile.data?.address)
    }

    @Test
    fun theMailedResetLinkSetsANewPasswordThatLogsIn() {
        val activity = launchMain(server.baseUrl).get()
        activity.openLogin()
        activity.type(R.id.textEmail, "jan@example.be")
        activity.tap(R.id.btnForgotPassword)
        assertTrue(toastShown("We have emailed your password reset link."))

        // The email's @ is percent-encoded as %40 in the query; the token is the one the server
        // issued to this address when the reset mail was requested.
        val link = "weltedex://reset_password?email=jan%40example.be&token=${server.linkTokenFor("jan@example.be")}"
        // A second MainActivity is built from the VIEW intent, as the system would start it from
        // the link, and is driven apart from the first.
        val reset = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        settle { reset.destinationId == R.id.changePasswordFragment }
        reset.type(R.id.textPassword, "nieuw123")
        reset.type(R.id.textPasswordRepeat, "nieuw123")
        // On the change-password screen the submit button also carries the id btnForgotPassword.
        reset.tap(R.id.btnForgotPassword)
        settle { reset.destinationId == R.id.confirmSuccessFragment }
        reset.tap(R.id.btnAction)
        settle { reset.destinationId == R.id.loginFragment }
        // The old password is now refused, which shows the reset changed it on the server.
        reset.logIn("jan@example.be", "secret123")
        assertTrue(toastShown("These credentials do not match our records."))
        reset.logIn("jan@example.be", "nieuw123")
        // A sign-in reached through the reset link ends on homeFragment, whereas the account-tab
        // path returned to tabProfile.
        settle { reset.isLogin && reset.destinationId == R.id.homeFragment }
        assertTrue(reset.isLogin)
        assertEquals(R.id.homeFragment, reset.destinationId)
    }

    @Test
    fun theRegisterConfirmationLinkSignsInAndARefusedOneLeadsToTheLogin() {
        runBlocking {
            // The account is registered through the repository without the UI, so the server holds
            // a confirmation token for it; only the first non-Loading result is awaited.
            Wiring(server.baseUrl).repository.register("An", "Claes", "an@example.be", "geheim12", "geheim12", "+32470654321")
                .first { it !is Resource.Loading }
        }
        // Each call builds a new MainActivity from a register_confirm link; a null token would
        // appear as the text "null" through string templating.
        val open = { token: String? ->
            val link = Uri.parse("weltedex://register_confirm?token=$token")
            Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        }
        // A token the server does not accept leads to confirmErrorFragment, whose action button
        // goes on to the login.
        val refused = open("verify-0")
        settle { refused.destinationId == R.id.confirmErrorFragment }
        refused.tap(R.id.btnAction)
        settle { refused.destinationId == R.id.loginFragment }
        assertEquals(R.id.loginFragment, refused.destinationId)

        // The issued token both confirms the account and signs the user in, ending on
        // homeFragment.
        val confirmed = open(server.linkTokenFor("an@example.be"))
        settle { confirmed.isLogin && confirmed.destinationId == R.id.homeFragment }
        assertTrue(confirmed.isLogin)
        assertEquals(R.id.homeFragment, confirmed.destinationId)
    }
}
