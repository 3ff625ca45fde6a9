package be.weltedex.data.model.response.loyalty

import android.content.Context
import android.graphics.Color
import android.os.Parcelable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import be.weltedex.R
import be.weltedex.coreSDK.base.DateSerializer
import com.google.android.material.color.MaterialColors
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One reward level of a loyalty programme: what the user gets once their points reach score.
 *
 * type 1 is a discount (see discountType, reward and percentage), type 2 a physical gift. The
 * same shape is used for Loyalty.rewardData, the reward applied to the cart.
 */
@Parcelize
@Serializable
data class Reward(
    @SerialName("id") val id: Long? = null,
    @SerialName("title") val title: String? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("photo") val photo: String? = null,
    @SerialName("type") val type: Int? = null,
    /** Points needed for this reward. */
    @SerialName("score") val score: Int = 0,
    @SerialName("discount_type") @DiscountType val discountType: Int? = null,
    /** The fixed amount, for a FIXED discountType. */
    @SerialName("reward") val reward: Double? = null,
    /** The percentage, for a PERCENTAGE discountType. */
    @SerialName("percentage") val percentage: Double? = null,
    /** 1 when the reward can be redeemed again, 0 when it cannot. */
    @SerialName("repeat") val repeat: Int? = null,
    @SerialName("is_redeem") var redeem: Boolean? = null,
    @SerialName("is_used") val isUsed: Boolean? = null,
    @SerialName("expire_date")
    @Serializable(with = DateSerializer::class)
    val expireDate: LocalDateTime? = null,
) : Parcelable {

    /**
     * The same flag as redeem, under the name the loyalty screen reads. Not serialized or
     * parcelled on its own.
     */
    val isRedeem: Boolean?
        get() = redeem
}

/**
 * The server's reward type values. Any other type is neither a discount nor a physical reward.
 */
private const val REWARD_TYPE_DISCOUNT = 1
private const val REWARD_TYPE_PHYSICAL = 2

fun Reward.isDiscount(): Boolean = type == REWARD_TYPE_DISCOUNT

fun Reward.isPhysical(): Boolean = type == REWARD_TYPE_PHYSICAL

/**
 * The done icon next to the reward title opens the redeem sheet, so it is shown only for a
 * physical reward that has been redeemed. A null reward shows no icon.
 */
fun Reward?.canShowIconReward(): Boolean = this != null && isPhysical() && isRedeem == true

/**
 * Drops the rewards that are already redeemed, except the current one, so a redeemed reward stays
 * visible only while it is the one selected. The order is kept.
 */
fun List<Reward>.filterRewardToShow(
    isRedeemed: (Reward) -> Boolean,
    isCurrent: (Reward) -> Boolean
): List<Reward> = filter { !isRedeemed(it) || isCurrent(it) }

/**
 * Colour of the step marker for this reward on the score bar: the primary colour for the chosen
 * reward, a lighter primary for one the points already reach (score is the user's points), and
 * grey for one still out of reach, darker in dark mode.
 */
@ColorInt
fun Reward.backgroundOfReward(
    context: Context,
    isDarkMode: Boolean,
    rewardChoose: Reward?,
    score: Double
): Int {
    // Color.BLACK is used when the theme defines no colorPrimary.
    val primary = MaterialColors.getColor(context, android.R.attr.colorPrimary, Color.BLACK)
    val grey = ContextCompat.getColor(context, R.color.grey_500_LOYALTY)
    return when {
        // The chosen reward comes before the points check. A null id never matches, so a reward
        // without an id is never marked as chosen.
        id != null && rewardChoose?.id == id -> primary
        // Reached when the reward's points are at most the user's, e.g. score 100 with 120 points.
        // 0xB3 leaves about 70% opacity in dark mode and 0x80 about 50% in light mode.
        this.score <= score -> ColorUtils.setAlphaComponent(primary, if (isDarkMode) 0xB3 else 0x80)
        // Blending 40% toward black darkens the grey so it stands out less on a dark background.
        isDarkMode -> ColorUtils.blendARGB(grey, Color.BLACK, 0.4f)
        else -> grey
    }
}
