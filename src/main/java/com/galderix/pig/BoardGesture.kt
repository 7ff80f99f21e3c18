/*
 * Turns a drag between grid dots into an edge move. Both ends snap to the nearest dot only when
 * close enough, and the two dots must be orthogonal neighbours.
 */
package com.galderix.pig

import com.galderix.pig.game.EdgeMove
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.roundToInt

internal fun edgeMoveForDotDrag(
    startX: Float,
    startY: Float,
    endX: Float,
    endY: Float,
    side: Int,
    boardLeft: Float,
    boardTop: Float,
    boardSize: Float,
    dotToleranceInCells: Float = 0.38f
): EdgeMove? {
    if (
        side < 2 ||
        !boardSize.isFinite() ||
        boardSize <= 0f ||
        !boardLeft.isFinite() ||
        !boardTop.isFinite() ||
        !startX.isFinite() ||
        !startY.isFinite() ||
        !endX.isFinite() ||
        !endY.isFinite() ||
        !dotToleranceInCells.isFinite() ||
        dotToleranceInCells < 0f
    ) return null
    // A side of N dots has N-1 gaps, so side 5 over 400 gives a cell of 100.
    val cell = boardSize / (side - 1)
    if (!cell.isFinite() || cell <= 0f) return null

    fun nearestDot(x: Float, y: Float): Pair<Int, Int>? {
        val columnPosition = (x - boardLeft) / cell
        val rowPosition = (y - boardTop) / cell
        if (!columnPosition.isFinite() || !rowPosition.isFinite()) return null
        val column = columnPosition.roundToInt()
        val row = rowPosition.roundToInt()
        if (row !in 0 until side || column !in 0 until side) return null
        val dotX = boardLeft + column * cell
        val dotY = boardTop + row * cell
        val distance = hypot(x - dotX, y - dotY)
        // With cell 100 and the default tolerance, a point must lie within 38 of its rounded dot.
        // An offset of (310, 195) rounds to row 2, column 3 at a distance of about 11.
        return if (distance <= cell * dotToleranceInCells) row to column else null
    }

    val start = nearestDot(startX, startY) ?: return null
    val end = nearestDot(endX, endY) ?: return null
    val rowDelta = abs(end.first - start.first)
    val columnDelta = abs(end.second - start.second)
    // The dots must be exactly one step apart, so the same dot, diagonals and longer jumps give
    // null.
    if (rowDelta + columnDelta != 1) return null
    // When both dots share a row, the move gets true, that row and the smaller column; otherwise
    // it gets false, the smaller row and the column.
    return if (start.first == end.first) EdgeMove(true, start.first, minOf(start.second, end.second))
    else EdgeMove(false, minOf(start.first, end.first), start.second)
}
