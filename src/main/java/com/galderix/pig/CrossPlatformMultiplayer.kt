/*
 * Converts game snapshots to and from a cross-platform state that travels as Base64-encoded JSON.
 * Players are written as the strings "one" and "two", and colours as separate double components.
 * Decoding goes Base64 to JSON object, then defaults the size and any missing grids, decodes, and
 * checks the grid shapes against the size. Any failure along that path gives null instead of an
 * exception.
 */
package com.galderix.pig

import androidx.compose.ui.graphics.Color
import com.galderix.pig.game.GameSnapshot
import com.galderix.pig.game.MoveRecord
import com.galderix.pig.game.Player
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

/**
 * Uppercases, keeps only characters from the allowed set, then keeps at most the first eight; for
 * example, "ab-1o9z" becomes "AB9Z" because '-', '1' and 'O' are not in the set.
 */
internal fun normalizedCrossPlatformRoomCode(value: String): String =
    value.uppercase()
        .filter { it in "ABCDEFGHJKLMNPQRSTUVWXYZ23456789" }
        .take(8)

internal fun Player.crossPlatformValue(): String =
    if (this == Player.ONE) "one" else "two"

/**
 * Any value other than exactly "two", including null or an unknown string, maps to Player.ONE.
 */
internal fun String?.crossPlatformPlayer(): Player =
    if (this == "two") Player.TWO else Player.ONE

/**
 * Null stays null here, whereas crossPlatformPlayer would turn null into Player.ONE.
 */
internal fun String?.crossPlatformOptionalPlayer(): Player? =
    this?.crossPlatformPlayer()

/**
 * matchSessionID is always set to an empty string here; null edge and box owners stay null in each
 * grid.
 */
internal fun GameSnapshot.toCrossPlatformState(
    playerOneName: String,
    playerTwoName: String,
    boardTheme: PigBoardTheme,
    customBackground: Color,
    customDots: Color
) = CrossPlatformGameState(
    matchSessionID = "",
    size = size,
    horizontalEdges = horizontalEdges.map { row -> row.map { it?.crossPlatformValue() } },
    verticalEdges = verticalEdges.map { row -> row.map { it?.crossPlatformValue() } },
    boxes = boxes.map { row -> row.map { it?.crossPlatformValue() } },
    recentMoves = recentMoves.map { it.toCrossPlatformRecord() },
    current = current.crossPlatformValue(),
    player1Name = playerOneName,
    player2Name = playerTwoName,
    boardThemeRaw = boardTheme.getAppleRawValue(),
    customThemeBackgroundR = customBackground.red.toDouble(),
    customThemeBackgroundG = customBackground.green.toDouble(),
    customThemeBackgroundB = customBackground.blue.toDouble(),
    customThemeBackgroundA = customBackground.alpha.toDouble(),
    customThemeDotR = customDots.red.toDouble(),
    customThemeDotG = customDots.green.toDouble(),
    customThemeDotB = customDots.blue.toDouble(),
    customThemeDotA = customDots.alpha.toDouble()
)

private fun MoveRecord.toCrossPlatformRecord() = CrossPlatformMoveRecord(
    id = id,
    isHorizontal = isHorizontal,
    row = row,
    col = col,
    player = player.crossPlatformValue(),
    claimedBoxes = claimedBoxes
)

internal fun CrossPlatformMoveRecord.toGameMoveRecord() = MoveRecord(
    id = id,
    isHorizontal = isHorizontal,
    row = row,
    col = col,
    player = player.crossPlatformPlayer(),
    claimedBoxes = claimedBoxes
)

@OptIn(ExperimentalEncodingApi::class)
internal fun CrossPlatformGameState.toBase64(): String =
    Base64.encode(
        crossPlatformJson.encodeToString(CrossPlatformGameState.serializer(), this)
            .encodeToByteArray()
    )

@OptIn(ExperimentalEncodingApi::class)
internal fun crossPlatformGameStateFromBase64(value: String): CrossPlatformGameState? =
    runCatching {
        // Throws if the text is not valid Base64 or the JSON is not an object; runCatching turns
        // that into null.
        val fields = crossPlatformJson.parseToJsonElement(Base64.decode(value).decodeToString())
            .jsonObject
            .toMutableMap()

        // An absent or JSON-null size falls back to 11.
        val size = fields["size"]
            ?.takeIf { it !is JsonNull }
            ?.let { crossPlatformJson.decodeFromJsonElement<Int>(it) }
            ?: 11

        // The upper limit is checked before coercion, so zero or a negative size passes and is
        // raised to 2.
        require(size <= 64) { "Saved board exceeds the supported size limit." }

        val safeSize = size.coerceAtLeast(2)

        fields["size"] = JsonPrimitive(safeSize)

        // For size 11 this gives 11x10 horizontal edges, 10x11 vertical edges and 10x10 boxes, but
        // only when a grid is missing or null.
        fields.defaultGrid("horizontalEdges", safeSize, safeSize - 1)
        fields.defaultGrid("verticalEdges", safeSize - 1, safeSize)
        fields.defaultGrid("boxes", safeSize - 1, safeSize - 1)

        crossPlatformJson.decodeFromJsonElement(
            CrossPlatformGameState.serializer(),
            JsonObject(fields)
        ).also { state ->
            val validShape =
                state.horizontalEdges.size == safeSize &&
                state.horizontalEdges.all { it.size == safeSize - 1 } &&
                state.verticalEdges.size == safeSize - 1 &&
                state.verticalEdges.all { it.size == safeSize } &&
                state.boxes.size == safeSize - 1 &&
                state.boxes.all { it.size == safeSize - 1 }

            require(validShape) { "Saved grid dimensions do not match the board size." }
        }
    }.getOrNull()

/**
 * Unknown keys are skipped on decode, and null properties are left out when encoding.
 */
private val crossPlatformJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
    explicitNulls = false
}

// Fills a missing or null grid with a rows x columns array of nulls.
private fun MutableMap<String, JsonElement>.defaultGrid(
    name: String,
    rows: Int,
    columns: Int
) {
    // Fills the grid when the key is absent or holds JSON null.
    if (this[name].let { it == null || it is JsonNull }) {
        this[name] = JsonArray(
            List(rows) {
                JsonArray(List(columns) { JsonNull })
            }
        )
    }
}
