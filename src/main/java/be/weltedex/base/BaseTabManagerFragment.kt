/*
 * Hosts a nested NavHostFragment for a tab and routes the system back button through it.
 * onViewCreated first resolves the child host and its controller, then registers a back callback
 * that depends on them. onDestroyView clears both references.
 */
package be.weltedex.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils

abstract class BaseTabManagerFragment(@LayoutRes layout: Int) : Fragment(layout) {
    /**
     * Id of the child container; it must name a NavHostFragment in childFragmentManager, or the
     * cast in attachTabHost throws.
     */
    abstract var rootFragmentId: Int

    private var _homeNavHostFragment: NavHostFragment? = null
    private var _navController: NavController? = null


    /**
     * Throws IllegalArgumentException when read before onViewCreated or after onDestroyView.
     */
    val homeNavHostFragment: NavHostFragment
        get() {
            return _homeNavHostFragment
                ?: throw IllegalArgumentException("nav host can not be null")
        }

    val navController: NavController
        get() {
            return _navController
                ?: throw IllegalArgumentException("nav host can not be null")
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachTabHost()
        registerBackPress()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _navController = null
        _homeNavHostFragment = null
    }

    private fun registerBackPress() {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // At the inner graph's start destination, the callback disables itself so the
                    // activity's back handling reaches the next handler, then re-enables itself.
                    // Otherwise the inner controller navigates up one level.
                    if (_navController?.currentDestination?.id == _navController?.graph?.startDestinationId) {
                        isEnabled = false
                        requireActivity().onBackPressed()
                        isEnabled = true
                    } else {
                        _navController?.navigateUp()
                    }
                } catch (exception: Exception) {
                    // On failure, pops the controller that owns this fragment instead of the
                    // nested one.
                    findNavController().popBackStack()
                    LogUtils.e(exception)
                }
            }
        }

        // Tied to the view lifecycle, so the callback is removed along with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }


    private fun attachTabHost() {
        _homeNavHostFragment =
            childFragmentManager.findFragmentById(rootFragmentId) as NavHostFragment
        _navController = _homeNavHostFragment?.navController
    }

    open fun setupFakeStatusBar(fakeStatusBarView: View) {
        fakeStatusBarView.layoutParams.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = BarUtils.getStatusBarHeight()
        }
    }
}
