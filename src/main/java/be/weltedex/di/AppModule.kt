/*
 * Hilt wiring for app-wide singletons: each @Provides method builds one object the first time it
 * is needed, taking its arguments from the other providers here. ApiService calls go through the
 * OkHttpClient, whose interceptor is built from the shared Json, AppEvent, RefreshTokenManager and
 * SharedPrefersManager. RemoteImpl and LocalImpl feed RepositoryImpl, which CartManager takes in
 * turn. One SharedPrefersManager instance is shared by the token manager, the interceptor, the
 * local store and the repository.
 */
package be.weltedex.di

import android.content.Context
import be.weltedex.BuildConfig
import be.weltedex.R
import be.weltedex.cart.CartManager
import be.weltedex.coreSDK.base.SharedPrefersManager
import be.weltedex.coreSDK.utils.location.GpsUtils
import be.weltedex.data.source.local.LocalImpl
import be.weltedex.data.source.remote.ApiService
import be.weltedex.data.source.remote.RemoteImpl
import be.weltedex.data.source.repository.Local
import be.weltedex.data.source.repository.Remote
import be.weltedex.data.source.repository.Repository
import be.weltedex.data.source.repository.RepositoryImpl
import be.weltedex.utils.AppEvent
import be.weltedex.utils.RefreshTokenManager
import be.weltedex.utils.interceptor.AccessInterceptor
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@OptIn(ExperimentalSerializationApi::class)
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /** The server's address: the system property weltedex.api.url, else the build's default. */
    fun baseUrl(): String = System.getProperty("weltedex.api.url") ?: BuildConfig.API_URL

    /**
     * One Json is shared by the Retrofit converter, the interceptor and LocalImpl. Unknown keys in
     * input are skipped and null properties are not written out. A null or unknown enum value for
     * a property with a default falls back to that default instead of failing.
     */
    @Provides
    @Singleton
    fun json(): Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        coerceInputValues = true
    }

    @Provides
    @Singleton
    fun sharedPrefersManager(@ApplicationContext context: Context) = SharedPrefersManager(context)

    @Provides
    @Singleton
    fun appEvent() = AppEvent()

    @Provides
    @Singleton
    fun refreshTokenManager(sharedPrefersManager: SharedPrefersManager) = RefreshTokenManager(sharedPrefersManager)

    /**
     * Connecting may take up to 60 seconds and each read up to 30; every call made through
     * ApiService passes AccessInterceptor.
     */
    @Provides
    @Singleton
    fun okHttpClient(json: Json, appEvent: AppEvent, tokenManager: RefreshTokenManager, sharedPrefersManager: SharedPrefersManager): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AccessInterceptor(json, appEvent, tokenManager, sharedPrefersManager))
            .build()

    /**
     * Retrofit requires a base URL with a path to end in a slash, so an override through
     * weltedex.api.url must keep that form.
     */
    @Provides
    @Singleton
    fun apiService(client: OkHttpClient, json: Json): ApiService = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(client)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(ApiService::class.java)

    /**
     * RemoteImpl gets the application context, not an activity's, matching its app-long singleton
     * lifetime.
     */
    @Provides
    @Singleton
    fun remote(apiService: ApiService, @ApplicationContext context: Context): Remote = RemoteImpl(apiService, context)

    @Provides
    @Singleton
    fun local(@ApplicationContext context: Context, json: Json, sharedPrefersManager: SharedPrefersManager): Local =
        LocalImpl(context, sharedPrefersManager, json)

    @Provides
    @Singleton
    fun repository(remote: Remote, local: Local, sharedPrefersManager: SharedPrefersManager): Repository =
        RepositoryImpl(remote, local, sharedPrefersManager)

    @Provides
    @Singleton
    fun cartManager(@ApplicationContext context: Context, repository: Repository) = CartManager(context, repository)

    @Provides
    @Singleton
    fun gpsUtils(@ApplicationContext context: Context) = GpsUtils(context)

    /** Remote Config with the app's defaults already set, so its values answer before any fetch. */
    @Provides
    @Singleton
    fun firebaseRemoteConfig(@ApplicationContext context: Context): FirebaseRemoteConfig =
        FirebaseRemoteConfig.getInstance(context).apply { setDefaultsAsync(R.xml.remote_config_defaults) }
}
