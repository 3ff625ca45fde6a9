/*
 * Keeps the app's client-side state (user, cart, locations, address search history, notifications
 * with read flags, push token and templates) behind Local. Most public methods are one call to
 * observe, write or update with a key constant and a serializer. write commits to the file and to
 * the key's flow under the values lock, and update runs decode, transform and write inside that
 * same lock. The current location goes a different way: it is read and written through app, and
 * watched with a listener on that manager's file.
 */
package be.weltedex.data.source.local

import android.content.Context
import android.content.SharedPreferences
import be.weltedex.coreSDK.base.SharedPrefersManager

import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.SearchAddress
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.User
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.group.GroupRestaurantResponse
import be.weltedex.data.model.response.notification.FcmRegister
import be.weltedex.data.model.response.notification.NotificationResponse
import be.weltedex.data.source.repository.Local

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Local over one SharedPreferences file: each value is stored as a JSON string under its own key,
 * and each key has a MutableStateFlow of that string, so a read emits the stored value and then
 * every write. Only the foreground state is kept in memory, as it means nothing after the process
 * ends.
 */
class LocalImpl(
    context: Context,
    /** AppModule's manager, whose app.current_* keys hold the current location. */
    private val app: SharedPrefersManager,
    private val json: Json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
) : Local {

    // Stored data is found by these strings, so renaming a key leaves its old value unread and the
    // new key reads as null.
    companion object {
        const val PREFERENCES_NAME = "weltedex.local"

        const val KEY_USER = "user"
        const val KEY_CART = "cart"
        const val KEY_SELECTED_LOCATION = "location.selected"
        const val KEY_SEARCH_ADDRESSES = "search_addresses"
        const val KEY_NOTIFICATIONS = "notifications"
        const val KEY_FCM_TOKEN = "fcm_token"
        const val KEY_TEMPLATE_RESTAURANT = "template.restaurant"
        const val KEY_GROUP_TEMPLATE = "template.group"

        /**
         * Stored notification lists hold NotificationRecord JSON, with the read flag beside each
         * notification. If that shape stops matching old JSON, decode turns the whole list into
         * null.
         */
        private val searchAddressesSerializer = ListSerializer(SearchAddress.serializer())
        private val notificationsSerializer = ListSerializer(NotificationRecord.serializer())
    }

    /**
     * A stored notification with its read state, which NotificationResponse does not carry.
     */
    @Serializable
    private data class NotificationRecord(
        val notification: NotificationResponse,
        val read: Boolean = false,
    )

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    // Opened only for the change listener in getCurrentLocation; the location values themselves
    // are read through app.
    private val appPreferences = context.getSharedPreferences(SharedPrefersManager.PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * The stored text of each key read so far; also the lock for every read-modify-write.
     */
    private val values = HashMap<String, MutableStateFlow<String?>>()

    // Null until the first saveAppForeground and never saved to disk, so each new process starts
    // at null again.
    private val appForeground = MutableStateFlow<Boolean?>(null)

    // The first request for a key seeds its flow from the file. Later requests reuse that flow
    // without reading the file again, so collectors only see writes made through this class.
    private fun state(key: String): MutableStateFlow<String?> = synchronized(values) {
        values.getOrPut(key) { MutableStateFlow(preferences.getString(key, null)) }
    }

    /**
     * A value that no longer decodes (e.g. stored by an older model) reads as null.
     */
    private fun <T> decode(text: String?, serializer: KSerializer<T>): T? =
        text?.let { runCatching { json.decodeFromString(serializer, it) }.getOrNull() }

    // A StateFlow drops a value equal to the one it holds, so writing the same JSON twice emits
    // only once.
    private fun <T> observe(key: String, serializer: KSerializer<T>): Flow<T?> =
        state(key).map { decode(it, serializer) }

    // A null value removes the key rather than storing text, so it reads back as null. apply()
    // reaches disk in the background while the flow changes at once. The nested synchronized in
    // state() re-enters the same monitor.
    private fun <T> write(key: String, serializer: KSerializer<T>, value: T?) {
        val text = value?.let { json.encodeToString(serializer, it) }
        synchronized(values) {
            preferences.edit().apply { if (text == null) remove(key) else putString(key, text) }.apply()
            state(key).value = text
        }
    }

    // Decode, transform and write run as one locked step, so two updates of the same list cannot
    // both start from the old value and lose one change. A transform that returns null removes the
    // key.
    private fun <T> update(key: String, serializer: KSerializer<T>, transform: (T?) -> T?) {
        synchronized(values) {
            write(key, serializer, transform(decode(state(key).value, serializer)))
        }
    }

    // region User

    override fun getUser(): Flow<User?> = observe(KEY_USER, User.serializer())

    override suspend fun saveUser(user: User) = write(KEY_USER, User.serializer(), user)

    // Only the user and the notifications are cleared; the cart, locations, search history, push
    // token and templates stay.
    override suspend fun cleanWhenLogout() {
        write(KEY_USER, User.serializer(), null)
        write(KEY_NOTIFICATIONS, notificationsSerializer, null)
    }

    // endregion

    // region Locations

    /**
     * The current location is kept under SharedPrefersManager's app.current_* keys, where
     * MainActivityViewModel.handleCurrentLocation writes it; read again on every change there.
     */
    override fun getCurrentLocation(): Flow<PlaceAutocomplete?> = callbackFlow {
        // Without a latitude that parses as a number it sends null, even when an address is
        // stored. A bad longitude only leaves longitude null: latitude "50.85" and longitude "x"
        // give a place at 50.85 with no longitude.
        val send = {
            trySend(app.appCurrentLat?.toDoubleOrNull()?.let {
                PlaceAutocomplete(fullText = app.appCurrentAddress, latitude = it, longitude = app.appCurrentLng?.toDoubleOrNull())
            })
        }
        // Fires for any key in that file, not just the location ones; distinctUntilChanged drops
        // re-reads that equal the last value.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> send() }
        send()
        // SharedPreferences holds listeners weakly; the awaitClose lambda keeps this one
        // referenced until the collector cancels, then unregisters it.
        appPreferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { appPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    // A null place clears all three fields, which getCurrentLocation then reads as null because
    // latitude is gone.
    override suspend fun saveCurrentLocation(data: PlaceAutocomplete?) {
        app.appCurrentLat = data?.latitude?.toString()
        app.appCurrentLng = data?.longitude?.toString()
        app.appCurrentAddress = data?.fullText
    }

    override suspend fun deleteCurrentLocation() = saveCurrentLocation(null)

    override fun getSelectedLocation(): Flow<PlaceAutocomplete?> =
        observe(KEY_SELECTED_LOCATION, PlaceAutocomplete.serializer())

    override suspend fun saveSelectedLocation(data: PlaceAutocomplete?) =
        write(KEY_SELECTED_LOCATION, PlaceAutocomplete.serializer(), data)

    override suspend fun clearSelectedLocation() =
        write(KEY_SELECTED_LOCATION, PlaceAutocomplete.serializer(), null)

    // A missing or undecodable list becomes an empty list, so collectors never get null.
    override fun getListSearchAddress(): Flow<List<SearchAddress?>> =
        observe(KEY_SEARCH_ADDRESSES, searchAddressesSerializer).map { it.orEmpty() }

    // A new id is one more than the largest stored id, with a null id counting as 0: stored ids 3
    // and 1 give 4.
    override fun insertSearchAddress(address: SearchAddress) =
        update(KEY_SEARCH_ADDRESSES, searchAddressesSerializer) { stored ->
            val list = stored.orEmpty()
            val id = address.id ?: ((list.maxOfOrNull { it.id ?: 0 } ?: 0) + 1)
            // Newest first. Any entry with the same id or the same address text is dropped, so a
            // repeated search moves to the top instead of being added twice. The list is never
            // trimmed.
            listOf(address.copy(id = id)) + list.filter { it.id != id && it.address != address.address }
        }

    override fun deleteSearchAddress(searchAddress: SearchAddress) =
        update(KEY_SEARCH_ADDRESSES, searchAddressesSerializer) { stored ->
            stored?.filterNot {
                // With an id, only the id matters; without one, an entry is removed only when it
                // equals the argument as a whole.
                if (searchAddress.id != null) it.id == searchAddress.id else it == searchAddress
            }
        }

    override fun deleteSearchAddressById(id: Int) =
        update(KEY_SEARCH_ADDRESSES, searchAddressesSerializer) { stored ->
            stored?.filterNot { it.id == id }
        }

    // endregion

    // region Cart

    override fun getCart(): Flow<Cart?> = observe(KEY_CART, Cart.serializer())

    // Replaces the whole stored cart; null clears it just as destroyCart does.
    override suspend fun addToCart(data: Cart?) = write(KEY_CART, Cart.serializer(), data)

    override suspend fun destroyCart() = write(KEY_CART, Cart.serializer(), null)

    // endregion

    // region Notifications

    override fun insertNotification(notification: NotificationResponse) =
        insertAllNotifications(notification)

    /**
     * A notification whose id is already stored replaces it and keeps its read state.
     */
    override fun insertAllNotifications(vararg notifications: NotificationResponse?) =
        update(KEY_NOTIFICATIONS, notificationsSerializer) { stored ->
            notifications.filterNotNull().fold(stored.orEmpty()) { list, notification ->
                val index = if (notification.id == null) -1
                else list.indexOfFirst { it.notification.id == notification.id }
                // Unknown ids and null ids are appended as unread, while a known id keeps its read
                // flag. Stored [1 read] with inserts 1 and 2 gives [1 with new content, still
                // read; 2 unread].
                if (index < 0) list + NotificationRecord(notification)
                else list.toMutableList().apply { this[index] = this[index].copy(notification = notification) }
            }
        }

    override fun updateReadNotificationById(notificationId: Long?) {
        // A null id returns before storage is touched.
        notificationId ?: return
        update(KEY_NOTIFICATIONS, notificationsSerializer) { stored ->
            stored?.map { if (it.notification.id == notificationId) it.copy(read = true) else it }
        }
    }

    // Emits 0, not null, when nothing is stored.
    override fun countAllNotificationUnRead(): Flow<Int?> =
        observe(KEY_NOTIFICATIONS, notificationsSerializer).map { stored -> stored.orEmpty().count { !it.read } }

    // Drops the records and their read flags together; the user stays.
    override fun removeAllNotificationsRecord() = write(KEY_NOTIFICATIONS, notificationsSerializer, null)

    override suspend fun saveFcmToken(fcmToken: FcmRegister?) =
        write(KEY_FCM_TOKEN, FcmRegister.serializer(), fcmToken)

    override fun getFcmToken(): Flow<FcmRegister?> = observe(KEY_FCM_TOKEN, FcmRegister.serializer())

    override suspend fun removeFcmToken() = write(KEY_FCM_TOKEN, FcmRegister.serializer(), null)

    // endregion

    // region App state and templates

    override suspend fun saveAppForeground(isForeground: Boolean) {
        appForeground.value = isForeground
    }

    override fun getAppForeground(): Flow<Boolean?> = appForeground

    override suspend fun saveTemplateRestaurant(restaurant: Restaurant?) =
        write(KEY_TEMPLATE_RESTAURANT, Restaurant.serializer(), restaurant)

    override suspend fun removeTemplateRestaurant() =
        write(KEY_TEMPLATE_RESTAURANT, Restaurant.serializer(), null)

    override fun getTemplateRestaurant(): Flow<Restaurant?> =
        observe(KEY_TEMPLATE_RESTAURANT, Restaurant.serializer())

    // Each template has its own key, so saving one leaves the other alone.
    override fun getGroupTemplate(): Flow<GroupRestaurantResponse?> =
        observe(KEY_GROUP_TEMPLATE, GroupRestaurantResponse.serializer())

    override suspend fun saveGroupTemplate(groupDetail: GroupRestaurantResponse?) =
        write(KEY_GROUP_TEMPLATE, GroupRestaurantResponse.serializer(), groupDetail)

    // endregion
}
