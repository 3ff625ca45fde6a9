package be.weltedex.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

/**
 * A BaseFragment driven by a view model's state: once the views are set up it lets the subclass
 * observe its events, then renders every new state.
 */
abstract class BaseMaterialFragment<VB : ViewBinding, S, VM : BaseStateVM<S>>(@LayoutRes layout: Int) :
    BaseFragment<VB>(layout) {

    abstract val viewModel: VM

    /**
     * The state rendered before the current one, so render can skip what did not change; null on
     * the first render of each view.
     */
    protected var oldState: S? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events are observed before states, so their observers are in place when the first state
        // renders.
        observeVM()
        // Reset for each new view, so its first render draws everything and never skips work
        // against what the old view showed.
        oldState = null
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            render(state)
            oldState = state
        }
    }

    abstract fun observeVM()

    abstract fun render(state: S)
}
