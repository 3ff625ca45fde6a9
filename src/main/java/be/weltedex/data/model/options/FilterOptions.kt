package be.weltedex.data.model.options

/**
 * A filter the restaurant search can apply.
 *
 * @param key what the search request sends as its filter key.
 */
data class FilterOptions(
    val key: String = "",
)
