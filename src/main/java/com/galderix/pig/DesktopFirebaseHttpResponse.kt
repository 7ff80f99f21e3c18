/*
 * Holds a raw response body and reads it as a JSON object where possible.
 */
package com.galderix.pig

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

internal data class DesktopFirebaseHttpResponse(
    val body: String
) {
    fun jsonObjectOrNull(): JsonObject? {
        val text = body.trim()
        // A blank body or the literal text null yields null; a body that is not valid JSON, or
        // whose root is not an object, also yields null instead of throwing.
        if (text.isEmpty() || text == "null") return null
        return runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()
    }
}
