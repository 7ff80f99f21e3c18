/*
 * Holds lifetime game statistics as an immutable record; kotlinx.serialization lets omitted
 * properties decode to their defaults.
 */
package com.galderix.pig

import kotlinx.serialization.Serializable

/**
 * Every value but lowestLosingScore defaults to zero, describing no games played.
 */
@Serializable
data class PigLifetimeAnalytics(
    val completedGames: Int = 0,
    val playerOneWins: Int = 0,
    val playerOneLosses: Int = 0,
    val draws: Int = 0,
    val playerOneBoxesClaimed: Int = 0,
    val totalMovesInCompletedGames: Int = 0,
    val largestWinMargin: Int = 0,
    val longestCompletedGameMoves: Int = 0,
    val bestClaimChain: Int = 0,
    val comebackWins: Int = 0,
    val highestWinningScore: Int = 0,
    // -1 means no losing score has been recorded yet
    val lowestLosingScore: Int = -1,
)
