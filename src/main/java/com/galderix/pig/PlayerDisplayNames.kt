/*
 * Stores two names; forPlayer returns playerOne for Player.ONE, otherwise playerTwo.
 */
package com.galderix.pig

import com.galderix.pig.game.Player

data class PlayerDisplayNames(
    val playerOne: String,
    val playerTwo: String,
) {
    fun forPlayer(player: Player): String {
        return if (player == Player.ONE) playerOne else playerTwo
    }
}
