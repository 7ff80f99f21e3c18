/*
 * Keeps a daily Astronomy Picture of the Day image as a desktop background, stored as a cache file
 * plus metadata in a java.util.prefs node. The composable starts from the cached state and, while
 * active, refreshes on the IO dispatcher. A refresh reuses the cache when it already holds today's
 * UTC image, unless forced. Otherwise it offers candidates from JSON metadata and HTML pages for
 * today and the six days before to firstUsableNASAImage, which pairs each candidate with its
 * downloaded bytes. Success rewrites the cache file and preferences; failure stores the error
 * message and returns the cached state carrying it.
 */
package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.prefs.Preferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Name of the cached image inside the "nasa-apod" cache directory; load and refresh both read this
 * one file.
 */
private const val NASAAPODFileName = "background-nasa-apod.img"
/**
 * Byte cap passed as maxBytes for each image download.
 */
private const val NASAAPODMaxBytes = 24_000_000

/**
 * The effect restarts whenever active or refreshRequest changes, and any refreshRequest above zero
 * forces a download: 0 honours the same-day cache, while 1 or more skips that check.
 */
@Composable
fun rememberNASAAPODBackground(active: Boolean, refreshRequest: Int = 0): NASAAPODBackground {
    // remember keeps the cache read to the first composition; later values come only from the
    // effect.
    var state by remember { mutableStateOf(loadCachedNASAAPODBackground()) }
    LaunchedEffect(active, refreshRequest) {
        if (active) {
            // Preference, file and network work runs on IO; only the finished result is assigned
            // to state.
            state = withContext(Dispatchers.IO) {
                refreshNASAAPODBackground(force = refreshRequest > 0)
            }
        }
    }
    return state
}

/**
 * Single node shared by load and refresh, holding the keys cachedDate, sourceUrl, mediaType,
 * loadPath and error.
 */
private fun nasaPreferences(): Preferences =
    Preferences.userRoot().node("com/galderix/pig/nasa-apod")

private fun nasaAPODFile(): File =
    desktopPigCacheDirectory("nasa-apod").resolve(NASAAPODFileName)

/**
 * Missing preference keys become empty strings; bitmap is whatever decodeDesktopImageBitmap
 * returns for the cache file.
 */
private fun loadCachedNASAAPODBackground(): NASAAPODBackground {
    val prefs = nasaPreferences()
    return NASAAPODBackground(
        bitmap = decodeDesktopImageBitmap(nasaAPODFile()),
        cachedDate = prefs.get("cachedDate", ""),
        sourceUrl = prefs.get("sourceUrl", ""),
        mediaType = prefs.get("mediaType", ""),
        loadPath = prefs.get("loadPath", ""),
        error = prefs.get("error", "")
    )
}

internal fun refreshNASAAPODBackground(force: Boolean): NASAAPODBackground {
    val prefs = nasaPreferences()
    val today = todayUTCString()
    val file = nasaAPODFile()
    val cachedImage = decodeDesktopImageBitmap(file)
    // The network is skipped only when all four hold: not forced, the cache file decodes, the
    // stored date equals today's UTC string, and the stored source URL still passes
    // nasaAPODSafeImageURL.
    if (!force && cachedImage != null && prefs.get("cachedDate", "") == today && nasaAPODSafeImageURL(prefs.get("sourceUrl", "")) != null) {
        return loadCachedNASAAPODBackground()
    }

    return try {
        // The candidate sequence is lazy, so each day's metadata and page are fetched only as far
        // as it is consumed.
        val (resolved, bytes) = firstUsableNASAImage(nasaAPODCandidates(today)) { candidate ->
            candidate to downloadNASAAPODImage(candidate.urls)
        }
        replaceNASAImageCache(
            file = file,
            bytes = bytes,
            validate = { decodeDesktopImageBitmap(it) != null }
        )
        val imageBitmap = decodeDesktopImageBitmap(bytes)
            ?: error("Downloaded APOD image could not be decoded")
        // Blank metadata falls back to today's date, an empty source URL and the media type
        // "image".
        val cachedDate = resolved.date.ifEmpty { today }
        val sourceUrl = resolved.urls.firstOrNull().orEmpty()
        val mediaType = resolved.mediaType.ifEmpty { "image" }
        prefs.put("cachedDate", cachedDate)
        prefs.put("sourceUrl", sourceUrl)
        prefs.put("mediaType", mediaType)
        prefs.put("loadPath", resolved.loadPath)
        // A successful refresh clears any error stored by an earlier failure.
        prefs.put("error", "")
        NASAAPODBackground(imageBitmap, cachedDate, sourceUrl, mediaType, resolved.loadPath, "")
    } catch (error: Throwable) {
        val message = errorSummary(error)
        prefs.put("error", message)
        loadCachedNASAAPODBackground().copy(error = message)
    }
}

/**
 * For today and the six preceding UTC days, yields up to two candidates per day: the JSON metadata
 * (only when it lists URLs), then media found in that day's HTML page. A failure in either source
 * is swallowed, so one bad day never ends the walk.
 */
private fun nasaAPODCandidates(today: String): Sequence<ResolvedNASAAPOD> = sequence {
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US)
    // requireNotNull throws if today cannot be parsed, before anything is yielded.
    calendar.time = requireNotNull(dateFormatter().parse(today))
    repeat(7) {
        val date = dateFormatter().format(calendar.time)
        runCatching { resolveNASAAPODMetadata(apiKey = "", date = date, loadPath = "") }
            .getOrNull()
            ?.takeIf { it.urls.isNotEmpty() }
            ?.let { yield(it) }
        runCatching {
            val url = requireNotNull(nasaAPODMetadataURL(date))
            // The HTML page address is the metadata URL with "/html" appended.
            val pageUrl = URL("$url/html")
            val html = pageUrl.readDesktopBytes(
                pigDesktopUserAgent("NASA APOD"),
                accept = "text/html",
                maxBytes = 2_000_000,
                readTimeoutMillis = 12_000
            ).toString(Charsets.UTF_8)
            resolveNASAAPODSiteMedia(html, pageUrl)?.let { media ->
                ResolvedNASAAPOD(date, media.second, listOf(media.first), "science-nasa-html")
            }
        }.getOrNull()?.let { yield(it) }
        // Steps back one day, so the seven iterations cover offsets 0 to -6.
        calendar.add(Calendar.DAY_OF_YEAR, -1)
    }
}

private fun resolveNASAAPODImage(today: String): ResolvedNASAAPOD {
    runCatching { resolveNASAAPODMetadata(apiKey = "DEMO_KEY", date = today, loadPath = "api") }
        .getOrNull()
        ?.takeIf { it.urls.isNotEmpty() }
        ?.let { return it }

    // Fall back to the APOD site pages when the metadata lookup yields no image.
    return resolveNASAAPODSiteFallback(today)
}

/**
 * Reads the JSON body, capped at 2,000,000 bytes with a 12 second read timeout; absent media_type
 * or date fields become empty strings.
 */
private fun resolveNASAAPODMetadata(apiKey: String, date: String, loadPath: String): ResolvedNASAAPOD {
    val url = requireNotNull(nasaAPODMetadataURL(date))
    val bytes = URL(url).readDesktopBytes(
        pigDesktopUserAgent("NASA APOD"),
        accept = "application/json",
        maxBytes = 2_000_000,
        readTimeoutMillis = 12_000
    )
    val root = Json.parseToJsonElement(bytes.toString(Charsets.UTF_8)).jsonObject
    val mediaType = root.stringValue("media_type").orEmpty().trim()
    val rootDate = root.stringValue("date").orEmpty().trim()
    return ResolvedNASAAPOD(
        date = rootDate,
        mediaType = mediaType,
        urls = nasaAPODImageURLCandidates(root, mediaType),
        loadPath = "science-nasa"
    )
}

/**
 * For "image" the order is url then hdurl; any other media type, including an empty one, offers
 * only thumbnail_url.
 */
private fun nasaAPODImageURLCandidates(root: JsonObject, mediaType: String): List<String> {
    val candidates = mutableListOf<String>()
    when (mediaType) {
        "image" -> {
            candidates.appendImageURLCandidate(root.stringValue("url"))
            candidates.appendImageURLCandidate(root.stringValue("hdurl"))
        }
        else -> candidates.appendImageURLCandidate(root.stringValue("thumbnail_url"))
    }
    return candidates
}

/**
 * Tries today's page, then the six days before, and returns the first page yielding media; it
 * throws when none does.
 */
private fun resolveNASAAPODSiteFallback(today: String): ResolvedNASAAPOD {
    val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US)
    val archiveFormatter = SimpleDateFormat("yyMMdd", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }
    val normalizedDateFormatter = dateFormatter()
    val pages = buildList {
        add("${requireNotNull(nasaAPODMetadataURL(today))}/html" to today)
        // index 0..5 gives offsets -1..-6 from the current clock.
        repeat(6) { index ->
            calendar.time = Date()
            calendar.add(Calendar.DAY_OF_YEAR, -(index + 1))
            val day = normalizedDateFormatter.format(calendar.time)
            add("${requireNotNull(nasaAPODMetadataURL(day))}/html" to day)
        }
    }

    for ((pageUrl, normalizedDate) in pages) {
        val media = runCatching {
            val url = URL(pageUrl)
            val html = url.readDesktopBytes(
                pigDesktopUserAgent("NASA APOD Site Fallback"),
                accept = "text/html,*/*;q=0.2",
                maxBytes = 2_000_000,
                readTimeoutMillis = 12_000
            ).toString(Charsets.UTF_8)
            resolveNASAAPODSiteMedia(html, url)
        }.getOrNull() ?: continue
        return ResolvedNASAAPOD(
            date = normalizedDate,
            mediaType = media.second,
            urls = listOf(media.first),
            loadPath = "site-fallback"
        )
    }

    error("NASA APOD did not provide an image URL")
}

// Returns the media URL paired with its media type.
private fun resolveNASAAPODSiteMedia(html: String, baseUrl: URL): Pair<String, String>? {
    // Priority is an img src, then an iframe src converted to a YouTube thumbnail, then a video
    // poster, each resolved against the page URL.
    firstHTMLAttribute(html, """<img\b[^>]*\bsrc\s*=\s*["']([^"']+)["']""")
        ?.toNASAAbsoluteURL(baseUrl)
        ?.let { return it to "image" }

    firstHTMLAttribute(html, """<iframe\b[^>]*\bsrc\s*=\s*["']([^"']+)["']""")
        ?.toNASAAbsoluteURL(baseUrl)
        ?.toYouTubeThumbnailURL()
        ?.let { return it to "video" }

    firstHTMLAttribute(html, """<video\b[^>]*\bposter\s*=\s*["']([^"']+)["']""")
        ?.toNASAAbsoluteURL(baseUrl)
        ?.let { return it to "video" }

    return null
}

/**
 * Matching ignores case and lets '.' cross line breaks; group 1 is trimmed and a blank capture
 * returns null, so src=' a.jpg ' yields "a.jpg".
 */
private fun firstHTMLAttribute(html: String, pattern: String): String? {
    val match = pattern
        .toRegex(setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
        .find(html)
    return match?.groupValues?.getOrNull(1)?.trim()?.takeIf { it.isNotEmpty() }
}

/**
 * Resolves relative paths against the page URL, then returns null unless the result passes
 * nasaAPODSafeImageURL.
 */
private fun String.toNASAAbsoluteURL(baseUrl: URL): String? {
    val resolved = runCatching { URL(baseUrl, this.trim()) }.getOrNull() ?: return null
    return nasaAPODSafeImageURL(resolved.toString())
}

/**
 * Takes the path segment after "embed" on youtube.com or youtube-nocookie.com hosts, or the first
 * segment on youtu.be, and keeps only letters, digits, '_' and '-'; a segment "a.b" becomes "ab",
 * and one left empty gives null.
 */
private fun String.toYouTubeThumbnailURL(): String? {
    val url = runCatching { URL(this) }.getOrNull() ?: return null
    val host = url.host.lowercase(Locale.US)
    val parts = url.path.split('/').filter { it.isNotBlank() }
    val rawVideoId = when {
        host.contains("youtube.com") || host.contains("youtube-nocookie.com") -> {
            val index = parts.indexOf("embed")
            if (index >= 0) parts.getOrNull(index + 1) else null
        }
        host == "youtu.be" -> parts.firstOrNull()
        else -> null
    } ?: return null
    val videoId = rawVideoId.filter { it.isLetterOrDigit() || it == '_' || it == '-' }
    if (videoId.isEmpty()) return null
    return "https://img.youtube.com/vi/$videoId/0.jpg"
}

private fun downloadNASAAPODImage(urls: List<String>): ByteArray {
    // Thrown unchanged when the list is empty.
    var lastError: Throwable = IllegalArgumentException("No APOD image URLs")
    // URLs are tried in order; the first non-empty, decodable body wins, and otherwise the error
    // from the last URL is rethrown.
    for (urlString in urls) {
        try {
            val data = URL(urlString).readDesktopBytes(
                pigDesktopUserAgent("NASA APOD Image"),
                accept = "image/*;q=0.9,*/*;q=0.2",
                maxBytes = NASAAPODMaxBytes,
                readTimeoutMillis = 20_000
            )
            require(data.isNotEmpty()) { "Empty APOD image" }
            require(decodeDesktopImageBitmap(data) != null) { "APOD image cannot be decoded" }
            return data
        } catch (error: Throwable) {
            lastError = error
        }
    }
    throw lastError
}

private fun todayUTCString(): String = dateFormatter().format(Date())

/**
 * A fresh instance per call keeps SimpleDateFormat, which is not thread-safe, from being shared.
 */
private fun dateFormatter(): SimpleDateFormat =
    SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

private fun String.urlEncoded(): String = URLEncoder.encode(this, Charsets.UTF_8.name())

private fun JsonObject.stringValue(key: String): String? = this[key]?.jsonPrimitive?.content

/**
 * Uses the message, or the exception's simple class name when the message is null or blank.
 */
private fun errorSummary(error: Throwable): String =
    error.message?.takeIf { it.isNotBlank() } ?: error::class.simpleName.orEmpty()

/**
 * Null, unsafe, unparseable, non-https and already listed values are skipped, so order is kept
 * without duplicates.
 */
private fun MutableList<String>.appendImageURLCandidate(raw: String?) {
    val value = raw ?: return
    val safeUrl = nasaAPODSafeImageURL(value) ?: return
    val url = runCatching { URL(safeUrl) }.getOrNull() ?: return
    if (url.protocol == "https" && safeUrl !in this) {
        add(safeUrl)
    }
}
