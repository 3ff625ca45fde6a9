package be.weltedex.base

/**
 * The state-rendering base under the name ChangePasswordFragment extends.
 */
typealias BaseMvRxFragment<VB, S, VM> = BaseMaterialFragment<VB, S, VM>
