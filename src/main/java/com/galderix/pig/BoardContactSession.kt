/*
 * Tracks one drag at a time: geometryChanged and begin update state, and finish turns a drag that
 * is still valid into an edge move. A change of geometry during the drag, a call to cancel, or no
 * geometry at begin discards the drag, and each begin yields at most one move.
 */
package com.galderix.pig

import com.galderix.pig.game.EdgeMove

class BoardContactSession {
    private var geometry: BoardContactGeometry? = null
    private var start: Pair<Float, Float>? = null
    private var invalidated = true

    fun geometryChanged(value: BoardContactGeometry) {
        // Only a different geometry voids the drag, so resending an equal value keeps it.
        if (geometry != value) invalidated = true
        geometry = value
    }

    fun begin(x: Float, y: Float) {
        start = x to y
        invalidated = geometry == null
    }

    fun cancel() { start = null; invalidated = true }

    fun finish(x: Float, y: Float): EdgeMove? {
        val origin = start ?: return null
        start = null
        if (invalidated) return null
        invalidated = true
        val current = geometry ?: return null
        if (!current.width.isFinite() || !current.height.isFinite() || !current.windowX.isFinite() ||
            !current.windowY.isFinite() || !current.edgeInset.isFinite() ||
            !current.verticalInset.isFinite() || !current.verticalBias.isFinite()) return null
        // For example, 400 by 600 with insets 20 and 40 and bias 0.5 gives a 360 square at left 20
        // and top 120.
        val boardSize = minOf(
            current.width - current.edgeInset * 2f,
            current.height - current.verticalInset * 2f
        )
        if (!boardSize.isFinite() || boardSize <= 0f) return null
        return edgeMoveForDotDrag(
            origin.first,
            origin.second,
            x,
            y,
            current.side,
            (current.width - boardSize) * 0.5f,
            (current.height - boardSize) * current.verticalBias,
            boardSize
        )
    }
}
