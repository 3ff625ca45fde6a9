package be.weltedex.coreSDK.base

/**
 * The layout-and-binding base of be.weltedex.base, under the name some screens extend.
 */
typealias BaseBindingFragment<VB> = be.weltedex.base.BaseFragment<VB>
