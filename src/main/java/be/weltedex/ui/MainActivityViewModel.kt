/*
 * Keeps the app-wide state behind the main screen. It tracks sign-in from the repository's user
 * flow and keeps the unread-notification badge current. It registers and unregisters the device's
 * push token with the server, and it checks remote config for a newer stable build. Collectors
 * started at construction react to user changes, to a missing first token, to every stored token
 * and to login events from AppEvent, which force a logout before the value is re-posted. logOut
 * runs under a mutex, and its steps must run in order: it disables push while authorization still
 * exists, then signs out of Google and Facebook, then clears the stored session. Cart helpers
 * delegate to CartManager.
 */
package be.weltedex.ui

import android.content.Context
import android.location.Location

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import be.weltedex.BuildConfig
import be.weltedex.R
import be.weltedex.cart.CartManager
import be.weltedex.config.AppConstant
import be.weltedex.coreSDK.base.SharedPrefersManager
import be.weltedex.coreSDK.extensions.await
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.coreSDK.utils.liveData.SingleLiveEvent
import be.weltedex.coreSDK.utils.location.GpsUtils
import be.weltedex.data.model.main.OpenRestaurantHistory
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.notification.FcmRegister
import be.weltedex.data.model.response.notification.NotificationResponse
import be.weltedex.data.source.repository.Repository
import be.weltedex.feature.product.ScreenOpenFrom
import be.weltedex.template.utils.isAppGroup
import be.weltedex.template.utils.isAppTemplate
import be.weltedex.utils.AppEvent
import be.weltedex.utils.sociallogin.facebook.FacebookHelper
import be.weltedex.utils.sociallogin.google.GoogleHelper
import be.weltedex.utils.sociallogin.google.GoogleListener

import com.blankj.utilcode.util.LogUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import java.util.UUID
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import org.json.JSONObject

@HiltViewModel
class MainActivityViewModel @Inject constructor(@ApplicationContext private val context: Context, private val appEvent: AppEvent,
                                                private val repository: Repository, private val cartManager: CartManager,
                                                private val sharedPreferences: SharedPrefersManager,
                                                private val remoteConfig: FirebaseRemoteConfig) : ViewModel() {

    /**
     * Written only by the user collector in init, so isLogin reads false until the user flow first
     * emits.
     */
    private var loggedIn = false

    /**
     * Set by updateLastPreviousScreen and reset to null on logout.
     */
    var lastPrevious: OpenRestaurantHistory? = null

    // region Data

    private val mutex = Mutex()

    private val _inboxCounting = MutableStateFlow(0)
    /**
     * Because this is a getter, each access calls asLiveData again and returns a new LiveData, so
     * an observer should keep the instance it got once.
     */
    val inboxCounting get() = _inboxCounting.asLiveData()

    /**
     * Carries the value of an AppEvent login event, posted only after the forced logout in init
     * has been started.
     */
    private val _logInEvent = SingleLiveEvent<Boolean>(null)
    val loginEvent: LiveData<Boolean> get() = _logInEvent


    private val _gotoConfirmError = MutableStateFlow(false)
    val gotoConfirmError get() = _gotoConfirmError.asLiveData()

    private val _gotoHomeFromLoginToken = MutableStateFlow(false)
    val gotoHomeFromLoginToken get() = _gotoHomeFromLoginToken.asLiveData()

    private val _lastOpenRestaurantScreenState = SingleLiveEvent<Boolean>(null)
    val openRestaurantScreenLiveData: LiveData<Boolean> get() = _lastOpenRestaurantScreenState

    /**
     * checkOrderInCart fills this with PAYMENT_DIALOG_TYPE_REVIEW and the order id.
     */
    private val _paymentDialogType = SingleLiveEvent<Pair<Int, Long?>>(Pair(0, null))
    val paymentDialogType: LiveData<Pair<Int, Long?>> get() = _paymentDialogType

    private val _gotoConfirmRegisterSuccess = MutableStateFlow(Pair<String?, Boolean>(null, false))
    val gotoConfirmRegisterSuccess get() = _gotoConfirmRegisterSuccess.asLiveData()

    private val _newVersionAvailable = MutableStateFlow(false)
    val newVersionAvailable get() = _newVersionAvailable.asLiveData()

    /** A server's message for the user, e.g. why the order was not cancelled. */
    val message = SingleLiveEvent<String?>()

    // endregion

    val isLogin
        get() = loggedIn

    /**
     * Each access wraps the repository's cart flow in a new LiveData.
     */
    val cartFlow
        get() = repository.getCart().asLiveData()

    init {
        // This only applies settings and defaults; fetchFirebaseConfig must be called separately
        // to fetch values.
        initFirebaseConfigs()

        viewModelScope.launch {
            repository.getUser().collect {
                // Set on every emission, so a null user after logout turns it back to false.
                loggedIn = it != null
                // The badge counts the new user's unread notifications, or none after a logout.
                loadNotifications()
                if (it != null) {
                    LogUtils.e("user notify")
                    registerNotify()
                }
            }
        }

        // The first push token of this install is saved with a device id made for it; the
        // collector below then registers the device once a user is signed in.
        viewModelScope.launch(Dispatchers.IO) {
            // first() waits for the stored value, so a token is created only when none was ever
            // saved.
            if (repository.fcmToken.first() == null) {
                // The device id is random and made once; disableNotification later replaces only
                // the token and keeps this id.
                repository.saveFcmToken(FcmRegister(await(FirebaseMessaging.getInstance().token), UUID.randomUUID().toString()))
            }
        }

        viewModelScope.launch {
            // Runs for every non-null token, including the one saved after logout rotates it;
            // registerNotify itself still requires authorization.
            repository.fcmToken.collect {
                if (it != null) {
                    registerNotify()
                }
                LogUtils.e("token notify")
            }
        }

        viewModelScope.launch {
            appEvent.loginEvent.collect {
                // Null is the reset value emitted below, so skipping it stops this collector from
                // handling its own reset.
                it ?: return@collect
                // logOut launches its own coroutine and is not awaited; the delay gives it a head
                // start but does not wait for it to finish.
                logOut()

                delay(100)

                // Replacing the handled value with null keeps it from being acted on again.
                appEvent.loginEvent.emit(null)

                _logInEvent.postValue(it)
            }
        }
    }


    fun requestLocation(gpsUtils: GpsUtils) {
        gpsUtils.registerUpdateLocationListener(true) {
            handleCurrentLocation(it)
        }
    }

    /**
     * Template and group apps query by the stored template restaurant's id, falling back to
     * BuildConfig.WORKSPACE_ID; other apps pass null. Only totalUnread is read from the result.
     */
    fun loadNotifications() {
        viewModelScope.launch(Dispatchers.IO) {
            var workspaceId: Long? = null
            if (isAppTemplate() || isAppGroup()) {
                workspaceId = withContext(Dispatchers.IO) {
                    repository.getTemplateRestaurant().first()
                }?.id
                if (workspaceId == null) {
                    workspaceId = BuildConfig.WORKSPACE_ID
                }
            }
            repository.getNotifications(workspaceId, 1, 1).collect {
                if (it is Resource.Success) {
                    // A success with null data or null totalUnread leaves the badge as it was.
                    _inboxCounting.value = it.data?.totalUnread ?: return@collect
                }
            }
        }
    }

    fun logOut() {
        viewModelScope.launch(Dispatchers.IO) {
            // The mutex keeps two logouts, for example one from a login event and one from the
            // user, from interleaving their cleanup.
            mutex.withLock {
                withContext(Dispatchers.IO) {
                    // disableNotification returns early when authorization is null, so it has to
                    // run before authorization is cleared below.
                    disableNotification()

                    // A failing sign-out does not stop the cleanup below, but if Google throws,
                    // the Facebook sign-out is skipped.
                    kotlin.runCatching {
                        googleLogout()
                        facebookLogout()
                    }

                    lastPrevious = null
                    sharedPreferences.authorization = null
                    sharedPreferences.tokenLifeTime = 0
                    sharedPreferences.lastTimeRefreshToken = 0
                    repository.cleanWhenLogout()
                }
            }

        }
    }

    private fun facebookLogout() {
        FacebookHelper.quickSignOut()
    }

    private suspend fun googleLogout() {
        // The listener is empty and no activity is passed, so only the sign-out itself is used.
        GoogleHelper(object : GoogleListener {}, context, null).performSignOutFlow()
    }

    fun updateLastPreviousScreen(@ScreenOpenFrom screenType: Int, id: Long?) {
        lastPrevious = OpenRestaurantHistory(screenType, id)
    }

    fun updateCurrentLanguage() {
        // Dutch becomes the default only when no language has been stored yet.
        if (sharedPreferences.appLanguageCode == null) {
            sharedPreferences.appLanguageCode = AppConstant.Language.Nl
        }
    }

    fun clearOldCart() {
        viewModelScope.launch {
            cartManager.destroyCart()
            cartManager.resetCartManager()
        }
    }

    /**
     * The callback is not invoked when the cart has no restaurant.
     */
    fun getRestaurantInCart(callBack: (Restaurant) -> Unit) {
        viewModelScope.launch {
            val restaurant = cartManager.restaurant
            if (restaurant != null) {
                callBack(restaurant)
            }
        }
    }

    fun getRestaurantInCart() = cartManager.restaurant


    fun openLastRestaurant() {
        _lastOpenRestaurantScreenState.value = true
    }

    /**
     * Unlike clearOldCart, this runs synchronously on the caller's thread.
     */
    fun destroyCart() {
        cartManager.destroyCart()
        cartManager.resetCartManager()
    }

    /**
     * Registration needs both a stored token and an authorization; collect() drains the request
     * and ignores its results.
     */
    private suspend fun registerNotify() {
        forceResetUserToken()
        val fcmData = repository.fcmToken.first()

        if (fcmData != null) {
            if (sharedPreferences.authorization != null) {
                repository.registerNotify(fcmData.deviceId, fcmData.token).collect()
            }

            LogUtils.e(fcmData.deviceId, fcmData.token)

        }
    }

    private fun handleCurrentLocation(location: Location) {
        viewModelScope.launch(Dispatchers.IO) {
            // The coordinates are stored before geocoding, so they persist even if the lookup
            // fails.
            sharedPreferences.appCurrentLat = location.latitude.toString()
            sharedPreferences.appCurrentLng = location.longitude.toString()

            repository.getGeoCoding(location.latitude, location.longitude).collect {
                when (it) {
                    is Resource.Success -> {
                        // Takes the address of the last geocoding result; if it is missing, the
                        // previously stored address is kept.
                        if (it.data?.gmap_results?.lastOrNull()?.formatted_address != null) {
                            sharedPreferences.appCurrentAddress = it.data.gmap_results.lastOrNull()?.formatted_address
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private suspend fun disableNotification() {
        val fcmData = repository.fcmToken.first()
        if (fcmData == null || sharedPreferences.authorization == null) return

        // The token is deleted, then the server is told to disable the old device id, then a fresh
        // token is fetched.
        await(FirebaseMessaging.getInstance().deleteToken())

        repository.disableNotify(fcmData.deviceId).collect()

        val newToken = await(FirebaseMessaging.getInstance().token)

        // copy(newToken) replaces the token, the first constructor value, and keeps the deviceId.
        // Saving it makes the init collector call registerNotify, which registers only if
        // authorization is still set.
        repository.saveFcmToken(fcmData.copy(newToken))
    }

    fun readNotification(data: NotificationResponse) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.readNotify(data.id).collect {
                if (it is Resource.Success) {
                    // The badge is reloaded so the unread count drops after marking the
                    // notification as read.
                    loadNotifications()
                }
            }
        }
    }

    fun checkOrderInCart() {
        viewModelScope.launch(Dispatchers.IO) {
            // Without a stored order, no request is made and no dialog is posted.
            val orderId = cartManager.orderDetail?.id ?: return@launch
            repository.getOrderDetail(orderId).collect {
                // only an order still waiting for its payment (status 1) is offered for cancelling
                if (it is Resource.Success && it.data?.status == 1) {
                    _paymentDialogType.postValue(
                        Pair(PAYMENT_DIALOG_TYPE_REVIEW, it.data.id ?: return@collect))
                }
            }
        }
    }

    fun cancelOrder(callback: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            // A failure shows the server's message and answers false. With no order the callback
            // is never called.
            val orderId = cartManager.orderDetail?.id ?: return@launch
            repository.clearOrder(orderId).collect {
                if (it is Resource.Success) {
                    callback(true)
                } else if (it is Resource.Error) {
                    message.postValue(it.message)
                    callback(false)
                }
            }
        }
    }

    fun removeOldHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            // Clears the remembered order and then persists the cart manager.
            cartManager.orderDetail = null
            cartManager.save()
        }
    }

    private suspend fun forceResetUserToken() {
    }

    fun fetchFirebaseConfig() {
        viewModelScope.launch {
            remoteConfig.fetchAndActivate().addOnSuccessListener {
                // The value must be a JSON object holding an apps array; filterCurrentSetting
                // picks this app's entry from it.
                val jsonObject = filterCurrentSetting(JSONObject(remoteConfig.getString("stable_versions_android")))
                if (jsonObject != null) {
                    val stableVersion = jsonObject.getInt("stable_version")
                    // A new version is flagged only when the remote stable version is strictly
                    // greater than this build's.
                    _newVersionAvailable.value = stableVersion > BuildConfig.VERSION_CODE
                }
            }
        }

    }

    private fun initFirebaseConfigs() {
        val configSettings = remoteConfigSettings {
            // 60 * 60 = 3600 seconds, so fetched values are reused for at least an hour.
            minimumFetchIntervalInSeconds = 60 * 60
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The XML defaults answer getString until a fetch has been activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
    }

    /**
     * Scans apps linearly and returns the first entry whose app_id matches. For example, with
     * three entries and the match at index 1, it returns on the second pass. Entries that are not
     * objects are logged and skipped. If "apps" is missing, getJSONArray throws.
     */
    private fun filterCurrentSetting(jsonObject: JSONObject?): JSONObject? {
        if (jsonObject != null) {
            val appsArray = jsonObject.getJSONArray("apps")
            val count = appsArray.length()
            // The guard is needed because the do-while body would otherwise read index 0 of an
            // empty array.
            if (count > 0) {
                var i = 0
                do {
                    try {
                        val oneObject = appsArray.getJSONObject(i)
                        if (oneObject.optString("app_id") == "be.weltedex.itsready.nina") {
                            return oneObject
                        }
                    } catch (e: Exception) {
                        LogUtils.e("cannot get config by ID")
                    }
                    i++
                } while (i < count)
            }
        }
        return null
    }


}
