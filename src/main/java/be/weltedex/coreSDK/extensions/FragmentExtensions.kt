package be.weltedex.coreSDK.extensions

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The fragment's view binding, made by [bindingFactory] (a generated `XxxBinding::bind`) from the
 * fragment's view on first use and dropped when that view is destroyed. Read it only while the
 * fragment has a view.
 */
fun <VB : ViewBinding> Fragment.viewBinding(bindingFactory: (View) -> VB): ReadOnlyProperty<Fragment, VB> =
    object : ReadOnlyProperty<Fragment, VB> {
        private var binding: VB? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): VB {
            // requireView throws when called before the view exists or after it is destroyed.
            val view = thisRef.requireView()
            // A binding is reused only while it belongs to the current view; the new view made
            // after coming back from the back stack gets a new binding.
            binding?.takeIf { it.root === view }?.let { return it }
            return bindingFactory(view).also { created ->
                binding = created
                // The observer is added to the lifecycle of this view only, so it clears the
                // binding when that view is destroyed.
                thisRef.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        // Clears only when it still holds this binding, so an older view's
                        // observer never drops the binding of a newer view.
                        if (binding === created) binding = null
                    }
                })
            }
        }
    }

/**
 * Navigates to the destination [id] with [bundle] as its arguments. With [popUpTo], the back stack
 * is first popped down to that destination, which goes too when [isPopInclusive]. With
 * [isNavigateUp], the screen goes back to [id] when it is on the back stack already, and otherwise
 * navigates there with [popUpTo] popped inclusively.
 */
fun Fragment.navigate(
    @IdRes id: Int,
    @IdRes popUpTo: Int? = null,
    bundle: Bundle? = null,
    isPopInclusive: Boolean = false,
    isNavigateUp: Boolean = false,
) {
    val navController = findNavController()
    // popBackStack(id, false) leaves id on top of the stack. When id is not on the stack it
    // returns false, and navigation goes on below.
    if (isNavigateUp && navController.popBackStack(id, false)) return
    val options = popUpTo?.let {
        // isNavigateUp also pops popUpTo itself: with popUpTo set to home, home leaves the stack
        // before id is shown.
        NavOptions.Builder().setPopUpTo(it, isPopInclusive || isNavigateUp).build()
    }
    navController.navigate(id, bundle, options)
}

/**
 * Navigates to the destination [id] with [bundle] as its arguments, popping down to [popUpTo]
 * first when given. Without [shouldAddToBackStack], the current destination is replaced.
 */
fun NavController.navigate(
    @IdRes id: Int,
    @IdRes popUpTo: Int?,
    bundle: Bundle?,
    shouldAddToBackStack: Boolean,
) {
    val builder = NavOptions.Builder()
    when {
        // When popUpTo is given, shouldAddToBackStack has no effect.
        popUpTo != null -> builder.setPopUpTo(popUpTo, false)
        // Pops the current destination inclusively, so the new one replaces it; with no current
        // destination, nothing is popped.
        !shouldAddToBackStack -> currentDestination?.let { builder.setPopUpTo(it.id, true) }
    }
    navigate(id, bundle, builder.build())
}

/**
 * Goes back one screen. A dialog that was shown directly rather than through navigation closes
 * itself instead.
 */
fun Fragment.popBackStack() {
    // A dialog destination opened by navigation is a child of NavHostFragment; any other dialog
    // was shown directly.
    if (this is DialogFragment && parentFragment !is NavHostFragment) {
        dismiss()
    } else {
        findNavController().popBackStack()
    }
}

/** Shows [message] in a short toast; a null or empty message shows nothing. */
fun Fragment.toast(message: String?) {
    if (message.isNullOrEmpty()) return
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
}

/**
 * A tag for a fragment transaction or a log: the simple name of the class. Called on a companion
 * object, it gives the name of the class the companion belongs to.
 */
fun Any.getTAG(): String {
    val type = javaClass
    // a companion is held in a static field of its class named like the companion
    val owner = type.enclosingClass?.takeIf { outer ->
        runCatching { outer.getDeclaredField(type.simpleName).type == type }.getOrDefault(false)
    }
    return (owner ?: type).simpleName
}
