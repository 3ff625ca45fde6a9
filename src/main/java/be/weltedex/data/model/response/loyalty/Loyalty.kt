package be.weltedex.data.model.response.loyalty

import android.os.Parcel
import android.os.Parcelable
import be.weltedex.data.model.response.workspace.Workspace
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A user's loyalty card at one workspace: their points, the reward levels, and the reward that is
 * current. The cart keeps one as its loyalty detail; then rewardData is the reward applied and
 * validate says, per product id (as a string), which products it applies to.
 *
 * The Parcelable is written by hand so that `Loyalty.CREATOR.createFromParcel(p)` compiles; a
 * @Parcelize CREATOR is not visible from Kotlin.
 */
@Serializable
data class Loyalty(
    @SerialName("id") val id: Long? = null,
    @SerialName("point") val point: Double = 0.0,
    /** Points of the highest reward level; the top of the score bar. */
    @SerialName("highest_point") val highestPoint: Double = 0.0,
    @SerialName("workspace") val workspace: Workspace? = null,
    @SerialName("rewards") val rewards: List<Reward>? = null,
    /** The current reward level. */
    @SerialName("reward") val reward: Reward? = null,
    @SerialName("reward_level_id") val rewardLevelID: Long? = null,
    /** The reward that is applied to the cart, if any. */
    @SerialName("reward_data") val rewardData: Reward? = null,
    @SerialName("validate") val validate: Map<String, Boolean>? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The order here must match createFromParcel. Lists and objects carry their own null marker;
     * validate is written as its size (-1 for null) followed by its entries.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the boxed Long with its type, so readValue returns a Long or null and
        // the cast in createFromParcel holds.
        parcel.writeValue(id)
        parcel.writeDouble(point)
        parcel.writeDouble(highestPoint)
        parcel.writeTypedObject(workspace, flags)
        parcel.writeTypedList(rewards)
        parcel.writeTypedObject(reward, flags)
        parcel.writeValue(rewardLevelID)
        parcel.writeTypedObject(rewardData, flags)
        // -1 marks a null map and 0 an empty one, so the takeIf in createFromParcel keeps null and
        // empty apart.
        parcel.writeInt(validate?.size ?: -1)
        validate?.forEach { (productId, valid) ->
            parcel.writeString(productId)
            // Booleans are written as 1 or 0; reading treats any non-zero int as true.
            parcel.writeInt(if (valid) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Loyalty> {
        /**
         * Each read moves the parcel forward, so a pair of fields read in a different order than
         * written shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): Loyalty {
            val loader = Loyalty::class.java.classLoader
            // A key that reads back as null becomes an empty string.
            return Loyalty(
                id = parcel.readValue(loader) as Long?,
                point = parcel.readDouble(),
                highestPoint = parcel.readDouble(),
                workspace = parcel.readTypedObject(parcelableCreator<Workspace>()),
                rewards = parcel.createTypedArrayList(parcelableCreator<Reward>()),
                reward = parcel.readTypedObject(parcelableCreator<Reward>()),
                rewardLevelID = parcel.readValue(loader) as Long?,
                rewardData = parcel.readTypedObject(parcelableCreator<Reward>()),
                validate = parcel.readInt().takeIf { it >= 0 }?.let { size ->
                    (0 until size).associate { parcel.readString().orEmpty() to (parcel.readInt() != 0) }
                },
            )
        }

        override fun newArray(size: Int): Array<Loyalty?> = arrayOfNulls(size)
    }
}
