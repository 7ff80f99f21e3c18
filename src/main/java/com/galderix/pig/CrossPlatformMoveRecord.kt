/*
 * Serializable record of one played move: its id, orientation, position, player and the boxes it
 * claimed.
 */
package com.galderix.pig

import kotlinx.serialization.Serializable

@Serializable
data class CrossPlatformMoveRecord(
    val id: Int,
    val isHorizontal: Boolean,
    val row: Int,
    val col: Int,
    val player: String,
    val claimedBoxes: Int,
)
