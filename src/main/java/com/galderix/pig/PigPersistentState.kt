/*
 * Turns the saved settings and game into a JSON string and back, using one shared Json setup.
 * Encoding writes every field. Decoding returns null instead of throwing. Stored enum names are
 * mapped back with a fallback.
 */
package com.galderix.pig

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * ignoreUnknownKeys lets JSON that has extra fields still decode. encodeDefaults writes fields
 * even when they equal their defaults. explicitNulls = false leaves null fields out of the output.
 */
private val persistentStateJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    explicitNulls = false
}

fun PigPersistentState.encodePersistentState(): String =
    persistentStateJson.encodeToString(PigPersistentState.serializer(), this)

/**
 * runCatching turns any decoding exception into null. A corrupt string and a missing one therefore
 * give the same result, and callers must supply defaults.
 */
fun decodePigPersistentState(value: String?): PigPersistentState? =
    value?.let { raw -> runCatching { persistentStateJson.decodeFromString(PigPersistentState.serializer(), raw) }.getOrNull() }

/**
 * Matching is exact and case-sensitive, so a differently cased name returns fallback.
 */
inline fun <reified T : Enum<T>> enumValueOrDefault(value: String, fallback: T): T {
    return enumValues<T>().firstOrNull { variant -> variant.name == value } ?: fallback
}

/**
 * Every field has a default, so "{}" decodes to the default settings. With those defaults the
 * background is opaque white and the dots opaque black.
 */
@Serializable
data class PigPersistentState(
    val schemaVersion: Int = 1,
    val appearance: String = "System",
    val boardTheme: String = "Default",
    
    val customBackgroundR: Float = 1f,
    val customBackgroundG: Float = 1f,
    val customBackgroundB: Float = 1f,
    val customBackgroundA: Float = 1f,
    
    val customDotsR: Float = 0f,
    val customDotsG: Float = 0f,
    val customDotsB: Float = 0f,
    val customDotsA: Float = 1f,
    
    val playerMode: String = "OnePlayer",
    val gameMode: String = "Default",
    val difficulty: String = "Normal",
    
    val playerOneName: String = "Player 1",
    val playerTwoName: String = "Player 2",
    val inGameSoundsEnabled: Boolean = true,
    val inGameSoundsVolume: Float = 0.3f,
    val inGameMusicEnabled: Boolean = true,
    val selectedBackgroundID: String? = null,
    val customPhotoSlot0URI: String? = null,
    val customPhotoSlot1URI: String? = null,
    val customPhotoSlot2URI: String? = null,
    val selectedCustomPhotoSlot: Int? = null,
    val showStats: Boolean = false,
    val randomBoardThemeOnNewGame: Boolean = false,
    val showNewMatch: Boolean = true,
    
    val gameStateBase64: String? = null,
    val analytics: PigLifetimeAnalytics = PigLifetimeAnalytics()
)
