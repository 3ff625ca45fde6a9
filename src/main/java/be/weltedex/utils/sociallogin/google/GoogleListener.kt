// Stand-in for the Google sign-in service, which is not rebuilt here: written from its one caller
// (ui/MainActivityViewModel, which signs out through GoogleHelper with an empty listener).
package be.weltedex.utils.sociallogin.google

/**
 * What a Google sign-in reports back to its screen. The stand-in signs nobody in, so it reports
 * nothing and the listener has no members yet.
 */
interface GoogleListener
