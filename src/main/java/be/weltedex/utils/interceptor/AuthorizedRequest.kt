package be.weltedex.utils.interceptor

import be.weltedex.coreSDK.base.SharedPrefersManager

import okhttp3.Request

/**
 * A copy of request with "Authorization: Bearer <token>" (token, else the stored one; no header
 * when neither exists) and "Accept: application/json".
 */
fun newAuthorizedRequest(
    request: Request,
    sharedPrefersManager: SharedPrefersManager,
    token: String? = null
): Request.Builder {
    val builder = request.newBuilder().header("Accept", "application/json")
    (token ?: sharedPrefersManager.authorization)?.let { builder.header("Authorization", "Bearer $it") }
    return builder
}
