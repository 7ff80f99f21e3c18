package com.galderix.pig

import com.galderix.pig.RemoteStandIns.requested
import com.galderix.pig.WeatherThemeConditionKind.Clear
import com.galderix.pig.WeatherThemeConditionKind.Cloudy
import com.galderix.pig.WeatherThemeConditionKind.Fog
import com.galderix.pig.WeatherThemeConditionKind.Hail
import com.galderix.pig.WeatherThemeConditionKind.Rain
import com.galderix.pig.WeatherThemeConditionKind.SevereStorm
import com.galderix.pig.WeatherThemeConditionKind.Snow
import com.galderix.pig.WeatherThemeConditionKind.Storm
import com.galderix.pig.WeatherThemeConditionKind.Windy
import com.galderix.pig.WeatherThemeSunlightPhase.Day
import com.galderix.pig.WeatherThemeSunlightPhase.Night
import com.galderix.pig.WeatherThemeSunlightPhase.Twilight
import com.galderix.pig.stubs.Observation
import com.galderix.pig.stubs.StandInData
import java.util.prefs.Preferences
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import org.junit.Before
import org.junit.Test

class RemoteWeatherLocationTest {
    /**
     * A getter, so each use reads the stored node that fresh() clears; the location test ages or
     * wipes its fetchedAtMillis through it.
     */
    private val locationPrefs get() = Preferences.userRoot().node("com/galderix/pig/desktop-location")

    @Before
    fun setUp() = RemoteStandIns.fresh()

    /** Changes the stand-in's Duluth observation and refreshes past the 15-minute weather cache. */
    private fun observe(change: (Observation) -> Observation): WeatherThemeSnapshot {
        val index = StandInData.weather.indexOfFirst { it.timezone == "America/Chicago" }
        StandInData.weather[index] = change(StandInData.weather[index])
        Preferences.userRoot().node("com/example/pig/weather-theme").putLong("fetchedAtMillis", 0L)
        return refreshWeatherSnapshot()
    }

    @Test
    fun weatherSnapshotShowsThePlaceAndItsObservation() {
        val snapshot = refreshWeatherSnapshot()
        assertEquals("Duluth, MN", snapshot.locationName)
        // world.json: 18.5 °C (max 21.0, min 9.5), 14.8 km/h from 250°, sun 05:41 to 20:52.
        assertEquals("65°", snapshot.temperatureText)
        // 18.5 °C is 65.3 °F, shown rounded; the high of 21.0 °C is 69.8 °F and the low of 9.5 °C
        // is 49.1 °F, giving 70 and 49.
        assertEquals("H 70° / L 49°", snapshot.highLowText)
        // 14.8 km/h is 9.2 mph, which windSpeedMph keeps and the text rounds to 9; 250° lies in
        // the W sector.
        assertEquals("Wind W 9 mph", snapshot.windText)
        assertEquals(9.2, snapshot.windSpeedMph)
        // 05:41 and 20:52 come out on a 12-hour clock.
        assertEquals("Sunrise 5:41 AM" to "Sunset 8:52 PM", snapshot.sunriseText to snapshot.sunsetText)
        assertEquals("Partly Cloudy" to Cloudy, snapshot.conditionDescription to snapshot.conditionKind)
        assertEquals(Day, snapshot.sunlightPhase)
        assertEquals("Open-Meteo + IP location", snapshot.providerName)
        assertEquals("", snapshot.error)
        // Same area within 15 minutes: the stored snapshot, without asking again.
        val asked = requested("api.open-meteo.com").size
        assertEquals(snapshot, refreshWeatherSnapshot())
        assertEquals(asked, requested("api.open-meteo.com").size)
    }

    /**
     * Each case goes through observe, so the cache never hides a change. 40.1 km/h is 24.9 mph and
     * stays Clear, while 40.2 km/h reaches 25.0 and turns code 0 Windy; the description keeps the
     * code's own name. Code 4 has no mapping and falls to Cloudy with the generic text. For the
     * compass, 16.1 km/h rounds to 10 mph; 22° stays N and 23° is NE, and 337° is NW while 338°
     * wraps back to N.
     */
    @Test
    fun weatherCodesAndWindMapToConditionsAndCompassPoints() {
        // 40.2 km/h is 25.0 mph, where clear and cloudy codes turn Windy; other codes ignore wind.
        listOf(
            Triple(0, 40.1, Clear to "Clear"), Triple(0, 40.2, Windy to "Clear"), Triple(2, 40.1, Cloudy to "Partly Cloudy"),
            Triple(3, 50.0, Windy to "Cloudy"), Triple(48, 60.0, Fog to "Fog"), Triple(57, 0.0, Rain to "Drizzle"),
            Triple(82, 60.0, Rain to "Rain"), Triple(86, 0.0, Snow to "Snow"), Triple(95, 0.0, Storm to "Thunderstorm"),
            Triple(96, 0.0, Hail to "Thunderstorm"), Triple(99, 0.0, SevereStorm to "Thunderstorm"),
            Triple(4, 0.0, Cloudy to "Current Weather"),
        ).forEach { (code, kmh, expected) ->
            val snapshot = observe { it.copy(weatherCode = code, windKmh = kmh) }
            // The message names the code and speed, so a failure shows which case broke.
            assertEquals(expected, snapshot.conditionKind to snapshot.conditionDescription, "code $code at $kmh km/h")
        }
        // Sectors are 45° wide and centred on their point.
        mapOf(22.0 to "N", 23.0 to "NE", 100.0 to "E", 180.0 to "S", 337.0 to "NW", 338.0 to "N").forEach { (degrees, point) ->
            assertEquals("Wind $point 10 mph", observe { it.copy(windDirection = degrees, windKmh = 16.1) }.windText)
        }
    }

    @Test
    fun sunlightIsTwilightWithin45MinutesOfSunriseAndSunset() {
        // With sunrise at 06:30 and sunset at 19:00, twilight runs from 05:45 to 07:15 and from
        // 18:15 to 19:45, both ends included; 05:44 and 19:46 are Night, and 07:16 and 18:14 are
        // Day.
        listOf(
            Triple("05:44", 0, Night), Triple("05:45", 0, Twilight), Triple("07:15", 1, Twilight), Triple("07:16", 1, Day),
            Triple("18:14", 1, Day), Triple("18:15", 1, Twilight), Triple("19:45", 0, Twilight), Triple("19:46", 0, Night),
        ).forEach { (time, isDay, phase) ->
            val snapshot = observe { it.copy(sunrise = "06:30", sunset = "19:00", time = time, isDay = isDay) }
            assertEquals(phase, snapshot.sunlightPhase, "at $time")
            // isDaylight follows the observation's isDay flag, not the phase: at 07:15 it is true
            // while the phase is still Twilight.
            assertEquals(isDay == 1, snapshot.isDaylight)
        }
        val midnight = observe { it.copy(sunrise = "00:05", sunset = "12:00") }
        // Hour 0 prints as 12 AM, and noon prints as 12 PM.
        assertEquals("Sunrise 12:05 AM" to "Sunset 12:00 PM", midnight.sunriseText to midnight.sunsetText)
    }

    @Test
    fun locationIsCachedForAnHourAndFallsBackToIpWhoIs() {
        val first = resolveDesktopLocation()
        assertEquals(listOf("Duluth, MN", "US", "America/Chicago", "IP location"),
            listOf(first.label, first.countryCode, first.timezone, first.source))
        assertTrue(first.fetchedAtMillis > 0)
        StandInData.here = "bergen"
        assertEquals(first, resolveDesktopLocation())
        assertEquals("Bergen, 46", resolveDesktopLocation(forceRefresh = true).label)
        // Older than an hour: asked again.
        locationPrefs.putLong("fetchedAtMillis", System.currentTimeMillis() - 3_601_000L)
        StandInData.here = "nome"
        assertEquals("Nome, AK", resolveDesktopLocation().label)
        // ipapi.co failing: ipwho.is answers, its timezone nested in an object.
        StandInData.failing += "ipapi.co"
        StandInData.here = "taveuni"
        val fallback = resolveDesktopLocation(forceRefresh = true)
        assertEquals(listOf("Waiyevo, N", "FJ", "Pacific/Fiji"), listOf(fallback.label, fallback.countryCode, fallback.timezone))
        assertTrue(requested("ipwho.is /").isNotEmpty())
        // Both failing: the stored place comes back, still with its old time, carrying the error.
        StandInData.failing += "ipwho.is"
        // copy keeps the fallback's fields, fetchedAtMillis included, and adds only the error from
        // the last provider.
        assertEquals(fallback.copy(error = "You've hit the monthly limit"), resolveDesktopLocation(forceRefresh = true))
        // Nothing stored either: the placeholder.
        locationPrefs.clear()
        val none = resolveDesktopLocation()
        assertEquals("Finding location" to 0L, none.label to none.fetchedAtMillis)
        assertNull(none.latitude)
        assertEquals("You've hit the monthly limit", none.error)
        // The weather theme shows that label and error and keeps its stored values.
        val weather = refreshWeatherSnapshot()
        assertEquals(listOf("Finding location", "You've hit the monthly limit", "--"),
            listOf(weather.locationName, weather.error, weather.temperatureText))
    }
}
