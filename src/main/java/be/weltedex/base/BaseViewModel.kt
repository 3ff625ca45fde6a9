package be.weltedex.base

/**
 * The same state holder as BaseStateVM, under the name SplashViewModel extends; its setViewState
 * replaces the whole state.
 */
typealias BaseViewModel<S> = BaseStateVM<S>
