package be.weltedex.coreSDK.base

import be.weltedex.base.BaseMaterialFragment

/**
 * The screen-with-view-model base, with its type arguments in the order view model, then state.
 */
typealias BaseFragment<VB, VM, S> = BaseMaterialFragment<VB, S, VM>
