package be.weltedex.coreSDK.request.model

/**
 * The state of one request as the repository flows emit it: Loading first, then Success or Error.
 *
 * T is covariant so that a `Resource<Pair<CouponResult, Map<…>>>` can be collected where a
 * `Resource<Pair<CouponResult?, Map<…>?>>` is expected. Loading and Error carry no data and are
 * typed `Resource<Nothing>`, so they fit any `Resource<T>` and `Resource.Error` can be named
 * without type arguments.
 */
sealed class Resource<out T> {

    /**
     * A single object typed Resource<Nothing>, which fits any Resource<T> because T is covariant.
     * As a data object it prints "Loading" and equals every other Loading, so a StateFlow holding
     * it does not emit a second Loading.
     */
    data object Loading : Resource<Nothing>()

    /**
     * data is nullable even when T is not, since the server may answer a success with no data.
     */
    data class Success<out T>(val data: T? = null) : Resource<T>()

    /**
     * @param message the text to show the user, as the server sent it (it may contain `<br>`).
     * @param code the application error code from the response envelope, compared against
     * `AppConstant.ServerErrorCode` (1-4 coupon, 5 reward expired, 7-9 time slot); null when the
     * failure did not come with one.
     * @param httpCode the HTTP status of the failed call, or null when no response was received.
     */
    data class Error(
        val message: String? = null,
        val code: Int? = null,
        val httpCode: Int? = null,
    ) : Resource<Nothing>()
}
