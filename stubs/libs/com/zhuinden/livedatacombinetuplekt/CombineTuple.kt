// Stand-in for the outside library com.github.Zhuinden:livedata-combinetuple-kt, which the package
// registries here do not serve. Written from its one caller in this app (ui/AppViewModel, read by
// base/BaseFragment as `(restaurant, groupColor)`), so it has only the two-source form.
package com.zhuinden.livedatacombinetuplekt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * The latest values of [first] and [second] as a Pair, given again whenever either changes. A
 * source that has no value yet stands as null.
 */
fun <T1, T2> combineTuple(first: LiveData<T1>, second: LiveData<T2>): LiveData<Pair<T1?, T2?>> =
    MediatorLiveData<Pair<T1?, T2?>>().apply {
        addSource(first) { value = Pair(it, second.value) }
        addSource(second) { value = Pair(first.value, it) }
    }
