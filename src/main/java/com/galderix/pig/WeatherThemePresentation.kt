/*
 * Turns theme and game state into presentation: weatherBackgroundPlate picks a background drawable
 * from a WeatherThemeSnapshot, and weatherStatusText builds a forecast-style status line from a
 * GameSnapshot. The status text comes from four fixed phrase lists, with their {name} placeholders
 * filled by plain string replacement. The phrase is chosen by the number of drawn edges modulo the
 * list size, so the same board always gives the same line.
 */
package com.galderix.pig

import com.galderix.pig.game.GameSnapshot
import org.jetbrains.compose.resources.DrawableResource
import pig.ui.generated.resources.Res
import pig.ui.generated.resources.weather_day_plate
import pig.ui.generated.resources.weather_night_plate
import pig.ui.generated.resources.weather_severe_plate
import pig.ui.generated.resources.weather_storm_plate
import pig.ui.generated.resources.weather_twilight_plate
import pig.ui.generated.resources.weather_winter_plate

/**
 * Entries use either {currentPlayer}, filled with the bare name, or {turnForCurrentPlayer}, filled
 * with a full "it's your turn" sentence.
 */
private val weatherTurnPhrases = listOf(
    "The latest model run puts the next move with {currentPlayer}.",
    "Conditions are changing across the board. {turnForCurrentPlayer}",
    "Radar shows a developing opportunity. {turnForCurrentPlayer}",
    "That line has moved through the area. {turnForCurrentPlayer}",
    "The forecast calls for a thoughtful next move. {turnForCurrentPlayer}",
    "Pressure is building near the open boxes. {turnForCurrentPlayer}",
    "We are tracking a new pattern on the grid. {turnForCurrentPlayer}",
    "Back to you at the strategy desk. {turnForCurrentPlayer}",
    "Current outlook: watch the corners. {turnForCurrentPlayer}",
    "A fresh line is entering the forecast area. {turnForCurrentPlayer}",
)

/**
 * Used when the last move claimed at least one box; {scorer} becomes that mover's display name.
 */
private val weatherScoringPhrases = listOf(
    "Radar confirms a box for {scorer}.",
    "{scorer} just closed the loop under favorable conditions.",
    "A point-producing pattern has developed for {scorer}.",
    "The latest observation shows another box for {scorer}.",
    "{scorer} found the warm front and converted it into a point.",
)

private val weatherWinPhrases = listOf(
    "The final outlook is in: {winner} wins.",
    "All advisories are cleared. {winner} takes the game.",
    "The scoring system has moved through, leaving {winner} on top.",
    "Final radar confirms the win for {winner}.",
    "The forecast verified. {winner} closes out the board.",
)

/**
 * Only {player1} and {player2} are substituted here, and they get fixed labels rather than the
 * players' display names.
 */
private val weatherGameStartPhrases = listOf(
    "Good evening. Our top story is {player1} versus {player2}.",
    "The board forecast is active. Expect lines with a chance of boxes.",
    "Current conditions are favorable for a new game.",
    "We are live at the grid, where the first move is developing.",
    "The dots are in place and the outlook is competitive.",
)

fun weatherBackgroundPlate(weather: WeatherThemeSnapshot): DrawableResource =
    when (weather.conditionKind) {
        // Condition kind is checked before sunlight, so the severe kinds share one plate by day or
        // by night.
        WeatherThemeConditionKind.SevereStorm,
        WeatherThemeConditionKind.Hail,
        WeatherThemeConditionKind.Tornado ->
            Res.drawable.weather_severe_plate

        WeatherThemeConditionKind.Storm,
        WeatherThemeConditionKind.Rain ->
            Res.drawable.weather_storm_plate

        WeatherThemeConditionKind.Snow,
        WeatherThemeConditionKind.Fog ->
            Res.drawable.weather_winter_plate

        else -> when (weather.sunlightPhase) {
            // Any condition kind not listed above falls through to the sunlight phase, so a Night
            // phase picks the night plate.
            WeatherThemeSunlightPhase.Day -> Res.drawable.weather_day_plate
            WeatherThemeSunlightPhase.Twilight -> Res.drawable.weather_twilight_plate
            WeatherThemeSunlightPhase.Night -> Res.drawable.weather_night_plate
        }
    }

fun weatherStatusText(snapshot: GameSnapshot): String {
    // Each drawn edge counts as one move; the count also rotates through the phrase lists.
    val moveCount = snapshot.horizontalEdges.sumOf { row -> row.count { it != null } } +
        snapshot.verticalEdges.sumOf { row -> row.count { it != null } }

    // Checks run in priority order: a winner first, then a game that is over with no winner, which
    // reads as a draw, then the opening board, then a scoring move, then an ordinary turn.
    snapshot.winner?.let { winner ->
        return weatherWinPhrases[moveCount % weatherWinPhrases.size]
            .replace("{winner}", winner.displayName)
    }

    if (snapshot.isGameOver) {
        return "The final observations are in. The grid finishes in a draw."
    }

    if (moveCount == 0) {
        return weatherGameStartPhrases[moveCount % weatherGameStartPhrases.size]
            .replace("{player1}", "Player 1")
            .replace("{player2}", "Player 2")
    }

    if (snapshot.lastClaimedCount > 0) {
        // Credits the player of the most recent move, and falls back to the current player when
        // recentMoves is empty.
        val scorer = snapshot.recentMoves.lastOrNull()?.player?.displayName ?: snapshot.current.displayName
        return weatherScoringPhrases[moveCount % weatherScoringPhrases.size]
            .replace("{scorer}", scorer)
    }

    val turnText = "${snapshot.current.displayName}, it's your turn."
    // Example: 13 edges drawn and no box just claimed gives index 13 % 10 = 3, which is "That line
    // has moved through the area." followed by the turn sentence. replace leaves a phrase
    // unchanged when it lacks that placeholder.
    return weatherTurnPhrases[moveCount % weatherTurnPhrases.size]
        .replace("{currentPlayer}", snapshot.current.displayName)
        .replace("{turnForCurrentPlayer}", turnText)
}
