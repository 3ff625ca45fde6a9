package be.weltedex.coreSDK.base

import android.content.Context

import be.weltedex.config.AppConstant

/**
 * App settings and the session token, kept in the same SharedPreferences file as blankj's
 * `SPUtils.getInstance()` ("spUtils"), so appColorPrimary and SPUtils' "template.color.primary"
 * are one value.
 */
class SharedPrefersManager(context: Context) {

    companion object {
        /** The file SPUtils.getInstance() uses. */
        const val PREFERENCES_NAME = "spUtils"

        /**
         * These key strings are what is stored on the device. Renaming one loses the value already
         * saved under it.
         */
        const val KEY_AUTHORIZATION = "app.authorization"
        const val KEY_TOKEN_LIFE_TIME = "app.token_life_time"
        const val KEY_LAST_TIME_REFRESH_TOKEN = "app.last_time_refresh_token"
        const val KEY_APP_NIET_NU = "app.niet_nu"
        const val KEY_APP_SHOW_WALK_THROUGH = "app.show_walk_through"
        const val KEY_APP_LANGUAGE_CODE = "app.language_code"
        const val KEY_APP_CURRENT_LAT = "app.current_lat"
        const val KEY_APP_CURRENT_LNG = "app.current_lng"
        const val KEY_APP_CURRENT_ADDRESS = "app.current_address"
        const val KEY_GROUP_SHOW_TOOL_TIP_TIME = "group.show_tool_tip_time"
        const val KEY_LOCATION_PERMISSION_DENY = "location.permission_deny"
    }

    /**
     * Every setter uses apply: the in-memory value changes at once and the write to disk happens
     * in the background. Writing a null string removes its key, so the getter gives null again.
     * Because the file is shared with SPUtils, a key written there under the same name is the same
     * entry.
     */
    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /**
     * The access token without the "Bearer " prefix; null when signed out.
     */
    var authorization: String?
        get() = preferences.getString(KEY_AUTHORIZATION, null)
        set(value) = preferences.edit().putString(KEY_AUTHORIZATION, value).apply()

    /**
     * Same as setting authorization; the JVM name keeps it apart from the property's setter.
     */
    @JvmName("saveAuthorization")
    fun setAuthorization(token: String) {
        // Assigns through the property, so this writes the same key with apply.
        authorization = token
    }

    /** In ms; 0 when unknown. */
    var tokenLifeTime: Long
        get() = preferences.getLong(KEY_TOKEN_LIFE_TIME, 0L)
        set(value) = preferences.edit().putLong(KEY_TOKEN_LIFE_TIME, value).apply()

    /** Epoch ms of the last token refresh; 0 when unknown. */
    var lastTimeRefreshToken: Long
        get() = preferences.getLong(KEY_LAST_TIME_REFRESH_TOKEN, 0L)
        set(value) = preferences.edit().putLong(KEY_LAST_TIME_REFRESH_TOKEN, value).apply()

    /** The user chose "not now" at login; cleared when a user with a token is saved. */
    var appNietNu: Boolean
        get() = preferences.getBoolean(KEY_APP_NIET_NU, false)
        set(value) = preferences.edit().putBoolean(KEY_APP_NIET_NU, value).apply()

    /** The walkthrough has been shown. */
    var appShowWalkThrough: Boolean
        get() = preferences.getBoolean(KEY_APP_SHOW_WALK_THROUGH, false)
        set(value) = preferences.edit().putBoolean(KEY_APP_SHOW_WALK_THROUGH, value).apply()

    /** Hex colour such as "#ECB85A"; the key SPUtils reads as AppConstant.Template.APP_PRIMARY_COLOR. */
    var appColorPrimary: String?
        get() = preferences.getString(AppConstant.Template.APP_PRIMARY_COLOR, null)
        set(value) = preferences.edit().putString(AppConstant.Template.APP_PRIMARY_COLOR, value).apply()

    /**
     * Null until a language is saved; the caller chooses the fallback.
     */
    var appLanguageCode: String?
        get() = preferences.getString(KEY_APP_LANGUAGE_CODE, null)
        set(value) = preferences.edit().putString(KEY_APP_LANGUAGE_CODE, value).apply()

    /**
     * Latitude and longitude are kept as text, so they read back with exactly the digits that were
     * saved; null until a location is saved.
     */
    var appCurrentLat: String?
        get() = preferences.getString(KEY_APP_CURRENT_LAT, null)
        set(value) = preferences.edit().putString(KEY_APP_CURRENT_LAT, value).apply()

    var appCurrentLng: String?
        get() = preferences.getString(KEY_APP_CURRENT_LNG, null)
        set(value) = preferences.edit().putString(KEY_APP_CURRENT_LNG, value).apply()

    /**
     * Null until an address is saved.
     */
    var appCurrentAddress: String?
        get() = preferences.getString(KEY_APP_CURRENT_ADDRESS, null)
        set(value) = preferences.edit().putString(KEY_APP_CURRENT_ADDRESS, value).apply()

    /** How many times the group app has been launched. */
    var groupShowToolTipTime: Int
        get() = preferences.getInt(KEY_GROUP_SHOW_TOOL_TIP_TIME, 0)
        set(value) = preferences.edit().putInt(KEY_GROUP_SHOW_TOOL_TIP_TIME, value).apply()

    var locationPermissionDeny: Boolean
        get() = preferences.getBoolean(KEY_LOCATION_PERMISSION_DENY, false)
        set(value) = preferences.edit().putBoolean(KEY_LOCATION_PERMISSION_DENY, value).apply()
}
