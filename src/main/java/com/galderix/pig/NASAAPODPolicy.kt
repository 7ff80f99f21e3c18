package com.galderix.pig

import java.util.Locale
import java.util.concurrent.CancellationException

/**
 * Try APOD candidates in order, returning the first usable image. If every
 * candidate fails, the last failure is rethrown; cancellation is never swallowed.
 */
internal fun <T, R> firstUsableNASAImage(candidates: Sequence<T>, load: (T) -> R): R {
    var lastError: Throwable? = null
    for (candidate in candidates) {
        try {
            return load(candidate)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            lastError = error
        }
    }
    // An empty candidate sequence reaches here with no error recorded.
    throw lastError ?: IllegalStateException("NASA APOD did not provide a usable image")
}

/**
 * Build the date-specific APOD metadata endpoint from a YYYY-MM-DD date, or
 * return null when the date is malformed.
 */
internal fun nasaAPODMetadataURL(date: String): String? {
    if (!Regex("[0-9]{4}-[0-9]{2}-[0-9]{2}").matches(date)) return null
    val month = date.substring(5, 7).toInt()
    val day = date.substring(8, 10).toInt()
    if (month !in 1..12 || day !in 1..31) return null
    // The century is dropped: the slug is two-digit year, month and day, six digits in all.
    return "https://science.nasa.gov/wp-json/wp/v2/apod-basic/" +
        date.substring(2, 4) + date.substring(5, 7) + date.substring(8, 10)
}

/**
 * Allow only an HTTPS URL (http is upgraded) with a concrete host, no credentials
 * and no whitespace. Article and theme asset paths on science.nasa.gov are rejected.
 */
internal fun nasaAPODSafeImageURL(raw: String): String? {
    val value = raw.trim().let { if (it.startsWith("http://", true)) "https://" + it.substring(7) else it }
    // Group 1 is everything up to the first slash, query or fragment; group 2 is the path.
    val match = Regex("""https://([^/?#]+)([^?#]*)(.*)""", RegexOption.IGNORE_CASE).matchEntire(value) ?: return null
    val host = match.groupValues[1].lowercase(Locale.ROOT)
    if (host.isBlank() || '@' in host || value.any { it.isWhitespace() }) return null
    val path = match.groupValues[2]
    if (host == "science.nasa.gov" &&
        (path.startsWith("/image-article/") || path.startsWith("/wp-content/themes/"))
    ) return null
    return value
}
