/*
 * Enumerates nine holiday and seasonal kinds of turn pointer.
 */
package com.galderix.pig

internal enum class HolidayTurnPointerKind {
    StPatricksDay,
    Spring,
    Summer,
    Fall,
    Halloween,
    Winter,
    WinterAlt,
    NewYears,
    Olympics;
}
