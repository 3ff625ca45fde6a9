/*
 * Stand-in for the ordering server the app talks to (the real one can't be had here).
 *
 * A small HTTP server on 127.0.0.1 that answers the app's ApiService under /api/v1/ in the same
 * envelope ({"success", "message", "code", "data"}) and does the work itself: sign-in checks the
 * password and hands out bearer tokens (refreshable; expireTokens() expires them on demand), the
 * menu and options, likes, coupons (expiry and use counts from the stored orders), loyalty points
 * and redeems, time slots worked out from the opening hours, slot settings and holidays, delivery
 * conditions by distance, orders priced from the menu, cancelling, payment links (GET /pay/{id}
 * plays the payment provider and marks the order paid), notifications, devices and geocoding.
 *
 * All state is in memory, seeded from one file, stubs/server/seed.json, and gone on stop().
 * Failures answer success=false with an HTTP error status: 401 when a call that needs a user has a
 * missing, unknown or expired token (and when any call has an expired one), 422 for rejected input
 * with an AppConstant.ServerErrorCode in code where one applies, 404 for unknown ids.
 *
 * Run it alone from the project root, with the compiled test classes, kotlin-stdlib and
 * kotlinx-serialization-json/-core on the classpath:
 *     java -cp <classpath> stub.server.OrderingServerKt [port] [seed file]
 * It prints the base URL, e.g. http://127.0.0.1:8080/api/v1/ (no port or 0: a free port). The app
 * takes the base URL from the system property weltedex.api.url (its default port is 8080).
 */
package stub.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/** How long an access token is valid, in seconds (TokenResponse.token_life_time). */
const val TOKEN_LIFE_TIME = 3600L

class OrderingServer(seedFile: File = File("stubs/server/seed.json")) {

    internal class Session(val userId: Long, var expiresAt: Long)

    internal class Redeem(val id: Long, val userId: Long, val loyaltyId: Long, val rewardId: Long) {
        var orderId: Long? = null
    }

    internal val seed: JsonObject = Json.parseToJsonElement(seedFile.readText()).jsonObject
    internal val workspaces = seed["workspaces"].objs.toMutableList()
    internal val categories = seed["categories"].objs
    internal val products = seed["products"].objs
    internal val options = seed["options"].objs
    internal val coupons = seed["coupons"].objs
    internal val loyalties = seed["loyalties"].objs
    internal val groups = seed["groups"].objs
    internal val places = seed["places"].objs

    internal val users = seed["users"].objs.associateBy { it["id"].long!! }.toMutableMap()
    internal val points = mutableMapOf<Pair<Long, Long>, Long>()
    internal val sessions = mutableMapOf<String, Session>()
    /** Tokens of sign-in, registration and password-reset links, as if mailed: token to user id. */
    internal val linkTokens = mutableMapOf<String, Long>()
    internal val likes = mutableSetOf<Pair<Long, Long>>()
    internal val orders = linkedMapOf<Long, JsonObject>()
    internal val redeems = mutableListOf<Redeem>()
    internal val notifications = seed["notifications"].objs.toMutableList()
    internal val devices = mutableMapOf<String, JsonObject>()
    /** What the jobs and contacts forms sent, by form name. */
    internal val forms = mutableMapOf<String, MutableList<JsonObject>>()
    private var lastId = 1000L
    private val random = SecureRandom()
    private val lock = Any()
    private var server: HttpServer? = null
    private val routes = mutableListOf<Route>()

    init {
        users.values.forEach { u ->
            u["link_token"].str?.let { linkTokens[it] = u["id"].long!! }
            u["loyalty_points"].obj?.forEach { (loyalty, p) -> points[u["id"].long!! to loyalty.toLong()] = p.long ?: 0 }
        }
        accountRoutes()
        catalogRoutes()
        orderRoutes()
    }

    val baseUrl: String get() = "${origin}api/v1/"
    internal val origin: String get() = "http://127.0.0.1:${server?.address?.port ?: error("not started")}/"

    fun start(port: Int = 0): OrderingServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Makes every current token invalid for normal calls; each can still be refreshed once. */
    fun expireTokens(): Unit = synchronized(lock) { sessions.values.forEach { it.expiresAt = 0 } }

    /** The last link token "mailed" to [email] (registration, password reset), for tests. */
    fun linkTokenFor(email: String): String? = synchronized(lock) {
        linkTokens.entries.lastOrNull { users[it.value]?.get("email").str.equals(email, ignoreCase = true) }?.key
    }

    internal fun get(pattern: String, handler: (Call) -> Any?) { routes += Route("GET", pattern, handler) }
    internal fun post(pattern: String, handler: (Call) -> Any?) { routes += Route("POST", pattern, handler) }
    internal fun put(pattern: String, handler: (Call) -> Any?) { routes += Route("PUT", pattern, handler) }
    internal fun delete(pattern: String, handler: (Call) -> Any?) { routes += Route("DELETE", pattern, handler) }

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            val path = exchange.requestURI.path.trim('/').removePrefix("api/v1").trim('/').split("/")
            val matches = routes.mapNotNull { r -> r.match(path)?.let { r to it } }
            val (route, params) = matches.filter { it.first.method == exchange.requestMethod }.maxByOrNull { it.first.literals }
                ?: throw if (matches.isEmpty()) Failure(404, "Not found.") else Failure(405, "Method not allowed.")
            val call = Call(exchange, params)
            200 to synchronized(lock) { envelope(jsonOf(route.handler(call))) }
        } catch (f: Failure) {
            f.status to envelope(null, success = false, message = f.message, code = f.code)
        } catch (e: Exception) {
            500 to envelope(null, success = false, message = "Server error: $e")
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    internal fun nextId(): Long = ++lastId
    internal fun now(): LocalDateTime = LocalDateTime.now()
    internal fun stamp(time: LocalDateTime = now()): String = time.format(TIME)

    internal fun user(call: Call): JsonObject {
        val session = call.token?.let { sessions[it] } ?: throw Failure(401, "Unauthenticated.")
        if (session.expiresAt < Instant.now().toEpochMilli()) throw Failure(401, "Token has expired.")
        return users.getValue(session.userId)
    }

    /** The user of a call that works without one: none without a token or with an unknown one; an expired one answers 401. */
    internal fun userOrNull(call: Call): JsonObject? = call.token?.let { sessions[it] }?.let { user(call) }

    private fun issueToken(userId: Long): String {
        val token = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        sessions[token] = Session(userId, Instant.now().toEpochMilli() + TOKEN_LIFE_TIME * 1000)
        return token
    }

    private fun userJson(u: JsonObject, token: String? = null) =
        u.without("password", "social", "link_token", "loyalty_points").with("token" to token)

    private fun signIn(u: JsonObject) = userJson(u, issueToken(u.id))

    private fun byEmail(email: String?) = users.values.find { it["email"].str.equals(email?.trim(), ignoreCase = true) }

    private fun mailLink(userId: Long, kind: String): String =
        "$kind-${ByteArray(8).also(random::nextBytes).joinToString("") { "%02x".format(it) }}".also {
            linkTokens[it] = userId
            println("[stub server] $kind link for ${users[userId]?.get("email").str}: $it")
        }

    private fun checkEmail(email: String, self: Long?) {
        if (!EMAIL.matches(email)) throw Failure(422, "The email must be a valid email address.")
        if (byEmail(email).let { it != null && it.id != self }) throw Failure(422, "The email has already been taken.")
    }

    private fun checkPassword(password: String, confirmation: String?) {
        if (password.length < 6) throw Failure(422, "The password must be at least 6 characters.")
        if (password != confirmation) throw Failure(422, "The password confirmation does not match.")
    }

    private fun accountRoutes() {
        post("login") { c ->
            val u = byEmail(c.required("email"))
            if (u == null || u["password"].str != c.required("password")) throw Failure(422, "These credentials do not match our records.")
            signIn(u)
        }
        post("login/social") { c ->
            val provider = c.required("provider").lowercase()
            val token = c.required("access_token")
            signIn(users.values.find { it["social"].obj?.get(provider).str == token }
                ?: throw Failure(422, "We could not sign you in with $provider."))
        }
        post("register") { c ->
            val email = c.required("email").trim()
            checkEmail(email, null)
            val password = c.required("password")
            checkPassword(password, c.str("password_confirmation"))
            val id = nextId()
            users[id] = json("id" to id, "email" to email, "password" to password, "first_name" to c.required("first_name"),
                "last_name" to c.required("last_name"), "gsm" to c.str("phone"), "avatar" to null, "gender_id" to c.long("gender_id"),
                "birthday" to c.str("birthday"), "address" to c.str("address"), "lat" to c.double("lat"), "lng" to c.double("lng"))
            mailLink(id, "verify")
            signIn(users.getValue(id))
        }
        post("forgot_password") { c ->
            val u = byEmail(c.required("email")) ?: throw Failure(422, "We can't find a user with that email address.")
            mailLink(u.id, "reset")
            "We have emailed your password reset link."
        }
        post("reset_password") { c ->
            val u = byEmail(c.required("email"))
            val token = c.required("token")
            if (u == null || linkTokens[token] != u.id) throw Failure(422, "This password reset token is invalid.")
            val password = c.required("password")
            checkPassword(password, c.str("password_confirmation"))
            linkTokens.remove(token)
            users[u.id] = u.with("password" to password)
            sessions.values.removeIf { it.userId == u.id }
            json("message" to "Your password has been reset.")
        }
        val byLink: (Call) -> Any? = { c ->
            val id = linkTokens.remove(c.required("token")) ?: throw Failure(422, "This link is invalid or has expired.")
            signIn(users.getValue(id))
        }
        // A token the server gave (a confirmed registration answers with one) signs in anew.
        post("auth/token/validate_account") { c ->
            signIn(users.getValue(sessions[c.required("token")]?.userId ?: throw Failure(422, "This link is invalid or has expired.")))
        }
        post("auth/token/validate_register", byLink)
        post("auth/token/refresh") { c ->
            val old = c.token?.let { sessions.remove(it) } ?: throw Failure(401, "Unauthenticated.")
            json("token" to issueToken(old.userId), "token_life_time" to TOKEN_LIFE_TIME)
        }
        get("profile") { c -> userJson(user(c)) }
        put("profile") { c ->
            val u = user(c)
            c.body["email"].str?.let { checkEmail(it.trim(), u.id) }
            val changes = PROFILE_FIELDS.mapNotNull { f -> c.body[f]?.takeIf { it.str != null }?.let { f to it } }
            users[u.id] = u.with(*changes.toTypedArray())
            userJson(users.getValue(u.id))
        }
        post("profile/avatar") { c ->
            val u = user(c)
            if (c.body.isEmpty()) throw Failure(422, "The avatar field is required.")
            users[u.id] = u.with("avatar" to "${origin}storage/avatars/${u.id}-${nextId()}.jpg")
            userJson(users.getValue(u.id))
        }
        delete("profile/avatar") { c ->
            val u = user(c)
            users[u.id] = u.with("avatar" to null)
            userJson(users.getValue(u.id))
        }
    }

    companion object {
        internal val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        private val PROFILE_FIELDS = "first_name last_name email gsm gender gender_id birthday address lat lng".split(" ")
    }
}

/** Starts the stand-in alone: optional port (default: a free one) and seed file; prints the base URL. */
fun main(args: Array<String>) {
    val seed = File(args.getOrNull(1) ?: "stubs/server/seed.json")
    val server = OrderingServer(seed).start(args.getOrNull(0)?.toInt() ?: 0)
    Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
    println(server.baseUrl)
}
