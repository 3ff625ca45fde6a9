/*
 * Tracks in shared preferences when the auth token was last refreshed and how long it stays valid.
 * It also counts reload attempts in memory. Lifetimes are stored shortened by a five-minute
 * margin, so a refresh is due before the token actually expires. checkIfNeedReloadToken combines
 * the stored times with the refreshing flag, and canReloadAgain with triedToReload caps the
 * attempts until clear resets them.
 */
package be.weltedex.utils

import be.weltedex.coreSDK.base.SharedPrefersManager
import com.blankj.utilcode.util.LogUtils

class RefreshTokenManager(private val sharedPrefersManager: SharedPrefersManager) {
    companion object {
        const val RETRIED = 3
        /**
         * Safety margin, 300,000 ms, taken off every stored lifetime.
         */
        val EXECUTE_EXPIRE_TIME = 5 * 60 * 1000L
        /**
         * 10,800,000 ms, used when no lifetime is given or it is not above the margin.
         */
        val DEFAULT_EXPIRE_TIME = 3 * 60 * 60 * 1000L
    }

    /**
     * Only clear resets this, so after three triedToReload calls canReloadAgain stays false.
     */
    var reloadCount = 0
    var isRefreshing = false

    init {
        // Seeds a session that is already logged in but has no stored lifetime with 10,500,000 ms
        // counted from now.
        if (sharedPrefersManager.tokenLifeTime == 0L && sharedPrefersManager.authorization != null) {
            sharedPrefersManager.tokenLifeTime = DEFAULT_EXPIRE_TIME - EXECUTE_EXPIRE_TIME
            sharedPrefersManager.lastTimeRefreshToken = System.currentTimeMillis()
        }
    }

    fun start(tokenLifeTime: Long? = DEFAULT_EXPIRE_TIME) {
        LogUtils.e("set life time: ${tokenLifeTime} - ${getLifeTime(tokenLifeTime)}")
        sharedPrefersManager.tokenLifeTime = getLifeTime(tokenLifeTime)
        sharedPrefersManager.lastTimeRefreshToken = System.currentTimeMillis()
    }

    fun updateLifeTime(tokenLifeTime: Long? = DEFAULT_EXPIRE_TIME) {
        LogUtils.e("time from system ${tokenLifeTime}")
        sharedPrefersManager.lastTimeRefreshToken = System.currentTimeMillis()
        // Has the same effect as start. Only the order of the two writes differs.
        sharedPrefersManager.tokenLifeTime = getLifeTime(tokenLifeTime)
    }

    fun refresh() {
        sharedPrefersManager.lastTimeRefreshToken = System.currentTimeMillis()
    }

    fun clear() {
        reloadCount = 0
        isRefreshing = false
        sharedPrefersManager.tokenLifeTime = 0L
        sharedPrefersManager.lastTimeRefreshToken = 0L
    }

    fun isInSafeTime(): Boolean {
        val lastTimeRefreshToken = sharedPrefersManager.lastTimeRefreshToken
        val tokenLifeTime = sharedPrefersManager.tokenLifeTime
        val currentTimeMillis = System.currentTimeMillis()
        // The token stays valid for tokenLifeTime after the last refresh.
        LogUtils.e("isInSafeTime ${lastTimeRefreshToken + tokenLifeTime - currentTimeMillis >= 0}")
        // The expiry instant still counts as safe. After clear, both values are 0, so this is
        // false.
        return lastTimeRefreshToken + tokenLifeTime - currentTimeMillis >= 0
    }

    fun checkIfNeedReloadToken(): Boolean {
        // Without authorization no reload is needed, even though clear makes the time check fail.
        return sharedPrefersManager.authorization != null && !isInSafeTime() && !isRefreshing
    }

    fun canReloadAgain(): Boolean {
        LogUtils.e("check max reload ${reloadCount < RETRIED} ")
        return reloadCount < RETRIED
    }

    fun triedToReload() {
        reloadCount++
    }

    // Shortens the lifetime by a safety margin, falling back to the default when too short.
    private fun getLifeTime(tokenLifeTime: Long? = DEFAULT_EXPIRE_TIME): Long {
        // Example: 3,600,000 becomes 3,300,000. An input of 200,000 minus 300,000 is negative, so
        // the default of 10,800,000 is returned unshortened.
        return EXECUTE_EXPIRE_TIME.let {
            if (((tokenLifeTime ?: DEFAULT_EXPIRE_TIME) - it) > 0) {
                (tokenLifeTime ?: DEFAULT_EXPIRE_TIME) - it
            } else {
                DEFAULT_EXPIRE_TIME
            }
        }
    }
}
