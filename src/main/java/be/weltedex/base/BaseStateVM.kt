package be.weltedex.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds one screen state. The state is a StateFlow, so it may be written from any thread (some
 * view models and collectors write it inside Dispatchers.IO); the screen observes it as viewState.
 */
abstract class BaseStateVM<S>(initialState: S) : ViewModel() {
    /**
     * Written directly by the collectors that live beside their view model.
     */
    internal val _state = MutableStateFlow(initialState)

    /**
     * What the screen renders. Being a StateFlow underneath, a state equal to the current one is
     * not delivered again.
     */
    val viewState: LiveData<S> = _state.asLiveData()

    /**
     * A read of the current state for callers outside the view model.
     */
    val stateValue: S
        get() = _state.value

    protected var state: S
        get() = _state.value
        set(value) {
            _state.value = value
        }

    /**
     * One-off texts for the screen to show; _message is the same event, for the collectors that
     * write it with value.
     */
    internal val _message = SingleLiveEvent<String?>()
    /**
     * Both names give the same event object, so an observer of message sees what collectors write
     * into _message.
     */
    val message: SingleLiveEvent<String?>
        get() = _message

    /**
     * The new state is built from the current one and replaces it whole.
     */
    protected fun updateState(update: (S) -> S) {
        _state.value = update(_state.value)
    }

    protected fun setViewState(state: S) {
        _state.value = state
    }
}
