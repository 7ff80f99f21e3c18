/*
 * Sizes layouts from the available space: it decides when a status sidebar appears and splits a
 * row into left, middle and right widths.
 */
package com.galderix.pig

/**
 * The size must be finite and at least 760 by 520, the width must be at least 0.8 of the height,
 * and the theme must be one of three.
 */
internal fun usesAdaptiveStatusSidebar(theme: PigBoardTheme, width: Float, height: Float): Boolean =
    width.isFinite() && height.isFinite() && width >= 760f && height >= 520f &&
        width / height >= 0.8f && theme in listOf(PigBoardTheme.Weather, PigBoardTheme.Terminal, PigBoardTheme.Arcade)

// Scales the ratios so the three segments fit within the width, capped at the given height.
internal fun pointerSegments(width: Float, height: Float, leftRatio: Float, rightRatio: Float, middleRatio: Float = 0f): PointerSegments {
    val availableWidth = if (width.isFinite()) maxOf(0f, width) else 0f
    val requested = if (height.isFinite()) maxOf(0f, height) else 0f
    val safeLeftRatio = if (leftRatio.isFinite()) maxOf(0f, leftRatio) else 0f
    val safeRightRatio = if (rightRatio.isFinite()) maxOf(0f, rightRatio) else 0f
    val safeMiddleRatio = if (middleRatio.isFinite()) maxOf(0f, middleRatio) else 0f
    val spans = safeLeftRatio + safeRightRatio + safeMiddleRatio
    // With width 400, height 100, ratios 1 and 1 and no middle, the scale is min(100, 200) = 100.
    // Each side gets 100 and the middle keeps the remaining 200.
    val scale = if (spans > 0f) minOf(requested, availableWidth / spans) else requested
    val leftWidth = scale * safeLeftRatio
    val rightWidth = minOf(availableWidth - leftWidth, scale * safeRightRatio)
    return PointerSegments(leftWidth, maxOf(0f, availableWidth - leftWidth - rightWidth), rightWidth, scale)
}
