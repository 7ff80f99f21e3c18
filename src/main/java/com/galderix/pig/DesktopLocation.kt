/*
 * Snapshot of a resolved location with its label, region and country codes, timezone, source and
 * fetch time, plus an optional error.
 */
package com.galderix.pig

data class DesktopLocation(
    val latitude: Double?,
    val longitude: Double?,
    val label: String,
    val regionCode: String,
    val countryCode: String,
    val timezone: String?,
    val source: String,
    val fetchedAtMillis: Long,
    val error: String? = null
) {
    /**
     * True only when both latitude and longitude are set.
     */
    val hasCoordinates: Boolean
        get() = latitude != null && longitude != null
}
