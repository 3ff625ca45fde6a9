package be.weltedex.data.source.repository

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.request.job.JobsRequest
import be.weltedex.data.model.response.Restaurant
import be.weltedex.data.model.response.group.GroupRestaurantResponse
import be.weltedex.data.model.response.workspace.WorkSpaceOpeningHour
import be.weltedex.data.model.response.workspace.WorkSpaceTemplateSetting

import kotlinx.coroutines.flow.Flow

/**
 * What a template or group app is built around: its group, its restaurant and that
 * restaurant's template setting, and the job form of the template.
 */
interface TemplateRemote {

    /**
     * A group template can be fetched by token or by id; both calls give the same response type.
     */
    fun getGroupTemplateByToken(token: String?): Flow<Resource<GroupRestaurantResponse>>

    fun getGroupTemplateById(id: Long?): Flow<Resource<GroupRestaurantResponse>>

    fun getTemplateRestaurantSetting(token: String?): Flow<Resource<WorkSpaceTemplateSetting>>

    fun getTemplateRestaurantDetail(id: Long?): Flow<Resource<Pair<Restaurant, WorkSpaceTemplateSetting>>>

    /**
     * Restaurant, template setting and opening hours come back in one Resource; a Success holds
     * all three.
     */
    fun getTemplateRestaurantAndSetting(workspaceId: Long?): Flow<Resource<Triple<Restaurant, WorkSpaceTemplateSetting, List<WorkSpaceOpeningHour>>>>

    fun submitJob(workspaceId: Long?, requestBody: JobsRequest): Flow<Resource<JobsRequest>>
}
