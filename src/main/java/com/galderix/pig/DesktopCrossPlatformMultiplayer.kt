/*
 * Gives Compose a remembered desktop multiplayer controller and resolves the Firebase settings,
 * first from environment variables and then from a bundled properties resource. Small JsonObject
 * helpers read optional typed primitives and yield null for absent keys or values that don't
 * parse.
 */
package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.Properties
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

@Composable
fun rememberCrossPlatformMultiplayerController(): CrossPlatformMultiplayerController {
    return remember { DesktopCrossPlatformMultiplayerController() }
}

/**
 * Returns null unless one source gives both a non-blank API key and a non-blank database URL;
 * environment values win only when both are set, so a lone variable falls through to the resource.
 */
internal fun loadDesktopFirebaseConfig(): DesktopFirebaseConfig? {
    val environmentApiKey = System.getenv("PIG_FIREBASE_API_KEY").orEmpty()
    val environmentDatabaseUrl = System.getenv("PIG_FIREBASE_DATABASE_URL").orEmpty()
    if (environmentApiKey.isNotBlank() && environmentDatabaseUrl.isNotBlank()) {
        return DesktopFirebaseConfig(
            apiKey = environmentApiKey,
            databaseUrl = environmentDatabaseUrl,
        )
    }

    // Tries the thread context class loader first, then this class's own loader; if neither finds
    // the resource, the function returns null.
    val resourceStream = Thread.currentThread()
        .contextClassLoader
        ?.getResourceAsStream("firebase-desktop.properties")
        ?: DesktopCrossPlatformMultiplayerController::class.java.classLoader
            ?.getResourceAsStream("firebase-desktop.properties")
        ?: return null

    // use closes the stream even when loading throws.
    return resourceStream.use { stream ->
        val properties = Properties().apply { load(stream) }
        val apiKey = properties.getProperty("apiKey").orEmpty()
        val databaseUrl = properties.getProperty("databaseUrl").orEmpty()
        if (apiKey.isBlank() || databaseUrl.isBlank()) {
            null
        } else {
            DesktopFirebaseConfig(
                apiKey = apiKey,
                databaseUrl = databaseUrl,
            )
        }
    }
}

internal fun JsonObject.string(key: String): String? = get(key)?.jsonPrimitive?.contentOrNull

internal fun JsonObject.int(key: String): Int? = get(key)?.jsonPrimitive?.intOrNull

internal fun JsonObject.long(key: String): Long? = get(key)?.jsonPrimitive?.longOrNull
