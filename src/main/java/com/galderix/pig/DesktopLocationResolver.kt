/*
 * Works out the machine's approximate location from its public IP address and caches the result
 * for an hour in the user's Java Preferences. resolveDesktopLocation first reads the cache and
 * returns it while it is still fresh. Otherwise it asks ipapi.co, falls back to ipwho.is if that
 * throws, stamps the fetch time and saves the result. The JSON helpers read both replies
 * leniently, so a missing field becomes null instead of an exception. sameAreaAs lets callers
 * compare a stored location with new coordinates.
 */
package com.galderix.pig

import java.net.URL
import java.util.Locale
import java.util.prefs.Preferences
import kotlin.math.abs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * One hour in milliseconds: 60 × 60 × 1,000 = 3,600,000.
 */
private const val LocationCacheMillis = 60L * 60L * 1_000L
private val LocationUserAgent = pigDesktopUserAgent("Location")

internal fun resolveDesktopLocation(forceRefresh: Boolean = false): DesktopLocation {
    val prefs = locationPreferences()
    val cached = loadCachedDesktopLocation(prefs)
    // forceRefresh skips the freshness test. A cache with no saved timestamp reads back as 0, so
    // it is always stale.
    if (
        !forceRefresh &&
        cached != null &&
        System.currentTimeMillis() - cached.fetchedAtMillis < LocationCacheMillis
    ) {
        return cached
    }

    // ipwho.is is tried only when the ipapi.co call throws. Both fetchers return fetchedAtMillis
    // 0, so the real time is set here, and only a successful result is saved.
    return runCatching { fetchIpApiLocation() }
        .recoverCatching { fetchIpWhoIsLocation() }
        .map { it.copy(fetchedAtMillis = System.currentTimeMillis()) }
        .onSuccess { saveDesktopLocation(prefs, it) }
        .getOrElse {
            // On failure, the stale cache is returned with its old timestamp, so the next call
            // retries. With no cache, a placeholder with fetchedAtMillis 0 is returned. Either
            // way, error carries the error text.
            cached?.copy(error = it.desktopLocationSummary()) ?: DesktopLocation(
                latitude = null,
                longitude = null,
                label = "Finding location",
                regionCode = "",
                countryCode = "",
                timezone = null,
                source = "Location",
                fetchedAtMillis = 0L,
                error = it.desktopLocationSummary()
            )
        }
}

/**
 * Returns false if any of the four coordinates is null. The bounds are strict, in degrees on each
 * axis: 40.00 against 40.03 counts as the same area, but 40.00 against 40.10 does not.
 */
internal fun DesktopLocation.sameAreaAs(latitude: Double?, longitude: Double?): Boolean {
    val currentLatitude = this.latitude ?: return false
    val currentLongitude = this.longitude ?: return false
    val otherLatitude = latitude ?: return false
    val otherLongitude = longitude ?: return false
    return abs(currentLatitude - otherLatitude) < 0.05 && abs(currentLongitude - otherLongitude) < 0.05
}

/**
 * Loading and saving both use this node, so the cache is shared by every call for the current OS
 * user.
 */
private fun locationPreferences(): Preferences =
    Preferences.userRoot().node("com/galderix/pig/desktop-location")

/**
 * A missing or blank label marks an empty cache and gives null. Coordinates saved as NaN come back
 * as null. With no stored time, fetchedAtMillis is 0 and the entry counts as stale.
 */
private fun loadCachedDesktopLocation(prefs: Preferences): DesktopLocation? {
    val latitude = prefs.getDouble("latitude", Double.NaN).takeUnless { it.isNaN() }
    val longitude = prefs.getDouble("longitude", Double.NaN).takeUnless { it.isNaN() }
    val label = prefs.get("label", "").takeIf { it.isNotBlank() } ?: return null
    val regionCode = prefs.get("regionCode", "")
    val countryCode = prefs.get("countryCode", "")
    val timezone = prefs.get("timezone", "").takeIf { it.isNotBlank() }
    val source = prefs.get("source", "Cached Location")
    val fetchedAtMillis = prefs.getLong("fetchedAtMillis", 0L)
    return DesktopLocation(
        latitude = latitude,
        longitude = longitude,
        label = label,
        regionCode = regionCode,
        countryCode = countryCode,
        timezone = timezone,
        source = source,
        fetchedAtMillis = fetchedAtMillis
    )
}

/**
 * Null coordinates are stored as NaN and a null timezone as an empty string, matching what the
 * loader turns back into null. The error field is not saved.
 */
private fun saveDesktopLocation(prefs: Preferences, location: DesktopLocation) {
    prefs.putDouble("latitude", location.latitude ?: Double.NaN)
    prefs.putDouble("longitude", location.longitude ?: Double.NaN)
    prefs.put("label", location.label)
    prefs.put("regionCode", location.regionCode)
    prefs.put("countryCode", location.countryCode)
    prefs.put("timezone", location.timezone.orEmpty())
    prefs.put("source", location.source)
    prefs.putLong("fetchedAtMillis", location.fetchedAtMillis)
}

/**
 * Throws when latitude or longitude is missing or not numeric, and that throw makes the caller try
 * ipwho.is.
 */
private fun fetchIpApiLocation(): DesktopLocation {
    val root = URL("https://ipapi.co/json/").readDesktopString(LocationUserAgent).desktopJsonObject()
    val latitude = root.desktopDoubleValue("latitude") ?: error("Location latitude unavailable")
    val longitude = root.desktopDoubleValue("longitude") ?: error("Location longitude unavailable")
    return DesktopLocation(
        latitude = latitude,
        longitude = longitude,
        label = locationLabel(
            city = root.desktopStringValue("city"),
            region = root.desktopStringValue("region_code") ?: root.desktopStringValue("region"),
            country = root.desktopStringValue("country_code") ?: root.desktopStringValue("country_name")
        ),
        regionCode = root.desktopStringValue("region_code").orEmpty(),
        countryCode = root.desktopStringValue("country_code").orEmpty().uppercase(Locale.US),
        timezone = root.desktopStringValue("timezone"),
        source = "IP location",
        fetchedAtMillis = 0L
    )
}

private fun fetchIpWhoIsLocation(): DesktopLocation {
    val root = URL("https://ipwho.is/").readDesktopString(LocationUserAgent).desktopJsonObject()
    // Only an explicit false fails here. A reply with no success flag goes on to the coordinate
    // checks.
    if (root.booleanValue("success") == false) {
        error(root.desktopStringValue("message") ?: "Location lookup failed")
    }
    val latitude = root.desktopDoubleValue("latitude") ?: error("Location latitude unavailable")
    val longitude = root.desktopDoubleValue("longitude") ?: error("Location longitude unavailable")
    // The timezone is a nested object read through its id. If it is not an object, jsonObject
    // throws, and runCatching turns that into null.
    val timezone = runCatching {
        root.desktopObjectValue("timezone").desktopStringValue("id")
    }.getOrNull()
    return DesktopLocation(
        latitude = latitude,
        longitude = longitude,
        label = locationLabel(
            city = root.desktopStringValue("city"),
            region = root.desktopStringValue("region_code") ?: root.desktopStringValue("region"),
            country = root.desktopStringValue("country_code") ?: root.desktopStringValue("country")
        ),
        regionCode = root.desktopStringValue("region_code").orEmpty(),
        countryCode = root.desktopStringValue("country_code").orEmpty().uppercase(Locale.US),
        timezone = timezone,
        source = "IP location",
        fetchedAtMillis = 0L
    )
}

/**
 * Blank parts count as missing, and a city pairs with the region before the country. For example,
 * city "Lyon" with a blank region and country "FR" gives "Lyon, FR". A region with no city and no
 * country is dropped and gives "Current location".
 */
private fun locationLabel(city: String?, region: String?, country: String?): String {
    val cityPart = city?.takeIf { it.isNotBlank() }
    val regionPart = region?.takeIf { it.isNotBlank() }
    val countryPart = country?.takeIf { it.isNotBlank() }
    return when {
        cityPart != null && regionPart != null -> "$cityPart, $regionPart"
        cityPart != null && countryPart != null -> "$cityPart, $countryPart"
        cityPart != null -> cityPart
        regionPart != null && countryPart != null -> "$regionPart, $countryPart"
        countryPart != null -> countryPart
        else -> "Current location"
    }
}

internal fun String.desktopJsonObject(): JsonObject =
    Json.parseToJsonElement(this).jsonObject

/**
 * A missing key gives an empty object, so a chained desktopStringValue returns null. A present
 * value that is not an object still throws.
 */
internal fun JsonObject.desktopObjectValue(key: String): JsonObject =
    this[key]?.jsonObject ?: JsonObject(emptyMap())

/**
 * A JSON null gives null, and a number comes back as its text. An object or array value makes
 * jsonPrimitive throw.
 */
internal fun JsonObject.desktopStringValue(key: String): String? =
    this[key]?.jsonPrimitive?.contentOrNull

/**
 * Text that does not parse as a number gives null.
 */
internal fun JsonObject.desktopDoubleValue(key: String): Double? =
    this[key]?.jsonPrimitive?.doubleOrNull

private fun JsonObject.booleanValue(key: String): Boolean? =
    this[key]?.jsonPrimitive?.booleanOrNull

/**
 * Used as the error text. If the message is null or blank, the class's simple name is used
 * instead, or an empty string when the class has none.
 */
private fun Throwable.desktopLocationSummary(): String =
    message?.takeIf { it.isNotBlank() } ?: this::class.simpleName.orEmpty()
