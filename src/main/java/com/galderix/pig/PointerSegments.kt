/*
 * Bundles four Float measures: leading, middle and trailing values plus a height.
 */
package com.galderix.pig

data class PointerSegments(
    val leading: Float,
    val middle: Float,
    val trailing: Float,
    val height: Float,
)
