package be.weltedex.data.model.response.workspace

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An optional feature of a workspace and whether it is switched on.
 */
@Parcelize
@Serializable
data class WorkspaceExtra(
    /** TYPE_GROUP_ORDER or TYPE_LOYALTY. */
    @SerialName("type") val type: Int? = null,
    @SerialName("active") val active: Boolean? = null,
) : Parcelable {
    companion object {
        /**
         * Code compares these numbers with the type decoded from JSON, so renumbering one makes
         * existing extras stop matching.
         */
        const val TYPE_GROUP_ORDER = 1

        /** The loyalty tab checks for this type. */
        const val TYPE_LOYALTY = 2
    }
}
