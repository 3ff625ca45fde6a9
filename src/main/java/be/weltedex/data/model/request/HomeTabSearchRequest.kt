package be.weltedex.data.model.request

import be.weltedex.config.PickUpOptionsType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * The restaurant search on the search tab: where, which order mode, which filter and what text.
 * The screen keeps one of these and replaces it with copies as the user changes the search.
 *
 * @param pickUpType the order mode, sent as its int value (0 take away, 1 delivery, 2 group order).
 * @param categoryId limits the results to one category when set.
 */
@Serializable
data class HomeTabSearchRequest(
    @SerialName("latitude") val latitude: Double? = null,
    @SerialName("longitude") val longitude: Double? = null,
    @SerialName("type")
    @Serializable(with = PickUpOptionsTypeValueSerializer::class)
    val pickUpType: PickUpOptionsType? = null,
    @SerialName("filter_key") val filterKey: String? = null,
    @SerialName("keyword") val keyword: String = "",
    @SerialName("category_id") val categoryId: Int? = null,
) {
    /**
     * The search needs a position and an order mode; until both are known nothing is fetched.
     */
    fun canFetch(): Boolean = latitude != null && longitude != null && pickUpType != null
}

/**
 * Writes a PickUpOptionsType as its int value instead of its name.
 */
private object PickUpOptionsTypeValueSerializer : KSerializer<PickUpOptionsType> {
    /**
     * The INT primitive kind makes the field a bare number in the JSON, for example TakeAway as 0,
     * not a quoted name.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("be.weltedex.PickUpOptionsTypeValue", PrimitiveKind.INT)

    /**
     * Uses value rather than the ordinal or name, so reordering or renaming enum entries does not
     * change what the request sends.
     */
    override fun serialize(encoder: Encoder, value: PickUpOptionsType) {
        encoder.encodeInt(value.value)
    }

    /**
     * The reverse of serialize: the int read back goes through fromInt, so the two must agree on
     * every value.
     */
    override fun deserialize(decoder: Decoder): PickUpOptionsType =
        PickUpOptionsType.fromInt(decoder.decodeInt())
}
