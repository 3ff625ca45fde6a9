package be.weltedex.data.source.repository

import be.weltedex.data.model.PlaceAutocomplete
import be.weltedex.data.model.SearchAddress
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.User
import be.weltedex.data.model.response.cart.Cart
import be.weltedex.data.model.response.group.GroupRestaurantResponse
import be.weltedex.data.model.response.notification.FcmRegister
import be.weltedex.data.model.response.notification.NotificationResponse

import kotlinx.coroutines.flow.Flow

/**
 * App state kept on the device. Every Flow emits the stored value first (null when nothing is
 * stored) and then each change.
 */
interface Local {

    fun getUser(): Flow<User?>

    /**
     * Collectors of getUser receive the saved user.
     */
    suspend fun saveUser(user: User)

    fun getCurrentLocation(): Flow<PlaceAutocomplete?>

    suspend fun saveCurrentLocation(data: PlaceAutocomplete?)

    /**
     * After this, getCurrentLocation emits null because nothing is stored.
     */
    suspend fun deleteCurrentLocation()

    /**
     * Removes the signed-in user and the local notification records; the cart, the locations,
     * the search addresses, the FCM token and the template data stay.
     */
    suspend fun cleanWhenLogout()

    suspend fun saveSelectedLocation(data: PlaceAutocomplete?)

    fun getSelectedLocation(): Flow<PlaceAutocomplete?>

    suspend fun clearSelectedLocation()

    suspend fun addToCart(data: Cart?)

    /**
     * After this, getCart emits null because nothing is stored.
     */
    suspend fun destroyCart()

    fun getCart(): Flow<Cart?>

    /**
     * Newest first.
     */
    fun getListSearchAddress(): Flow<List<SearchAddress?>>

    /**
     * Stores the address first in the list with a new id; an entry with the same address text is
     * replaced.
     */
    fun insertSearchAddress(address: SearchAddress)

    fun deleteSearchAddress(searchAddress: SearchAddress)

    fun deleteSearchAddressById(id: Int)

    fun insertNotification(notification: NotificationResponse)

    fun insertAllNotifications(vararg notifications: NotificationResponse?)

    fun updateReadNotificationById(notificationId: Long?)

    fun countAllNotificationUnRead(): Flow<Int?>

    fun removeAllNotificationsRecord()

    suspend fun saveFcmToken(fcmToken: FcmRegister?)

    fun getFcmToken(): Flow<FcmRegister?>

    /**
     * After this, getFcmToken emits null. cleanWhenLogout leaves the token in place.
     */
    suspend fun removeFcmToken()

    suspend fun saveAppForeground(isForeground: Boolean)

    /**
     * Null until the app has reported its state in this process.
     */
    fun getAppForeground(): Flow<Boolean?>

    suspend fun saveTemplateRestaurant(restaurant: Restaurant?)

    /**
     * After this, getTemplateRestaurant emits null because nothing is stored.
     */
    suspend fun removeTemplateRestaurant()

    fun getTemplateRestaurant(): Flow<Restaurant?>

    fun getGroupTemplate(): Flow<GroupRestaurantResponse?>

    suspend fun saveGroupTemplate(groupDetail: GroupRestaurantResponse?)
}
