package stub.server

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.net.URLDecoder

/** One request as the handlers see it: path parameters, query, form or JSON body, bearer token. */
class Call(val exchange: HttpExchange, val params: List<String>) {
    val query: Map<String, String> = decodeForm(exchange.requestURI.rawQuery)
    private val raw: ByteArray = exchange.requestBody.readBytes()
    private val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
    val token: String? = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }

    /** The body as a JSON object: JSON as sent, form fields as strings, multipart parts by name. */
    val body: JsonObject = when {
        raw.isEmpty() -> JsonObject(emptyMap())
        contentType.startsWith("application/json") -> runCatching { Json.parseToJsonElement(String(raw)) }
            .getOrElse { throw Failure(400, "The request body is not valid JSON.") }
            .let { it as? JsonObject ?: JsonObject(mapOf("value" to it)) }
        contentType.startsWith("application/x-www-form-urlencoded") -> JsonObject(decodeForm(String(raw)).mapValues { JsonPrimitive(it.value) })
        contentType.startsWith("multipart/") ->
            JsonObject(multipartNames(String(raw, Charsets.ISO_8859_1)).associateWith { JsonPrimitive(true) })
        else -> JsonObject(emptyMap())
    }

    fun str(name: String): String? = body[name].str ?: query[name]
    fun long(name: String): Long? = str(name)?.toDoubleOrNull()?.toLong()
    fun double(name: String): Double? = str(name)?.toDoubleOrNull()
    fun bool(name: String): Boolean? = str(name)?.let { it == "true" || it == "1" }
    /** A comma-separated list of ids, such as product_ids. */
    fun ids(name: String): List<Long> = str(name).orEmpty().split(",").mapNotNull { it.trim().toLongOrNull() }
    /** The numeric path parameter at [index]; a path with anything else there names nothing. */
    fun id(index: Int = 0): Long = params[index].toLongOrNull() ?: throw Failure(404, "Not found.")
    fun required(name: String): String =
        str(name)?.takeIf { it.isNotBlank() } ?: throw Failure(422, "The ${name.replace('_', ' ')} field is required.")
    /** Whether the call gives [name] with the (non-null) [value]. */
    fun gives(name: String, value: String?): Boolean = value != null && str(name) == value

    private fun decodeForm(text: String?): Map<String, String> = text.orEmpty().split("&").filter { it.isNotEmpty() }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }

    private fun multipartNames(text: String) = Regex("name=\"([^\"]+)\"").findAll(text).map { it.groupValues[1] }.toList()
}

/** A failed call: the HTTP status and the envelope's message and application code. */
class Failure(val status: Int, message: String, val code: Int? = null) : Exception(message)

fun envelope(data: JsonElement?, success: Boolean = true, message: String? = null, code: Int? = null): JsonObject = buildJsonObject {
    put("success", success)
    put("message", message)
    put("code", code)
    put("data", data ?: JsonNull)
}

/** A route such as "products/{}/like"; `{}` takes one path segment. More literal segments win. */
class Route(val method: String, pattern: String, val handler: (Call) -> Any?) {
    private val parts = pattern.split("/")
    val literals = parts.count { it != "{}" }
    fun match(path: List<String>): List<String>? =
        if (path.size != parts.size || parts.indices.any { parts[it] != "{}" && parts[it] != path[it] }) null
        else parts.indices.filter { parts[it] == "{}" }.map { path[it] }
}

/** Kotlin values (maps, lists, strings, numbers, booleans, null, JSON) as JSON. */
fun jsonOf(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to jsonOf(it.value) })
    is Iterable<*> -> JsonArray(value.map(::jsonOf))
    else -> JsonPrimitive(value.toString())
}

fun json(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { it.first to jsonOf(it.second) })

/** A copy of the object with [changes] applied on top. */
fun JsonElement.with(vararg changes: Pair<String, Any?>): JsonObject = JsonObject(obj!! + changes.map { it.first to jsonOf(it.second) })

/** A copy of the object without [keys]. */
fun JsonObject.without(vararg keys: String): JsonObject = JsonObject(this - keys.toSet())

val JsonObject.id: Long get() = this["id"].long!!
val JsonObject.name: String get() = this["name"].str.orEmpty()
fun JsonObject.num(key: String): Double = this[key].dbl ?: 0.0
fun List<JsonObject>.byId(id: Long?): JsonObject? = find { it["id"].long == id }

/** An optional filter: true when no [wanted] value was given or the value matches it. */
fun matches(wanted: Long?, value: Long?) = wanted == null || wanted == value

val JsonElement?.str: String? get() = (this as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content
val JsonElement?.long: Long? get() = str?.toDoubleOrNull()?.toLong()
val JsonElement?.dbl: Double? get() = str?.toDoubleOrNull()
val JsonElement?.bool: Boolean? get() = str?.toBooleanStrictOrNull()
val JsonElement?.obj: JsonObject? get() = this as? JsonObject
val JsonElement?.arr: List<JsonElement> get() = (this as? JsonArray) ?: emptyList()
val JsonElement?.objs: List<JsonObject> get() = arr.mapNotNull { it as? JsonObject }
val JsonElement?.longs: List<Long> get() = arr.mapNotNull { it.long }
