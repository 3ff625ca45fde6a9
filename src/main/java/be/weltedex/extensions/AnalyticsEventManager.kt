/*
 * Builds and logs Firebase Analytics events for order creation, restaurant detail loading and
 * failed API requests. Each function packs fixed keys and caller-supplied values into a Bundle of
 * strings and logs it under one event name. The functions share no state.
 */
package be.weltedex.extensions

import android.os.Bundle

import be.weltedex.config.AppConstant.Analytics
import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.request.order.OrderRQ

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson

fun FirebaseAnalytics.logEventCreateOrder(
    description: String,
    orderParams: OrderRQ?,
    result: Resource.Error? = null,
    isSuccess: Boolean? = false,
) {
    val bundle = Bundle().apply {
        putString("method", "/api/v1/orders")
        putString("screen_class", "HomeTabCartVM")
        // isSuccess is nullable, so a null value is stored as the text "null" rather than omitted.
        putString("success", isSuccess.toString())
        putString(Analytics.CONTENT_ERROR, result?.message)
        putString(Analytics.REQUEST_DESCRIPTION, description)
        // Gson turns a null orderParams into the string "null", so the key is still set.
        putString(Analytics.ORDER_PARAMS, Gson().toJson(orderParams))
    }
    logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, bundle)
}

fun FirebaseAnalytics.logEventGetRestaurantDetail(
    name: String,
    restaurantId: Long?,
    errorMessage: String?,
    isSuccess: Boolean? = true,
) {
    val bundle = Bundle().apply {
        putString(Analytics.CONTENT_ERROR, errorMessage)
        putString(Analytics.RESTAURANT_ID, restaurantId?.toString())
        putString("creative_name", name)
        putString("destination", "get restaurant detail by ws id")
        // A null restaurantId ends the path with "null", while the RESTAURANT_ID key above holds
        // null.
        putString("method", "api/v1/workspaces/$restaurantId")
        putString("success", isSuccess.toString())
    }
    logEvent(Analytics.ORDER_ERROR, bundle)
}

fun FirebaseAnalytics.logEventRequestFailed(
    message: String?,
    requestBody: String?,
) {
    val bundle = Bundle().apply {
        // The fallback texts make sure both keys always carry a value, even when the cause or body
        // could not be read.
        putString(Analytics.REQUEST_BODY, requestBody ?: "could not to get body")
        putString(Analytics.REQUEST_MESSAGE, message ?: "could not to get cause")
        putString("destination", "API request failed")
        putString("success", "false")
    }
    logEvent(Analytics.REQUEST_ERROR, bundle)
}
