// Stand-in data for PIG's stand-in server (a stand-in, not the real services' data): the places,
// weather observations and radar sites from pig-stubs/world.json, the APOD days, and switches that
// make a service answer with its error form. Tests may change it while the server runs.
package com.galderix.pig.stubs

import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
data class Place(
    val id: String, val ip: String, val city: String, val region: String, val regionCode: String,
    val country: String, val countryCode: String, val lat: Double, val lon: Double, val timezone: String,
)

/** One observation in Open-Meteo's default units (C, km/h); times are local to [timezone]. */
@Serializable
data class Observation(
    val lat: Double, val lon: Double, val timezone: String, val time: String,
    val temperatureC: Double, val weatherCode: Int, val windKmh: Double, val windDirection: Double,
    val isDay: Int, val maxC: Double, val minC: Double, val sunrise: String, val sunset: String,
)

@Serializable
data class RadarSite(val id: String, val lat: Double, val lon: Double, val loop: Boolean = true)

@Serializable
private class World(
    val here: String, val places: List<Place>, val weather: List<Observation>, val radarSites: List<RadarSite>,
)

/** What the APOD service knows about one day; [metadata]/[page] false answer 404, [imagesOk] false breaks its images. */
data class ApodDay(
    val date: String,
    val mediaType: String = "image",
    val url: String?,
    val hdurl: String?,
    val thumbnailUrl: String? = null,
    val metadata: Boolean = true,
    val page: Boolean = true,
    val imagesOk: Boolean = true,
) {
    val title get() = "Stand-in sky of $date"

    companion object {
        const val Uploads = "https://science.nasa.gov/wp-content/uploads/apod/"
        fun slug(date: String) = date.substring(2, 4) + date.substring(5, 7) + date.substring(8, 10)
        fun standard(date: String) = ApodDay(date, url = "$Uploads${slug(date)}.jpg", hdurl = "$Uploads${slug(date)}_hd.jpg")
        fun video(date: String) = ApodDay(
            date, "video", url = "https://www.youtube.com/embed/PIG${slug(date)}", hdurl = null,
            thumbnailUrl = "https://img.youtube.com/vi/PIG${slug(date)}/0.jpg",
        )
    }
}

object StandInData {
    /** Id of the place the IP location services report for this machine (PIG_STUB_PLACE overrides). */
    @Volatile var here = ""
    val places = ConcurrentHashMap<String, Place>()
    val weather = CopyOnWriteArrayList<Observation>()
    val radarSites = CopyOnWriteArrayList<RadarSite>()
    /** Days that differ from [ApodDay.standard]. */
    val apodDays = ConcurrentHashMap<String, ApodDay>()
    /** Hosts that answer with their service's error form. */
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()

    init { reset() }

    fun reset() {
        val text = javaClass.getResourceAsStream("/pig-stubs/world.json")!!.use { it.readBytes().decodeToString() }
        val world = Json { ignoreUnknownKeys = true }.decodeFromString(World.serializer(), text)
        here = System.getenv("PIG_STUB_PLACE")?.takeIf { it.isNotBlank() } ?: world.here
        places.clear(); world.places.associateByTo(places) { it.id }
        weather.clear(); weather.addAll(world.weather)
        radarSites.clear(); radarSites.addAll(world.radarSites)
        apodDays.clear(); failing.clear()
    }

    fun herePlace(): Place = places[here] ?: error("No stand-in place '$here'")

    fun apodDay(date: String): ApodDay? {
        val day = runCatching { LocalDate.parse(date) }.getOrNull() ?: return null
        // APOD starts on 1995-06-16 and has nothing after today (UTC).
        if (day < LocalDate.of(1995, 6, 16) || day > LocalDate.now(ZoneOffset.UTC)) return null
        return apodDays[date] ?: ApodDay.standard(date)
    }
}

/** Great-circle distance in km. */
fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val rad = Math.PI / 180
    val h = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lon2 - lon1) * rad / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(h.coerceIn(0.0, 1.0)))
}
