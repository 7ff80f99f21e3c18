package com.galderix.pig

import kotlinx.serialization.json.Json

private val persistentStateJson = Json {
    // Stored JSON with unrecognized keys still decodes.
    ignoreUnknownKeys = true
    encodeDefaults = true
    explicitNulls = false
}

fun PigPersistentState.encodePersistentState(): String =
    persistentStateJson.encodeToString(PigPersistentState.serializer(), this)

/**
 * Null input or any decode failure yields null instead of throwing.
 */
fun decodePigPersistentState(value: String?): PigPersistentState? =
    value?.let { raw -> runCatching { persistentStateJson.decodeFromString(PigPersistentState.serializer(), raw) }.getOrNull() }

inline fun <reified T : Enum<T>> enumValueOrDefault(value: String, fallback: T): T {
    val variants = enumValues<T>()

    // Matching is case-sensitive.
    return variants.firstOrNull { variant -> variant.name == value } ?: fallback
}
