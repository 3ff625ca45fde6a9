/*
 * Merges several LiveData sources into one that emits the mapped value of whichever source changed
 * last. As a MediatorLiveData it follows its sources only while it is observed.
 */
package be.weltedex.coreSDK.utils.liveData

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

class MultiTransformations {
    companion object {
        fun <X, Y> map(mapFunction: Function<X, Y>, vararg sources: LiveData<X>): LiveData<Y> {
            val data = MediatorLiveData<Y>()
            sources.forEach {
                data.addSource(it) { given ->
                    data.value = mapFunction.apply(given)
                }
            }
            return data
        }
    }
}
