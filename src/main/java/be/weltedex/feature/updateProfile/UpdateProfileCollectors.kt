package be.weltedex.feature.updateProfile

import be.weltedex.coreSDK.request.model.Resource
import be.weltedex.data.model.response.User
import java.io.File
import kotlinx.coroutines.flow.collect
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The profile from the server becomes both the edited and the original data, its gsm in the
 * "+XXXXX/rest" form, so saving starts disabled.
 */
internal fun Resource<User>.userProfileCollector(vm: UpdateProfileVM) {
    when (this) {
        is Resource.Success -> {
            val user = vm.createUserGsmData(data)
            vm._state.value = vm.stateValue.copy(data = user, originData = user, enableAction = false)
        }

        is Resource.Error -> vm._message.postValue(message)
        Resource.Loading -> Unit
    }
}

/**
 * The saved profile is stored as the signed-in user, so the other screens show it too, and becomes
 * the new original before the screen hears of it.
 */
internal suspend fun Resource<User>.updateProfileCollector(vm: UpdateProfileVM) {
    when (this) {
        is Resource.Success -> {
            data?.let { vm.repository.saveUser(it) }
            userProfileCollector(vm)
            vm._updateProfileEvent.postValue(UpdateProfileEvent.PROFILE_UPDATED)
        }

        is Resource.Error -> vm._message.postValue(message)
        Resource.Loading -> Unit
    }
}

/**
 * The answer to an avatar change, deleted or uploaded: the user is stored, and only the avatar of
 * the edited and original data is replaced, so other edits on the screen are kept.
 */
internal suspend fun Resource<User>.avatarChangeCollector(vm: UpdateProfileVM) {
    when (this) {
        is Resource.Success -> {
            val user = data ?: return
            vm.repository.saveUser(user)
            val state = vm.stateValue
            vm._state.value = state.copy(
                data = state.data?.copy(avatar = user.avatar),
                originData = state.originData?.copy(avatar = user.avatar)
            )
        }

        is Resource.Error -> vm._message.postValue(message)
        Resource.Loading -> Unit
    }
}

/**
 * Sends this picture as the avatar form field and handles the answer as avatarChangeCollector does.
 */
internal suspend fun File.uploadAvatarWork(vm: UpdateProfileVM) {
    val part = MultipartBody.Part.createFormData(
        "avatar", name, asRequestBody("image/*".toMediaTypeOrNull())
    )
    vm.repository.uploadAvatar(part).collect {
        it.avatarChangeCollector(vm)
    }
}
