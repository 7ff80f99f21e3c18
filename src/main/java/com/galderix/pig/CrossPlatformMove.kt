/*
 * Serializable move naming a line by kind and grid position; the factories fill kind with the
 * fixed strings "horizontal" or "vertical".
 */
package com.galderix.pig

import kotlinx.serialization.Serializable

@Serializable
data class CrossPlatformMove(
    val kind: String,
    val row: Int,
    val col: Int,
) {
    companion object {
        fun horizontal(row: Int, col: Int): CrossPlatformMove = CrossPlatformMove("horizontal", row, col)

        fun vertical(row: Int, col: Int): CrossPlatformMove = CrossPlatformMove("vertical", row, col)
    }
}
