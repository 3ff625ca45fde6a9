/*
 * Applies a stored light or dark mode preference before creation, takes a starting primary color
 * from the template, and then recomputes that color whenever the activity-scoped view model emits
 * restaurant and group color data. onCreate runs the theme, color and bundle steps in that order.
 * onViewCreated calls initViews before it starts observing, so the views exist when
 * layoutColorChange first runs.
 */
package be.weltedex.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import be.weltedex.config.AppConstant
import be.weltedex.coreSDK.extensions.stringToColor
import be.weltedex.template.utils.getTemplatePrimaryColor
import be.weltedex.template.utils.isDarkModeEnabled
import be.weltedex.ui.AppViewModel
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import kotlinx.coroutines.launch

abstract class BaseFragment<VB : ViewBinding>(@LayoutRes layout: Int) : Fragment(layout) {
    protected val appViewModel by viewModels<AppViewModel>(ownerProducer = { requireActivity() })

    /**
     * Set from the template in onCreate, then replaced by each layoutColorChange result;
     * subclasses can only read it.
     */
    protected var primaryColor: Int? = null
        private set


    abstract val binding: VB

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so any night-mode change is requested before the fragment
        // finishes creating.
        loadingTheme()
        super.onCreate(savedInstanceState)
        loadLocalColor()
        getDataFromBundle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observePrimaryColor()
    }

    open fun getDataFromBundle() {

    }

    open fun setupFakeStatusBar(fakeStatusBarView: View) {
        fakeStatusBarView.layoutParams.apply {
            this.width = ViewGroup.LayoutParams.MATCH_PARENT
            this.height = BarUtils.getStatusBarHeight()
        }
    }


    abstract fun initViews()

    abstract fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int?


    private fun loadLocalColor() {
        primaryColor = getTemplatePrimaryColor(requireContext())
    }


    private fun observePrimaryColor() {
        lifecycleScope.launch {
            // Bound to the view lifecycle, so the observer goes away with the view. If parsing or
            // layoutColorChange throws, the error is logged and primaryColor keeps its last value.
            appViewModel.combineGroupRestaurant.observe(viewLifecycleOwner) { (restaurant, groupColor) ->
                try {
                    val templateColor =
                        stringToColor(restaurant?.settingGenerals?.primaryColor)
                    val groupColorValue =
                        stringToColor(groupColor?.color)
                    primaryColor = layoutColorChange(templateColor, groupColorValue)
                } catch (exception: Exception) {
                    LogUtils.e("can not change color")
                }
            }
        }
    }


    fun loadingTheme() {
        // Modes 1 and 2 force light and mode 3 forces dark, each only when the current mode
        // differs; any other stored value changes nothing.
        when (SPUtils.getInstance().getInt(AppConstant.Template.APP_MODE)) {
            1, 2 -> {
                if (isDarkModeEnabled(resources)) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }

            3 -> {
                if (!isDarkModeEnabled(resources)) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
            }
        }
    }
}
