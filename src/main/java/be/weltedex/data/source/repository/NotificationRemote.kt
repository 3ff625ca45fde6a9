/*
 * Server calls for the paged notification inbox, for marking one notification read, and for
 * registering, enabling or disabling this device's push messages, each answered as a Flow of
 * Resource.
 */
package be.weltedex.data.source.repository

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.Paging
import be.weltedex.data.model.response.notification.NotificationResponse
import be.weltedex.data.model.response.notification.RegisterNotify

import kotlinx.coroutines.flow.Flow

/**
 * The inbox, and this device's registration for push messages.
 */
interface NotificationRemote {

    fun getNotifications(workspaceId: Long?, page: Int, limit: Int): Flow<Resource<Paging<NotificationResponse>>>

    fun readNotify(idNotify: Long?): Flow<Resource<String>>

    /**
     * type has no default here, unlike in Repository, so each caller passes the device kind
     * itself.
     */
    fun registerNotify(deviceID: String?, fcmToken: String?, type: Int): Flow<Resource<RegisterNotify>>

    fun enableNotify(deviceID: String?, type: Int): Flow<Resource<String>>

    fun disableNotify(deviceID: String?, type: Int): Flow<Resource<String>>
}
