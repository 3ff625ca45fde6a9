/*
 * Checks two pieces of live-state plumbing under Robolectric. First, updates made through
 * updateState fold into the state, and the folded value reaches an observer registered with
 * observeForever. Second, a SingleLiveEvent set before a second observer registers goes only to
 * the observer that was already there.
 */
package be.weltedex.base

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseStateVMTest {

    private class CounterVM : BaseStateVM<Int>(0) {
        fun add(n: Int) = updateState { it + n }
    }

    @Test
    fun stateUpdatesReachTheObserver() {
        val vm = CounterVM()
        val seen = mutableListOf<Int>()
        vm.viewState.observeForever { seen += it }
        vm.add(2)
        vm.add(3)
        // Draining the main looper lets any update still queued there reach the observer before
        // the checks run.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, vm.stateValue)
        assertEquals(5, seen.last())
    }

    @Test
    fun singleLiveEventDeliversOnce() {
        val event = SingleLiveEvent<String?>()
        val first = mutableListOf<String?>()
        val second = mutableListOf<String?>()
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        }
        event.observe(owner) { first += it }
        event.value = "saved"
        event.observe(owner) { second += it }
        assertEquals(listOf("saved"), first)
        assertEquals(emptyList<String?>(), second)
    }
}
