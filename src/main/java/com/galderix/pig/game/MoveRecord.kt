/*
 * Records one played edge with its player, an id and the number of boxes claimed.
 */
package com.galderix.pig.game

data class MoveRecord(
    val id: Int,
    val isHorizontal: Boolean,
    val row: Int,
    val col: Int,
    val player: Player,
    val claimedBoxes: Int,
)
