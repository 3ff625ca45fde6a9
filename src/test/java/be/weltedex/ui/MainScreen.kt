package be.weltedex.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import be.weltedex.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Runs the main looper, with the clock, until [done] holds or about ten seconds have passed, on the clock and for real, which a slow machine's server calls need. */
fun settle(done: () -> Boolean) {
    // done is checked only after a looper round, so even a condition that is already true costs
    // one 100 ms round.
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(100)
    }
}

/**
 * This gives null when there is no current destination. The cast throws if mainFragment is not a
 * NavHostFragment.
 */
val MainActivity.destinationId: Int?
    get() = (supportFragmentManager.findFragmentById(R.id.mainFragment) as NavHostFragment)
        .navController.currentDestination?.id

/** MainActivity opened as a user opens the app, against the server at [serverUrl], past the splash. */
fun launchMain(serverUrl: String): ActivityController<MainActivity> {
    // The app reads the server URL from this property, so it must be set before the activity is
    // built.
    System.setProperty("weltedex.api.url", serverUrl)
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    // If the splash outlasts settle's limit, the controller comes back still on the splash.
    settle { controller.get().destinationId != R.id.splashFragment }
    return controller
}

/** The texts of the shown TextViews under [view], in layout order. */
fun visibleTexts(view: View): List<String> = when {
    // isShown is false when the view or any ancestor is hidden, so whole hidden groups are
    // skipped.
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    view is TextView && !view.text.isNullOrBlank() -> listOf(view.text.toString())
    else -> emptyList()
}
