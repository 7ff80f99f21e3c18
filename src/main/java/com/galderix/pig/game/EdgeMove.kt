/*
 * Names one edge by an orientation flag, row and column, and data-class equality compares all
 * three.
 */
package com.galderix.pig.game

data class EdgeMove(
    val isHorizontal: Boolean,
    val row: Int,
    val col: Int,
)
