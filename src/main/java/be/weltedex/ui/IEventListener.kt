package be.weltedex.ui

/**
 * What a screen may ask of its host activity beyond navigation.
 */
interface IEventListener {
    fun requestLocationPermission()
}
