package be.weltedex.coreSDK.utils.liveData

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each value set or posted is delivered once, to the first
 * observer that gets it, and not again when an observer comes back (for example after a
 * rotation). The initial value can be read with value but is never delivered.
 */
class SingleLiveEvent<T>(initial: T? = null) : MutableLiveData<T>(initial) {
    /**
     * Set by setValue and cleared by the first wrapper that delivers, so one value reaches only
     * one observer.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        // Set before super.setValue, which dispatches at once on the main thread; set after it,
        // the wrapper would see false and drop the value.
        pending.set(true)
        super.setValue(value)
    }
}
