// Stand-in for the Facebook sign-in service, which is not rebuilt here: written from its one caller
// (ui/MainActivityViewModel's logout). No Facebook account is ever signed in through it.
package be.weltedex.utils.sociallogin.facebook

object FacebookHelper {

    /**
     * Signs the Facebook account out without asking the user. No Facebook session exists here, so
     * there is nothing to clear, locally or remotely.
     */
    fun quickSignOut() {
    }
}
