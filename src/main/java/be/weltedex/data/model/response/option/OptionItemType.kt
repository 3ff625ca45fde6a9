package be.weltedex.data.model.response.option

/**
 * Marks OptionResponse.type, the server's option type (its label comes as type_display). No
 * caller tests the value, so no constants are defined yet.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class OptionItemType
