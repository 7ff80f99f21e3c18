/*
 * Reads the local system clock in its default time zone and copies the current date and
 * time-of-day fields into the shared PigCalendarDate and PigClockTime types.
 */
package com.galderix.pig

import java.time.LocalDate
import java.time.LocalTime

fun currentPigCalendarDate(): PigCalendarDate {
    val date = LocalDate.now()
    return PigCalendarDate(
        year = date.year,
        month = date.monthValue,
        day = date.dayOfMonth,
    )
}

fun currentPigClockTime(): PigClockTime {
    val time = LocalTime.now()
    return PigClockTime(
        hour = time.hour,
        minute = time.minute,
        second = time.second,
    )
}
