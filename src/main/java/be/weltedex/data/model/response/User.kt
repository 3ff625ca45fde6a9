package be.weltedex.data.model.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The signed-in user's profile. token is set on the login and register responses; saving a user
 * with a token also stores it as the authorization.
 */
@Parcelize
@Serializable
data class User(
    @SerialName("token") val token: String? = null,
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    @SerialName("email") val email: String? = null,
    /** Phone number; the profile screen normalises it to the "+XXXXX/rest" form. */
    @SerialName("gsm") val gsm: String? = null,
    @SerialName("gender") val gender: String? = null,
    /** 0 none, 1 man, 2 woman. */
    @SerialName("gender_id") val genderId: Int? = null,
    @SerialName("birthday") val birthDay: String? = null,
    @SerialName("address") val address: String? = null,
    @SerialName("lat") val latitude: Double? = null,
    @SerialName("lng") val longitude: Double? = null,
    /** Avatar URL. The profile update sends it as null; avatar changes have their own calls. */
    @SerialName("avatar") val avatar: String? = null,
) : Parcelable {

    /** Same value as latitude, under the name the location code reads. */
    val lat: Double? get() = latitude

    /** Same value as longitude, under the name the location code reads. */
    val lng: Double? get() = longitude

    /** Same value as avatar, under the name the account tab reads. */
    val photo: String? get() = avatar
}
