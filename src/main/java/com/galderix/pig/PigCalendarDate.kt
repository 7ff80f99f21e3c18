package com.galderix.pig

/**
 * Compares by year, then month, then day, so dates can form the ranges of the theme schedule.
 */
data class PigCalendarDate(
    val year: Int,
    val month: Int,
    val day: Int,
) : Comparable<PigCalendarDate> {
    override fun compareTo(other: PigCalendarDate): Int =
        compareValuesBy(this, other, PigCalendarDate::year, PigCalendarDate::month, PigCalendarDate::day)
}
