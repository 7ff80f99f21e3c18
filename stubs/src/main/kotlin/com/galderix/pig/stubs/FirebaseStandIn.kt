// Firebase stand-in for PIG (a plain stand-in for a sign-in service and a game's server, not
// Firebase): anonymous accounts:signUp on identitytoolkit.googleapis.com, and one JSON tree served
// with the Realtime Database REST verbs (GET, PUT, PATCH, POST, DELETE on <path>.json?auth=<token>)
// on the host of PIG_FIREBASE_DATABASE_URL. Tokens it did not issue (or that expired) get 401.
package com.galderix.pig.stubs

import java.net.URI
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject

object FirebaseStandIn {
    const val DefaultApiKey = "pig-stand-in-key"
    const val DefaultDatabaseUrl = "https://rtdb.pig-stand-in.test"
    private const val TokenSeconds = 3600L
    private const val PushChars = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"

    val apiKey: String = System.getenv("PIG_FIREBASE_API_KEY")?.takeIf { it.isNotBlank() } ?: DefaultApiKey
    val databaseHost: String = URI(System.getenv("PIG_FIREBASE_DATABASE_URL")?.takeIf { it.isNotBlank() }
        ?: DefaultDatabaseUrl).host.lowercase()

    /** uids signed up so far, oldest first. */
    val accounts = CopyOnWriteArrayList<String>()
    private val random = SecureRandom()
    /** idToken -> (uid, expiry millis). */
    private val tokens = ConcurrentHashMap<String, Pair<String, Long>>()
    private val lock = Any()
    private var tree: JsonElement = JsonNull
    private var lastPushMillis = 0L
    private var pushCount = 0L

    fun signUp(req: Req): Res {
        fun error(status: Int, message: String) =
            jsonRes(obj("error" to obj("code" to status, "message" to message, "status" to "INVALID_ARGUMENT")), status)
        if (req.path != "/v1/accounts:signUp") return error(404, "NOT_FOUND")
        if (req.method != "POST") return error(400, "INVALID_HTTP_METHOD")
        if (req.query["key"] != apiKey) return error(400, "API key not valid. Please pass a valid API key.")
        val uid = randomText(28)
        // The idToken here is random letters and digits known only to this object's map, where
        // Firebase issues a signed JWT; the 3600-second life matches Firebase's.
        val token = randomText(48)
        tokens[token] = uid to System.currentTimeMillis() + TokenSeconds * 1000
        accounts += uid
        return jsonRes(obj(
            "kind" to "identitytoolkit#SignupNewUserResponse", "idToken" to token, "refreshToken" to randomText(40),
            "expiresIn" to TokenSeconds.toString(), "localId" to uid,
        ))
    }

    fun database(req: Req): Res {
        if (!req.path.endsWith(".json")) return jsonRes(obj("error" to "Only <path>.json is served"), 404)
        val (_, expiry) = tokens[req.query["auth"].orEmpty()]
            ?: return jsonRes(obj("error" to if (req.query["auth"].isNullOrEmpty()) "Permission denied" else "Could not parse auth token."), 401)
        if (expiry < System.currentTimeMillis()) return jsonRes(obj("error" to "Auth token is expired"), 401)
        val path = req.path.removeSuffix(".json")
        val body = if (req.method in setOf("PUT", "PATCH", "POST")) {
            runCatching { Json.parseToJsonElement(req.body) }.getOrNull()
                ?: return jsonRes(obj("error" to "Invalid data; couldn't parse JSON object, array, or value."), 400)
        } else JsonNull
        return when (req.method) {
            "GET" -> jsonRes(read(path))
            "PUT" -> jsonRes(pruned(body).also { write(path, it) })
            "DELETE" -> jsonRes(JsonNull).also { write(path, JsonNull) }
            "POST" -> {
                val key = pushKey()
                write("$path/$key", body)
                jsonRes(obj("name" to key))
            }
            "PATCH" -> {
                val changes = body as? JsonObject
                    ?: return jsonRes(obj("error" to "Invalid data; couldn't parse JSON object."), 400)
                synchronized(lock) { changes.forEach { (child, value) -> write("$path/$child", value) } }
                jsonRes(changes)
            }
            else -> jsonRes(obj("error" to "Method not supported"), 405)
        }
    }

    fun read(path: String): JsonElement = synchronized(lock) {
        segments(path).fold(tree) { node, key -> (node as? JsonObject)?.get(key) ?: return@synchronized JsonNull }
    }

    /** Sets the value at [path]; null (or an empty object) removes it and any parents it leaves empty. */
    fun write(path: String, value: JsonElement) = synchronized(lock) {
        tree = replaced(tree, segments(path), pruned(value))
    }

    private fun replaced(node: JsonElement, path: List<String>, value: JsonElement): JsonElement {
        if (path.isEmpty()) return value
        val children = (node as? JsonObject)?.toMutableMap() ?: mutableMapOf()
        val child = replaced(children[path[0]] ?: JsonNull, path.drop(1), value)
        if (child == JsonNull) children.remove(path[0]) else children[path[0]] = child
        return if (children.isEmpty()) JsonNull else JsonObject(children)
    }

    /** Like the database, stores no nulls and no empty objects. */
    private fun pruned(value: JsonElement): JsonElement {
        if (value !is JsonObject) return value
        val children = value.mapValues { pruned(it.value) }.filterValues { it != JsonNull }
        return if (children.isEmpty()) JsonNull else JsonObject(children)
    }

    private fun segments(path: String) = path.split('/').filter { it.isNotEmpty() }

    /** 8 characters of time, 10 of a counter, 2 random: keys sort in creation order. */
    private fun pushKey(): String = synchronized(lock) {
        val now = maxOf(System.currentTimeMillis(), lastPushMillis)
        lastPushMillis = now
        val count = ++pushCount
        fun encode(value: Long, length: Int) =
            (length - 1 downTo 0).map { PushChars[((value shr (6 * it)) and 63).toInt()] }.joinToString("")
        // Firebase push IDs end in 12 random characters, bumped by one when two keys share a
        // millisecond; here those 12 are a 10-character counter shared by every push, plus 2
        // random characters.
        encode(now, 8) + encode(count, 10) + encode(random.nextInt(4096).toLong(), 2)
    }

    private fun randomText(length: Int): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(length).also(random::nextBytes))
            .filter { it.isLetterOrDigit() }.take(length)
}
