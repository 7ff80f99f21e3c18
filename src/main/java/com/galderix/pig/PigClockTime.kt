package com.galderix.pig

/**
 * A wall-clock time of day, 24-hour, to the second.
 */
data class PigClockTime(
    val hour: Int,
    val minute: Int,
    val second: Int,
)
