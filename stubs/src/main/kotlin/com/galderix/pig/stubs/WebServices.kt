// Stand-in web services for PIG (a stand-in, not the real APIs): ipapi.co, ipwho.is, Open-Meteo
// forecast, NASA APOD (science.nasa.gov + video thumbnails), NWS points, NWS radar loops and OSM
// tiles, each answered from StandInData in the shape of the real service's JSON, HTML or image.
package com.galderix.pig.stubs

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** A JSON object from pairs; null values are left out. */
fun obj(vararg pairs: Pair<String, Any?>) = JsonObject(pairs.filter { it.second != null }.associate { it.first to json(it.second) })

fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is List<*> -> JsonArray(value.map(::json))
    else -> JsonPrimitive(value.toString())
}

object WebServices {
    private val notFound = textRes(404, "<html><body>Not Found</body></html>", "text/html")

    /** The error each service gives when its switch in [StandInData.failing] is on. */
    fun failure(host: String): Res = when (host) {
        "ipapi.co" -> jsonRes(obj("error" to true, "reason" to "RateLimited", "message" to "Too many rapid requests."), 429)
        "ipwho.is" -> jsonRes(obj("success" to false, "message" to "You've hit the monthly limit"))
        else -> textRes(503, "Service Unavailable")
    }

    /**
     * Unlike ipapi.co, which reports on the caller's own address and also serves /{ip}/json, this
     * answers only /json (a trailing slash is allowed), always with StandInData's here place
     * whoever asks; any other path gets the HTML 404.
     */
    fun ipApi(req: Req): Res {
        if (req.path.trimEnd('/') != "/json") return notFound
        val place = StandInData.herePlace()
        val zone = ZoneId.of(place.timezone)
        return jsonRes(obj(
            "ip" to place.ip, "city" to place.city, "region" to place.region, "region_code" to place.regionCode,
            "country" to place.countryCode, "country_name" to place.country, "country_code" to place.countryCode,
            "latitude" to place.lat, "longitude" to place.lon, "timezone" to place.timezone,
            "utc_offset" to offsetOf(zone).replace(":", ""),
        ))
    }

    fun ipWhoIs(req: Req): Res {
        val ip = req.path.trim('/')
        // Unlike ipwho.is, which looks up any public address, only the ip values of
        // StandInData.places are known here, and the answer carries a subset of the real fields
        // with "type" always IPv4.
        val place = if (ip.isEmpty()) StandInData.herePlace() else StandInData.places.values.firstOrNull { it.ip == ip }
            ?: return jsonRes(obj("ip" to ip, "success" to false, "message" to "Invalid IP address"))
        val zone = ZoneId.of(place.timezone)
        return jsonRes(obj(
            "ip" to place.ip, "success" to true, "type" to "IPv4", "country" to place.country,
            "country_code" to place.countryCode, "region" to place.region, "region_code" to place.regionCode,
            "city" to place.city, "latitude" to place.lat, "longitude" to place.lon,
            "timezone" to obj(
                "id" to place.timezone, "utc" to offsetOf(zone),
                "abbr" to ZonedDateTime.now(zone).format(DateTimeFormatter.ofPattern("zzz", Locale.US)),
            ),
        ))
    }

    private val currentUnits = mapOf("temperature_2m" to "T", "weather_code" to "wmo code", "wind_speed_10m" to "W",
        "wind_direction_10m" to "°", "is_day" to "")
    private val dailyUnits = mapOf("temperature_2m_max" to "T", "temperature_2m_min" to "T", "sunrise" to "iso8601",
        "sunset" to "iso8601")
    private val windUnits = mapOf("kmh" to (1.0 to "km/h"), "mph" to (1.609344 to "mp/h"), "ms" to (3.6 to "m/s"),
        "kn" to (1.852 to "kn"))

    fun openMeteo(req: Req): Res {
        if (req.path != "/v1/forecast") return jsonRes(obj("error" to true, "reason" to "Not Found"), 404)
        val q = req.query
        fun bad(reason: String) = jsonRes(obj("error" to true, "reason" to reason), 400)
        val lat = q["latitude"]?.toDoubleOrNull()?.takeIf { it in -90.0..90.0 }
            ?: return bad("Latitude must be in range of -90 to 90°. Given: ${q["latitude"]}.")
        val lon = q["longitude"]?.toDoubleOrNull()?.takeIf { it in -180.0..180.0 }
            ?: return bad("Longitude must be in range of -180 to 180°. Given: ${q["longitude"]}.")
        val current = q["current"].orEmpty().split(',').filter { it.isNotEmpty() }
        val daily = q["daily"].orEmpty().split(',').filter { it.isNotEmpty() }
        (current.filter { it !in currentUnits } + daily.filter { it !in dailyUnits }).firstOrNull()?.let {
            return bad("Cannot initialize WeatherVariable from invalid String value $it")
        }
        val fahrenheit = when (q["temperature_unit"] ?: "celsius") {
            "celsius" -> false; "fahrenheit" -> true; else -> return bad("Invalid temperature_unit")
        }
        val (windDivisor, windUnit) = windUnits[q["wind_speed_unit"] ?: "kmh"] ?: return bad("Invalid wind_speed_unit")
        val days = (q["forecast_days"] ?: "7").toIntOrNull()?.takeIf { it in 1..16 }
            ?: return bad("Forecast days is invalid. Allowed range 0 to 16.")
        // Open-Meteo answers any valid coordinate from its model grid; here only the nearest
        // stored observation within 150 km answers, otherwise a 400, and the reply echoes that
        // observation's own lat/lon.
        val obs = StandInData.weather.minByOrNull { distanceKm(lat, lon, it.lat, it.lon) }
            ?.takeIf { distanceKm(lat, lon, it.lat, it.lon) <= 150 }
            ?: return bad("The stand-in has no weather within 150 km of $lat,$lon")
        val obsZone = ZoneId.of(obs.timezone)
        val zone = when (val tz = q["timezone"] ?: "GMT") {
            "auto" -> obsZone
            else -> runCatching { ZoneId.of(tz) }.getOrNull() ?: return bad("Invalid timezone")
        }
        val today = LocalDate.now(obsZone)
        fun at(date: LocalDate, time: String) = ZonedDateTime.of(date, LocalTime.parse(time), obsZone)
            .withZoneSameInstant(zone).toLocalDateTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm"))
        fun temperature(c: Double) = round1(if (fahrenheit) c * 9 / 5 + 32 else c)
        fun unit(u: String) = when (u) { "T" -> if (fahrenheit) "°F" else "°C"; "W" -> windUnit; else -> u }
        val currentValues = mapOf(
            "temperature_2m" to temperature(obs.temperatureC), "weather_code" to obs.weatherCode,
            "wind_speed_10m" to round1(obs.windKmh / windDivisor), "wind_direction_10m" to obs.windDirection.roundToInt(),
            "is_day" to obs.isDay,
        )
        val dates = (0 until days).map { today.plusDays(it.toLong()) }
        // Every forecast day repeats the observation's single max and min and the same sunrise and
        // sunset clock times, unlike the real forecast, whose values change from day to day.
        fun dailyValues(field: String) = dates.map { date ->
            when (field) {
                "temperature_2m_max" -> temperature(obs.maxC); "temperature_2m_min" -> temperature(obs.minC)
                "sunrise" -> at(date, obs.sunrise); else -> at(date, obs.sunset)
            }
        }
        val offset = zone.rules.getOffset(Instant.now())
        // generationtime_ms is a fixed 0.1, where the real service reports the time it actually
        // took.
        return jsonRes(obj(
            "latitude" to obs.lat, "longitude" to obs.lon, "generationtime_ms" to 0.1,
            "utc_offset_seconds" to offset.totalSeconds, "timezone" to zone.id,
            "timezone_abbreviation" to ZonedDateTime.now(zone).format(DateTimeFormatter.ofPattern("zzz", Locale.US)),
            "current_units" to current.takeIf { it.isNotEmpty() }?.let { fields ->
                JsonObject(mapOf("time" to json("iso8601"), "interval" to json("seconds")) + fields.associateWith { json(unit(currentUnits.getValue(it))) })
            },
            "current" to current.takeIf { it.isNotEmpty() }?.let { fields ->
                JsonObject(mapOf("time" to json(at(today, obs.time)), "interval" to json(900)) + fields.associateWith { json(currentValues[it]) })
            },
            "daily_units" to daily.takeIf { it.isNotEmpty() }?.let { fields ->
                JsonObject(mapOf("time" to json("iso8601")) + fields.associateWith { json(unit(dailyUnits.getValue(it))) })
            },
            "daily" to daily.takeIf { it.isNotEmpty() }?.let { fields ->
                JsonObject(mapOf("time" to json(dates.map { it.toString() })) + fields.associateWith { json(dailyValues(it)) })
            },
        ))
    }

    /** NWS /points/{lat},{lon}: the nearest radar site within 300 km, else NWS's 404 problem. */
    fun nwsPoints(req: Req): Res {
        val parts = req.path.removePrefix("/points/").split(',').mapNotNull { it.toDoubleOrNull() }
        if (!req.path.startsWith("/points/") || parts.size != 2) {
            return Res(400, "application/problem+json", obj("title" to "Invalid Parameter", "status" to 400).toString().encodeToByteArray())
        }
        val (lat, lon) = parts
        // api.weather.gov resolves a point to its forecast grid and returns many more properties,
        // such as grid coordinates and forecast links; here the point is matched only by distance
        // to the listed radar sites, and the properties hold just gridId and radarStation.
        val site = StandInData.radarSites.minByOrNull { distanceKm(lat, lon, it.lat, it.lon) }
            ?.takeIf { distanceKm(lat, lon, it.lat, it.lon) <= 300 }
            ?: return Res(404, "application/problem+json", obj(
                "type" to "https://api.weather.gov/problems/InvalidPoint", "title" to "Data Unavailable For Requested Point",
                "status" to 404, "detail" to "Unable to provide data for requested point $lat,$lon",
            ).toString().encodeToByteArray())
        val id = "https://api.weather.gov/points/$lat,$lon"
        return Res(200, "application/geo+json", obj(
            "id" to id, "type" to "Feature",
            "geometry" to obj("type" to "Point", "coordinates" to listOf(lon, lat)),
            "properties" to obj("@id" to id, "gridId" to site.id.drop(1), "radarStation" to site.id),
        ).toString().encodeToByteArray())
    }

    /** /ridge/standard/{SITE}_loop.gif for known sites with a loop, and the national CONUS-LARGE loop. */
    fun radarLoop(req: Req): Res {
        val name = req.path.removePrefix("/ridge/standard/").removeSuffix("_loop.gif")
        if (!req.path.startsWith("/ridge/standard/") || !req.path.endsWith("_loop.gif")) return notFound
        if (name == "CONUS-LARGE") return Res(200, "image/gif", StandInArt.radarLoop("CONUS", 400, 240, rings = false))
        val site = StandInData.radarSites.firstOrNull { it.id == name && it.loop } ?: return notFound
        return Res(200, "image/gif", StandInArt.radarLoop(site.id, 300, 300, rings = true))
    }

    /** /{z}/{x}/{y}.png for z 0..19 and x, y inside the zoom's grid. */
    fun tile(req: Req): Res {
        val numbers = Regex("/(\\d+)/(\\d+)/(\\d+)\\.png").matchEntire(req.path)?.groupValues?.drop(1)?.map { it.toLong() }
            ?: return notFound
        val (z, x, y) = numbers
        if (z > 19 || x >= 1L shl z.toInt() || y >= 1L shl z.toInt()) return notFound
        return Res(200, "image/png", StandInArt.tile(z.toInt(), x.toInt(), y.toInt()))
    }

    /** science.nasa.gov: APOD metadata JSON, its /html page and the day's pictures. */
    fun apod(req: Req): Res {
        Regex("/wp-json/wp/v2/apod-basic/(\\d{6})(/html)?/?").matchEntire(req.path)?.let { match ->
            val day = StandInData.apodDay(dateOf(match.groupValues[1])) ?: return notFound
            return if (match.groupValues[2].isEmpty()) {
                if (!day.metadata) notFound else jsonRes(obj(
                    "date" to day.date, "title" to day.title, "media_type" to day.mediaType, "url" to day.url,
                    "hdurl" to day.hdurl, "thumbnail_url" to day.thumbnailUrl, "service_version" to "v1",
                    "explanation" to "A sky the stand-in server drew for ${day.date}.",
                ))
            } else if (!day.page) notFound else {
                val media = when {
                    day.url == null -> ""
                    day.mediaType == "image" -> "<img class=\"apod\" src=\"${day.url.removePrefix("https://science.nasa.gov")}\" alt=\"${day.title}\">"
                    else -> "<iframe width=\"960\" src=\"${day.url}?rel=0\"></iframe>"
                }
                textRes(200, "<!doctype html><html><head><title>${day.title}</title></head><body><h1>${day.title}</h1>" +
                    "<figure>$media</figure><p>A sky the stand-in server drew.</p></body></html>", "text/html; charset=utf-8")
            }
        }
        val match = Regex("/wp-content/uploads/apod/(\\d{6})(_hd)?\\.jpg").matchEntire(req.path) ?: return notFound
        val day = StandInData.apodDay(dateOf(match.groupValues[1]))?.takeIf { it.imagesOk } ?: return notFound
        val hd = match.groupValues[2].isNotEmpty()
        return Res(200, "image/jpeg", StandInArt.sky(day.date, if (hd) 1280 else 960, if (hd) 720 else 540, day.title))
    }

    /** img.youtube.com/vi/{id}/0.jpg; ids PIG{yymmdd} follow that APOD day's image switch. */
    fun videoThumbnail(req: Req): Res {
        val id = Regex("/vi/([A-Za-z0-9_-]+)/\\w+\\.jpg").matchEntire(req.path)?.groupValues?.get(1) ?: return notFound
        val date = Regex("PIG(\\d{6})").matchEntire(id)?.let { dateOf(it.groupValues[1]) }
        if (date != null && StandInData.apodDay(date)?.imagesOk != true) return notFound
        return Res(200, "image/jpeg", StandInArt.sky(id, 480, 360, "VIDEO $id"))
    }

    private fun dateOf(slug: String) =
        (if (slug.take(2).toInt() >= 95) "19" else "20") + "${slug.take(2)}-${slug.substring(2, 4)}-${slug.substring(4)}"

    private fun offsetOf(zone: ZoneId) = zone.rules.getOffset(Instant.now()).id.let { if (it == "Z") "+00:00" else it }

    private fun round1(value: Double) = (value * 10).roundToInt() / 10.0
}
