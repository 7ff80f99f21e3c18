/*
 * Three player setups, whose ordinals 0 to 2 follow declaration order.
 */
package com.galderix.pig.game

enum class PlayerMode {
    OnePlayer,
    TwoPlayers,
    Demo,
}
