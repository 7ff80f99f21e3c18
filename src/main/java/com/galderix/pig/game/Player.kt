/*
 * Two players whose names differ only by number; next swaps them, so calling it twice returns the
 * starting player.
 */
package com.galderix.pig.game

enum class Player {
    ONE,
    TWO,
    ;

    val displayName: String
        get() = if (this == ONE) "Player 1" else "Player 2"

    val shortName: String
        get() = if (this == ONE) "P1" else "P2"

    fun next(): Player = if (this == ONE) TWO else ONE
}
