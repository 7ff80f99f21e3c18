/*
 * Four phases declared in the order Morning, DaySunset, Night, Overnight, which ordinals follow.
 */
package com.galderix.pig

enum class SeasonalBackgroundPhase {
    Morning,
    DaySunset,
    Night,
    Overnight,
}
