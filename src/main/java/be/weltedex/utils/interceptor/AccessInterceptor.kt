/*
 * Attaches stored authorization to each outgoing request through newAuthorizedRequest and then
 * acts on the response code. A 200 from a login or token path starts the tokenManager. A 401 or
 * 403 triggers a token refresh and a retry, and a 500 on a few listed paths does the same. The
 * refresh uses its own lazily built Retrofit client on httpClient, which carries only a logging
 * interceptor, so that call does not pass through this interceptor. All handling runs inside
 * synchronized(sync), so each instance processes one request at a time, and a failed refresh
 * clears the token and emits a login event.
 */
package be.weltedex.utils.interceptor

import be.weltedex.coreSDK.base.SharedPrefersManager
import be.weltedex.coreSDK.extensions.toMillisecond
import be.weltedex.data.source.remote.ApiService
import be.weltedex.di.AppModule
import be.weltedex.utils.AppEvent
import be.weltedex.utils.RefreshTokenManager

import com.blankj.utilcode.util.LogUtils
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit

@ExperimentalSerializationApi
class AccessInterceptor constructor(
    private val json: Json,
    internal val appEvent : AppEvent,
    internal val tokenManager : RefreshTokenManager,
    internal val sharedPrefersManager: SharedPrefersManager,
) : Interceptor {
    /**
     * Monitor shared by intercept and its helpers; Java monitors are reentrant, so the nested
     * synchronized blocks entered on the same thread do not block.
     */
    private val sync = Object()
    /**
     * Held for the whole refresh and retry, and released in finally on every path, including a
     * rethrown exception.
     */
    private val mutex = Mutex()
    // remaining token refresh attempts after a server error on the refresh call itself
    private var reloadCountDown = 3
    private val contentType = "application/json".toMediaType()
    /**
     * Client for refresh calls only, with timeouts of 60 s to connect, 30 s to read and 60 s to
     * write; the logging level ends as BODY because the second assignment replaces HEADERS.
     */
    private val httpClient: OkHttpClient by lazy {
        val httpClient = OkHttpClient.Builder()

        httpClient.connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        httpClient.addInterceptor(interceptor).build()
    }
    /**
     * The lazy chain from apiService to retrofit to httpClient resolves on first use, so the order
     * in which these fields are declared does not matter.
     */
    internal val apiService : ApiService by lazy {
        retrofit.create(ApiService::class.java)
    }
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(AppModule.baseUrl())
            .client(httpClient)
            .addConverterFactory(json.asConverterFactory(contentType))
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return synchronized(sync) {
            val originalRequest = chain.request()
            var response = chain.proceed(newAuthorizedRequest(originalRequest, sharedPrefersManager).build())
            // Codes other than 200, 401, 403 and 500 return the first response unchanged.
            when (response.code) {
                200 -> {
                    response = handleLoginAPI(chain = chain, response = response)
                }

                401, 403 -> {
                    response = refreshToken(chain = chain, initialResponse = response, originalRequest = originalRequest)
                }

                500 -> {
                    response = handleIfTokenError(chain = chain, initialResponse = response, originalRequest = originalRequest)
                }

            }
            response
        }
    }

    /**
     * Only a 500 on the refresh, categories/products or validate_coupon paths leads to a refresh;
     * a 500 on any other path is returned as it came.
     */
    private fun handleIfTokenError(chain: Interceptor.Chain, initialResponse: Response, originalRequest: Request): Response {
        return synchronized(sync) {
            return@synchronized originalRequest.let {
                var response = initialResponse
                when {
                    chain.request().url.encodedPath.contains("/api/v1/auth/token/refresh") -> {
                        // Caps refresh retries: starting from 3, three 500s on the refresh path
                        // each retry a refresh and the fourth emits the login event instead;
                        // handleLoginAPI resets it to 3.
                        if (reloadCountDown > 0) {
                            reloadCountDown--
                            response = refreshToken(chain = chain, initialResponse = response, originalRequest = originalRequest)
                        } else {
                            //server error
                            runBlocking { runCatching {  appEvent.loginEvent.emit(true) } }
                        }
                    }

                    chain.request().url.encodedPath.contains("/api/v1/categories/products") -> {
                        response = refreshToken(chain = chain, initialResponse = response, originalRequest = originalRequest)
                    }

                    chain.request().url.encodedPath.contains("/api/v1/products/validate_coupon") -> {
                        response = refreshToken(chain = chain, initialResponse = response, originalRequest = originalRequest)
                    }
                }
                response
            }
        }
    }

    /**
     * Branches are checked in order, so a login path wins; /api/v1/auth/token/refresh contains the
     * token prefix but ends with refresh, so it neither resets the countdown nor starts the
     * manager.
     */
    private fun handleLoginAPI(chain: Interceptor.Chain, response: Response) = synchronized(sync) {
        when {
            chain.request().url.encodedPath.contains("/api/v1/login") -> {
                tokenManager.start()
            }

            chain.request().url.encodedPath.contains("/api/v1/auth/token/") && !chain.request().url.encodedPath.endsWith("refresh") -> {
                reloadCountDown = 3
                tokenManager.start()
            }
        }
        response
    }

    /**
     * Returns the retried response when a token arrives, and the initial response when the body
     * has no token or the refresh call throws, the latter after logging the user out.
     */
    private fun refreshToken(chain: Interceptor.Chain, initialResponse: Response, originalRequest: Request): Response {
        return runBlocking {
            mutex.lock()
            var response = initialResponse
            // Set once the new token is in hand, so a failure of the retried call goes to the
            // caller and does not log the user out.
            var isRetrying = false
            try {
                val body = tokenManager.run {
                        // Set before the call and cleared only once a token arrives below.
                        isRefreshing = true
                        runBlocking {
                            apiService.refreshToken(
                                "Bearer ${sharedPrefersManager.authorization}"
                            )
                        }
                }
                // A null data or token skips the retry.
                body.data?.token?.also { newToken ->
                    LogUtils.e(chain.request().url, "new token received")
                    sharedPrefersManager.authorization = newToken
                    tokenManager.reloadCount = 0
                    tokenManager.isRefreshing = false
                    // Passes the lifetime converted by toMillisecond when present, otherwise null.
                    tokenManager.updateLifeTime(body.data.tokenLifeTime?.toMillisecond())
                    val newRequest =
                        newAuthorizedRequest(originalRequest,sharedPrefersManager, newToken).build()
                    // Releases the first response before chain.proceed supplies its replacement.
                    response.close()
                    isRetrying = true
                    response = chain.proceed(newRequest)
                }
            } catch (e: java.lang.Exception) {
                // Errors from the retried call reach the caller without clearing credentials.
                if (isRetrying) throw e
                LogUtils.d("TokenAuth Error:", e)
                // Any failure of the refresh call itself drops the stored token and the manager
                // state before the login event is emitted.
                tokenManager.clear()
                sharedPrefersManager.authorization = null
                //server error
                runBlocking { runCatching {  appEvent.loginEvent.emit(true) } }
            }finally {
                mutex.unlock()
            }
            response
        }
    }
}
