/*
 * Supplies a weather snapshot for a desktop Compose theme. It fetches current conditions from
 * Open-Meteo and caches every displayed field in java.util.prefs. A composable first shows
 * whatever the cache holds, then refreshes off the main thread while its caller marks it active.
 * The refresh either reuses a cache under fifteen minutes old for the same area, or fetches and
 * rewrites every key. On any failure it returns the cached fields with an error string. The fetch
 * parses the JSON response and turns codes, numbers and ISO times into display text and theme
 * enums.
 */
package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.net.URL
import java.util.Locale
import java.util.prefs.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.math.roundToInt

@Composable
fun rememberWeatherThemeSnapshot(active: Boolean): WeatherThemeSnapshot {
    // The first composition reads the cache synchronously, so a value is shown before any network
    // work; remember keeps the state across recompositions.
    var weather by remember { mutableStateOf(loadCachedWeatherSnapshot()) }

    // Keyed on active, so the effect restarts whenever the flag changes. Only a change to true
    // triggers a refresh; while inactive, the last snapshot stays in place.
    LaunchedEffect(active) {
        if (active) {
            weather = withContext(Dispatchers.IO) {
                refreshWeatherSnapshot()
            }
        }
    }

    return weather
}

private val WeatherProviderName = "Open-Meteo"
/**
 * 15 × 60 × 1000 = 900,000 ms.
 */
private val WeatherCacheMillis = 15 * 60 * 1000L

private fun weatherPreferences(): Preferences {
    // Both the loader and the refresher read and write this same node, so the key names used below
    // must match in both directions.
    return Preferences.userRoot().node("com/example/pig/weather-theme")
}

private fun loadCachedWeatherSnapshot(): WeatherThemeSnapshot {
    val prefs = weatherPreferences()
    val savedConditionKind = runCatching {
        // With no saved key, valueOf("") throws, so a never-filled cache reports Rain.
        WeatherThemeConditionKind.valueOf(prefs.get("conditionKind", ""))
    }.getOrDefault(WeatherThemeConditionKind.Rain)
    val savedSunlightPhase = runCatching {
        WeatherThemeSunlightPhase.valueOf(prefs.get("sunlightPhase", ""))
    }.getOrElse {
        if (prefs.getBoolean("isDaylight", true)) {
            WeatherThemeSunlightPhase.Day
        } else {
            WeatherThemeSunlightPhase.Night
        }
    }

    return WeatherThemeSnapshot(
        locationName = prefs.get("locationName", "Finding location"),
        conditionDescription = prefs.get("conditionDescription", "Current Weather"),
        temperatureText = prefs.get("temperatureText", "--"),
        highLowText = prefs.get("highLowText", "H -- / L --"),
        windText = prefs.get("windText", "Wind --"),
        windSpeedMph = prefs.getDouble("windSpeedMph", 7.0),
        windDirectionDegrees = prefs.getDouble("windDirectionDegrees", Double.NaN).takeIf { !it.isNaN() },
        sunriseText = prefs.get("sunriseText", "Sunrise --"),
        sunsetText = prefs.get("sunsetText", "Sunset --"),
        providerName = prefs.get("providerName", WeatherProviderName),
        isDaylight = prefs.getBoolean("isDaylight", true),
        sunlightPhase = savedSunlightPhase,
        conditionKind = savedConditionKind,
        fetchedAtText = prefs.get("fetchedAtText", "Updating"),
        error = prefs.get("error", ""),
    )
}

internal fun refreshWeatherSnapshot(): WeatherThemeSnapshot {
    val prefs = weatherPreferences()
    val location = resolveDesktopLocation()
    if (!location.hasCoordinates) {
        val error = location.error ?: "Location unavailable"
        prefs.put("error", error)
        // Without coordinates, the error is persisted and the other cached fields are returned,
        // with the current location label shown in place of the cached one.
        return loadCachedWeatherSnapshot().copy(
            locationName = location.label,
            providerName = WeatherProviderName,
            error = error,
        )
    }

    val lastFetchedAt = prefs.getLong("fetchedAtMillis", 0L)
    val cachedLatitude = prefs.getDouble("latitude", Double.NaN).takeIf { !it.isNaN() }
    val cachedLongitude = prefs.getDouble("longitude", Double.NaN).takeIf { !it.isNaN() }
    // A fetch time of 0 (never fetched) makes the difference huge, so there is no cache hit. A
    // fetch 10 minutes ago gives 600,000 < 900,000, so the cache is used if sameAreaAs also holds.
    val hasUsableCache = System.currentTimeMillis() - lastFetchedAt < WeatherCacheMillis &&
        location.sameAreaAs(cachedLatitude, cachedLongitude)
    if (hasUsableCache) {
        // The location has coordinates again, so an error stored while it had none is cleared.
        prefs.put("error", "")
        return loadCachedWeatherSnapshot()
    }

    // Any Throwable from fetching or parsing is caught. Only the error key is written, so
    // fetchedAtMillis keeps its old value and the next refresh tries the network again.
    return try {
        val fresh = fetchOpenMeteoWeatherSnapshot(location)
        prefs.put("locationName", fresh.locationName)
        prefs.put("conditionDescription", fresh.conditionDescription)
        prefs.put("temperatureText", fresh.temperatureText)
        prefs.put("highLowText", fresh.highLowText)
        prefs.put("windText", fresh.windText)
        prefs.putDouble("windSpeedMph", fresh.windSpeedMph)
        // Stores NaN for a missing direction, matching the takeIf in the loader.
        prefs.putDouble("windDirectionDegrees", fresh.windDirectionDegrees ?: Double.NaN)
        prefs.put("sunriseText", fresh.sunriseText)
        prefs.put("sunsetText", fresh.sunsetText)
        prefs.put("providerName", fresh.providerName)
        prefs.putBoolean("isDaylight", fresh.isDaylight)
        prefs.put("sunlightPhase", fresh.sunlightPhase.name)
        prefs.put("conditionKind", fresh.conditionKind.name)
        prefs.put("fetchedAtText", fresh.fetchedAtText)
        prefs.put("error", "")
        // The coordinates are saved so the next refresh can test sameAreaAs against them.
        prefs.putDouble("latitude", location.latitude ?: Double.NaN)
        prefs.putDouble("longitude", location.longitude ?: Double.NaN)
        prefs.putLong("fetchedAtMillis", System.currentTimeMillis())
        fresh
    } catch (error: Throwable) {
        val errorText = error.toErrorSummary()
        prefs.put("error", errorText)
        loadCachedWeatherSnapshot().copy(error = errorText)
    }
}

private fun fetchOpenMeteoWeatherSnapshot(location: DesktopLocation): WeatherThemeSnapshot {
    // error() throws IllegalStateException, which the caller's catch turns into a cached snapshot
    // with that message.
    val latitude = location.latitude ?: error("Location latitude unavailable")
    val longitude = location.longitude ?: error("Location longitude unavailable")
    val url = URL(
        "https://api.open-meteo.com/v1/forecast" +
            "?latitude=$latitude" +
            "&longitude=$longitude" +
            "&current=temperature_2m,weather_code,wind_speed_10m,wind_direction_10m,is_day" +
            "&daily=temperature_2m_max,temperature_2m_min,sunrise,sunset" +
            "&temperature_unit=fahrenheit" +
            "&wind_speed_unit=mph" +
            "&timezone=auto" +
            "&forecast_days=1",
    )

    // A non-object root, or a key holding the wrong JSON type, throws here or in the helpers
    // below. The refresher's catch handles that.
    val root = Json.parseToJsonElement(url.readWeatherString()).jsonObject
    val current = root.objectValue("current")
    val daily = root.objectValue("daily")
    // Missing values fall back to defaults. Code 3 gives Cloudy and "Cloudy", a missing
    // temperature becomes NaN and shows as "--", and a missing wind speed counts as 0.
    val weatherCode = current.intValue("weather_code") ?: 3
    val temperature = current.doubleValue("temperature_2m") ?: Double.NaN
    val windSpeed = current.doubleValue("wind_speed_10m") ?: 0.0
    val windDirection = current.doubleValue("wind_direction_10m")
    val high = daily.arrayDoubleValue("temperature_2m_max") ?: Double.NaN
    val low = daily.arrayDoubleValue("temperature_2m_min") ?: Double.NaN
    val sunrise = daily.arrayStringValue("sunrise").orEmpty()
    val sunset = daily.arrayStringValue("sunset").orEmpty()
    // is_day arrives as an integer; any nonzero value counts as daytime, and a missing value is
    // treated as day.
    val isDay = current.intValue("is_day")?.let { it != 0 } ?: true
    val conditionKind = weatherCodeKind(weatherCode, windSpeed)

    return WeatherThemeSnapshot(
        locationName = location.label,
        conditionDescription = weatherCodeDescription(weatherCode),
        temperatureText = temperature.weatherDegrees(),
        highLowText = "H ${high.weatherDegrees()} / L ${low.weatherDegrees()}",
        windText = "Wind ${windCompass(windDirection)} ${windSpeed.roundToInt()} mph",
        windSpeedMph = windSpeed,
        windDirectionDegrees = windDirection,
        sunriseText = "Sunrise ${sunEventTime(sunrise)}",
        sunsetText = "Sunset ${sunEventTime(sunset)}",
        providerName = "$WeatherProviderName + ${location.source}",
        isDaylight = isDay,
        sunlightPhase = weatherSunlightPhase(
            currentTime = current.stringValue("time").orEmpty(),
            sunrise = sunrise,
            sunset = sunset,
            isDaylight = isDay,
        ),
        conditionKind = conditionKind,
        fetchedAtText = "Updated just now",
    )
}

private fun URL.readWeatherString(): String {
    // Connects within 16 s and reads within 20 s; a timeout surfaces as an exception to the
    // refresher.
    return readDesktopString(
        userAgent = pigDesktopUserAgent("Weather Board Theme"),
        connectTimeoutMillis = 16_000,
        readTimeoutMillis = 20_000,
    )
}

private fun weatherCodeKind(code: Int, windSpeedMph: Double): WeatherThemeConditionKind {
    return when (code) {
        // The 25 mph threshold only overrides codes 0–3. For example, code 2 at 30 mph gives
        // Windy, while code 61 at 30 mph stays Rain.
        0 -> if (windSpeedMph >= 25.0) WeatherThemeConditionKind.Windy else WeatherThemeConditionKind.Clear
        1, 2, 3 -> if (windSpeedMph >= 25.0) WeatherThemeConditionKind.Windy else WeatherThemeConditionKind.Cloudy
        45, 48 -> WeatherThemeConditionKind.Fog
        51, 53, 55, 56, 57, 61, 63, 65, 66, 67, 80, 81, 82 -> WeatherThemeConditionKind.Rain
        71, 73, 75, 77, 85, 86 -> WeatherThemeConditionKind.Snow
        95 -> WeatherThemeConditionKind.Storm
        96 -> WeatherThemeConditionKind.Hail
        99 -> WeatherThemeConditionKind.SevereStorm
        else -> WeatherThemeConditionKind.Cloudy
    }
}

private fun weatherCodeDescription(code: Int): String {
    return when (code) {
        0 -> "Clear"
        1 -> "Mainly Clear"
        2 -> "Partly Cloudy"
        3 -> "Cloudy"
        45, 48 -> "Fog"
        51, 53, 55, 56, 57 -> "Drizzle"
        61, 63, 65, 66, 67, 80, 81, 82 -> "Rain"
        71, 73, 75, 77, 85, 86 -> "Snow"
        95, 96, 99 -> "Thunderstorm"
        else -> "Current Weather"
    }
}

private fun Double.weatherDegrees(): String {
    return if (isNaN()) "--" else "${roundToInt()}°"
}

private fun windCompass(direction: Double?): String {
    if (direction == null || direction.isNaN()) return "--"
    val points = listOf("N", "NE", "E", "SE", "S", "SW", "W", "NW")
    // Splits the circle into eight 45° sectors centred on each point. 350° gives
    // (372.5/45).toInt() = 8, which % 8 is 0 (N), and 100° gives 2 (E). A negative remainder from
    // inputs below −22.5 is clamped to 0 by coerceIn.
    val index = (((direction + 22.5) / 45.0).toInt() % points.size)
        .coerceIn(0, points.lastIndex)
    return points[index]
}

private fun sunEventTime(value: String): String {
    // Expects an ISO local date-time. An empty string or one without "T" yields "", which fails
    // the length check and gives "--".
    val timePart = value.substringAfter("T", "")
    if (timePart.length < 5) return "--"
    val time = timePart.substring(0, 5)
    val hour = time.substringBefore(":").toIntOrNull() ?: return "--"
    val minute = time.substringAfter(":").toIntOrNull() ?: return "--"
    val marker = if (hour >= 12) "PM" else "AM"
    // Converts 24-hour time to 12-hour. "…T18:07" gives 6:07 PM, and "…T00:30" gives 12:30 AM.
    val localHour = when (hour % 12) {
        0 -> 12
        else -> hour % 12
    }
    // Locale.US fixes the digits and format regardless of the desktop locale.
    return "%d:%02d %s".format(Locale.US, localHour, minute, marker)
}

private fun weatherSunlightPhase(
    currentTime: String,
    sunrise: String,
    sunset: String,
    isDaylight: Boolean,
): WeatherThemeSunlightPhase {
    val current = isoLocalMinutes(currentTime)
    val sunriseMinutes = isoLocalMinutes(sunrise)
    val sunsetMinutes = isoLocalMinutes(sunset)
    if (current != null && sunriseMinutes != null && sunsetMinutes != null) {
        // Twilight covers 45 minutes either side of sunrise or sunset, and it wins over
        // isDaylight. With sunset at 1140 (19:00), a current time of 1170 falls in dusk.
        val inDawn = current in (sunriseMinutes - 45)..(sunriseMinutes + 45)
        val inDusk = current in (sunsetMinutes - 45)..(sunsetMinutes + 45)
        if (inDawn || inDusk) return WeatherThemeSunlightPhase.Twilight
    }
    // If any time fails to parse, the phase comes only from the is_day flag.
    return if (isDaylight) WeatherThemeSunlightPhase.Day else WeatherThemeSunlightPhase.Night
}

private fun isoLocalMinutes(value: String): Int? {
    // Parses the same "THH:MM" layout as sunEventTime into minutes since midnight; "T06:15" gives
    // 375, and an unparsable input gives null.
    val timePart = value.substringAfter("T", "")
    if (timePart.length < 5) return null
    val time = timePart.substring(0, 5)
    val hour = time.substringBefore(":").toIntOrNull() ?: return null
    val minute = time.substringAfter(":").toIntOrNull() ?: return null
    return hour * 60 + minute
}

private fun JsonObject.objectValue(key: String): JsonObject {
    // A missing section becomes an empty object, so each later lookup returns null and the
    // caller's defaults apply.
    return this[key]?.jsonObject ?: JsonObject(emptyMap())
}

private fun JsonObject.stringValue(key: String): String? {
    return this[key]?.jsonPrimitive?.content
}

private fun JsonObject.intValue(key: String): Int? {
    return this[key]?.jsonPrimitive?.intOrNull
}

private fun JsonObject.doubleValue(key: String): Double? {
    return this[key]?.jsonPrimitive?.doubleOrNull
}

private fun JsonObject.arrayValue(key: String): List<JsonElement> {
    return this[key]?.jsonArray ?: emptyList()
}

private fun JsonObject.arrayStringValue(key: String): String? {
    // Only the first array element is read, which matches the forecast_days=1 request.
    return arrayValue(key).firstOrNull()?.jsonPrimitive?.content
}

private fun JsonObject.arrayDoubleValue(key: String): Double? {
    return arrayValue(key).firstOrNull()?.jsonPrimitive?.doubleOrNull
}

private fun Throwable.toErrorSummary(): String {
    // A message-less exception is reported by its class name, for example
    // "SocketTimeoutException".
    return message?.takeIf { it.isNotBlank() } ?: this::class.simpleName.orEmpty()
}
