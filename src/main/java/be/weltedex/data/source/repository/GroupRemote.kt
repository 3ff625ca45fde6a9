/*
 * Declares two reads of groups for group orders: a paged, filtered list for a workspace and one
 * group by id, each as a Resource Flow.
 */
package be.weltedex.data.source.repository

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.Paging
import be.weltedex.data.model.response.product.Group

import kotlinx.coroutines.flow.Flow

/**
 * The groups a group order can be placed for.
 */
interface GroupRemote {

    fun getGroups(
        workspaceId: Long?,
        requestType: String?,
        keyword: String?,
        page: Int?,
        limit: Int?
    ): Flow<Resource<Paging<Group>>>

    fun getGroupDetail(groupId: Long?): Flow<Resource<Group>>
}
