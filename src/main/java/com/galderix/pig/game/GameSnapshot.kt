/*
 * Bundles one game state: grids of edge and box owners that may hold null, the current turn, the
 * result, both scores and recent moves.
 */
package com.galderix.pig.game

data class GameSnapshot(
    val size: Int,
    val horizontalEdges: List<List<Player?>>,
    val verticalEdges: List<List<Player?>>,
    val boxes: List<List<Player?>>,
    val current: Player,
    val isGameOver: Boolean,
    val winner: Player?,
    val lastClaimedCount: Int,
    val playerOneScore: Int,
    val playerTwoScore: Int,
    val recentMoves: List<MoveRecord>,
)
