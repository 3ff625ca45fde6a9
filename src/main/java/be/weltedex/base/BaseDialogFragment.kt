package be.weltedex.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import be.weltedex.ui.AppViewModel

/**
 * Base for dialogs whose view is inflated from the given layout; like BaseFragment, they react to
 * the shared primary colour.
 */
abstract class BaseDialogFragment(@LayoutRes layout: Int) : DialogFragment(layout) {
    /**
     * Scoped to the activity, so the dialog sees the same colours as the screen under it.
     */
    private val appViewModel by viewModels<AppViewModel>(ownerProducer = { requireActivity() })

    /**
     * Subclasses that override this must call super, or their colours are never applied.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to the view lifecycle: a recreated view gets the current colours again, and a
        // destroyed one stops receiving them.
        observeTemplateColors(appViewModel, ::layoutColorChange)
    }

    /**
     * Receives both parsed colours, either possibly null, and returns the colour it applied.
     */
    abstract fun layoutColorChange(templateColor: Int?, groupColor: Int?): Int?
}
