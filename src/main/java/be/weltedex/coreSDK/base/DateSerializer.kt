package be.weltedex.coreSDK.base

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Reads and writes a [LocalDateTime] as the server's "yyyy-MM-dd HH:mm:ss" text, the same form the
 * order request sends its date_time in.
 *
 * Reading also accepts ISO-8601 text. A value with an offset or a "Z" is converted to the device's
 * time zone, so "2024-05-01T10:00:00Z" reads as 12:00 in Brussels summer time; one without an
 * offset is taken as it stands. Used on nullable properties, where the plugin handles JSON null.
 */
object DateSerializer : KSerializer<LocalDateTime> {

    /**
     * serialize writes this pattern, and deserialize tries it first. It has no offset, so the time
     * is sent exactly as the device shows it.
     */
    private val serverFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("be.weltedex.coreSDK.base.DateSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDateTime) {
        encoder.encodeString(value.format(serverFormat))
    }

    override fun deserialize(decoder: Decoder): LocalDateTime {
        // Trimmed so that spaces around the text do not make every pattern fail.
        val text = decoder.decodeString().trim()
        return parseOrNull(text)
            ?: throw SerializationException("Unrecognised date-time: \"$text\"")
    }

    private fun parseOrNull(text: String): LocalDateTime? {
        try {
            // The server form is tried first, then text with an offset, then plain ISO text; each
            // failure falls through to the next try.
            return LocalDateTime.parse(text, serverFormat)
        } catch (_: DateTimeParseException) {
        }
        try {
            // ISO_OFFSET_DATE_TIME requires an offset or "Z", so text without one fails here and
            // moves on.
            return OffsetDateTime.parse(text, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                .atZoneSameInstant(ZoneId.systemDefault())
                .toLocalDateTime()
        } catch (_: DateTimeParseException) {
        }
        try {
            return LocalDateTime.parse(text, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        } catch (_: DateTimeParseException) {
        }
        // No form matched, and deserialize turns this into a SerializationException.
        return null
    }
}
