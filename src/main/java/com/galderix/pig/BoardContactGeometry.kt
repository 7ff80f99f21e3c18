/*
 * Bundles the size, window offset, dots per side, insets and vertical bias used to place the
 * board.
 */
package com.galderix.pig

data class BoardContactGeometry(val width: Float, val height: Float, val windowX: Float, val windowY: Float, val side: Int, val edgeInset: Float, val verticalInset: Float, val verticalBias: Float)
