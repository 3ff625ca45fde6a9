package be.weltedex.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import be.weltedex.ui.AppViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base for bottom sheets whose view is inflated from the given layout: subclasses fill their
 * views in layoutLoader and react to the shared primary colour.
 */
abstract class BaseBottomSheetFragment<VB : ViewBinding>(@LayoutRes layout: Int) :
    BottomSheetDialogFragment(layout) {
    /**
     * Scoped to the activity, so the sheet sees the same colours as the screen under it.
     */
    private val appViewModel by viewModels<AppViewModel>(ownerProducer = { requireActivity() })

    abstract val binding: VB

    /**
     * Subclasses that override this must call super; otherwise their views are never filled and
     * colour changes never reach them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are filled before colours are observed, so layoutColorChange only runs on views
        // that layoutLoader has already set up.
        layoutLoader()
        // Bound to the view lifecycle: a recreated view gets the current colours again, and a
        // destroyed one stops receiving them.
        observeTemplateColors(appViewModel, ::layoutColorChange)
    }

    /**
     * Fills the views and sets their listeners, once per view.
     */
    abstract fun layoutLoader()

    /**
     * Receives both parsed colours, either possibly null, and returns the colour it applied.
     */
    abstract fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int?
}
