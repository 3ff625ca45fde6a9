package be.weltedex.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One page of a list from the server.
 *
 * @param data the items of this page.
 * @param totalUnread the number of unread items over all pages; only the notification list sends
 * it.
 */
@Serializable
data class Paging<T>(
    @SerialName("data") val data: List<T>? = null,
    @SerialName("total_unread") val totalUnread: Int? = null,
)
