/*
 * Holds shared constants: default location values, timers, paging, preference, bundle and result
 * keys, server error codes and analytics keys. Nested objects group the keys by area. BaseFragment
 * reads Template.APP_MODE to pick the night mode, and PickUpOptionsType returns RADIUS for
 * take-away and delivery.
 */
package be.weltedex.config

object AppConstant {
    /**
     * Returned by PickUpOptionsType.distance for TakeAway and Delivery; GroupOrder uses 15,000
     * instead.
     */
    const val RADIUS = 40_000L

    // LATITUDE_DEFAULT, LONGITUDE_DEFAULT: hasselt
    const val LATITUDE_DEFAULT = 50.927982
    const val LONGITUDE_DEFAULT = 5.338541

    const val ADDRESS_DEFAULT = "Limburgplein 1, 3500 Hasselt"

    /**
     * Evaluates to 300,000 and is an Int, while TIME_TO_REMINDER_ORDER below is a Long.
     */
    const val TIME_TO_ORDER_CART = 5 * 60 * 1000

    /**
     * Evaluates to 1,800,000, six times TIME_TO_ORDER_CART.
     */
    const val TIME_TO_REMINDER_ORDER = 30 * 60 * 1_000L

    /**
     * Paging pair that starts at 0 and uses a size of 20.
     */
    const val OFFSET = 0
    const val LIMIT = 20



    const val DURATION_TOAST = 3000L


    object Notifications {
        const val DEFAULT_LOAD_NOTIFICATION = 200
    }

    object Template {
        /**
         * These are preference keys. APP_MODE is read as an Int, and BaseFragment acts only on the
         * values 1, 2 and 3.
         */
        const val APP_MODE = "template.theme.mode"
        const val APP_PRIMARY_COLOR = "template.color.primary"
        const val APP_CURRENT_TOKEN = "template.token"
        const val APP_CURRENT_TYPE = "template.type"
        /**
         * Color in hex #RRGGBB form.
         */
        const val DEFAULT_PRIMARY = "#ECB85A"
    }

    object ResultKey {
        const val SHOP_CART = "shopCart"
        const val ORDER_KEY = "orderKey"
        const val SEARCH_LOCATION_KEY = "search_location_key"
        const val PRODUCT_KEY = "product_key"
        const val RESTAURANT_DETAIL = "restaurant_detail"
        const val UPLOAD_PROFILE_AVATAR = "upload_profile_avatar"
    }

    object Cart {
        const val DEFAULT_QUANTITY = 1
        /**
         * Uses -1 as a sentinel distinct from any non-negative value.
         */
        const val NO_CART_ITEM = -1

        const val RESTAURANT_DETAIL = "cart.restaurant_detail"
        const val DELIVERY_ADDRESS = "cart.delivery_address"
        const val ORDER_TYPE = "cart.order_type"
        const val DELIVERY_ADDRESS_TYPE = "cart.delivery_address.type"
        const val GROUP_ORDER = "cart.group_order"
        /**
         * This is separate from ServerErrorCode.ERROR_INVALID_TIME_SLOT, which is 9, so the two
         * values are not interchangeable.
         */
        const val CODE_INVALID_TIME_SLOT = 1
    }

    object Settings {
        const val APP_LIMIT_GEOCODE = 10
        const val APP_MORE_INFO = "https://www.ordering.example/"
        const val APP_PRIVACY_POLICY = "https://ordering.example/pdf/Privacy-policy-FINAL.pdf"
        const val APP_TERMS_AND_CONDITIONS =
            "https://ordering.example/pdf/Algemene-voorwaarden-eindgebruiker%20FINAL.pdf"
    }

    object Language {
        const val Fr = "fr"
        const val En = "en"
        const val Nl = "nl"
    }

    object User {
        const val MIN_DAY_TO_REGISTER = 1
        const val MIN_YEAR_TO_REGISTER = 13
    }

    object BundleKey {
        const val ACTION = "action"
        const val SEARCH_FROM = "searchFrom"
        const val LATITUDE = "latitude"
        const val LONGITUDE = "longitude"
        const val TOKEN = "token"
        const val EMAIL = "email"
        const val PLACE_ADDRESS = "place_address"
        const val TITLE = "title"
        const val MESSAGE = "message"
        const val DESCRIPTION = "description"
        const val NAVIGATION = "navigation"
        const val ACTION_TYPE = "action.type"
        const val LOGIN_FROM = "loginFrom"
        const val HAS_DELETE_AVATAR = "has_delete_avatar"
        const val ID = "id"
        const val DATE = "date"

        const val NOTIFICATION = "notification"
        const val HAS_BACK = "has_back"
        const val DATA = "data"
    }

    object Product {
        const val PRODUCT_ID = "product.id"
        /**
         * Long -1 sentinel, unlike the Int sentinel Cart.NO_CART_ITEM.
         */
        const val NO_ID = -1L
    }


    object ServerErrorCode {
        //        coupon
        const val ERROR_COUPON_CODE_INVALID = 1
        const val ERROR_COUPON_EXPIRED = 2
        const val ERROR_COUPON_MAX_TIME_ALL = 3
        const val ERROR_COUPON_MAX_TIME_SINGLE = 4
        const val ERROR_REWARD_REWARD_EXPIRED = 5
        const val ERROR_LOYALTY_ALREADY_REDEEM = 6
        /**
         * Codes 1 to 9 are all distinct, so a single when over them can map each code to one case.
         */
        const val ERROR_ORDER_INVALID_TIMESLOT = 7
        const val ERROR_ORDER_OVERDUE_CUTOFF_TIME = 8
        const val ERROR_INVALID_TIME_SLOT = 9
    }

    object Analytics {
        /**
         * Parameter names attached to analytics events about failed requests and orders.
         */
        const val REQUEST_ERROR = "request_error"
        const val REQUEST_MESSAGE = "request_message"
        const val REQUEST_BODY = "request_body"
        const val REQUEST_DESCRIPTION = "request_description"
        const val RESTAURANT_ID = "restaurant_id"
        const val CONTENT_ERROR = "content_error"
        const val ORDER_PARAMS = "order_params"
        const val ORDER_ERROR = "order_error"

    }
}
