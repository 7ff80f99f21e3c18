/*
 * Tests the NASA APOD background: loading and keeping today's picture, the order of candidate
 * images and days, URL filtering and slug building, the first-usable search, bounded stream reads
 * and atomic cache replacement. StandInData.apodDays holds what each UTC day serves. refreshWith
 * replaces today's entry and forces a reload, and requested counts fetches to show when the stored
 * picture is reused. The helpers are also called directly on plain inputs, which pins down their
 * order, limits and error messages without any network.
 */
package com.galderix.pig

import com.galderix.pig.RemoteStandIns.requested
import com.galderix.pig.stubs.ApodDay
import com.galderix.pig.stubs.StandInData
import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.CancellationException
import kotlin.io.path.createTempDirectory
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import org.junit.Before
import org.junit.Test

class RemoteNasaTest {
    /**
     * The UTC date in ISO form, the same form as cachedDate.
     */
    private val today = LocalDate.now(ZoneOffset.UTC).toString()
    private val standard = ApodDay.standard(today)

    @Before
    fun setUp() = RemoteStandIns.fresh()

    /**
     * Sets what today serves, then refreshes with force so the picture kept for the day is
     * ignored.
     */
    private fun refreshWith(day: ApodDay): NASAAPODBackground {
        StandInData.apodDays[today] = day
        return refreshNASAAPODBackground(force = true)
    }

    @Test
    fun apodBackgroundLoadsTodaysPictureAndKeepsItForTheDay() {
        val apod = refreshNASAAPODBackground(force = false)
        // The standard day serves a 960 by 540 picture through the metadata path, and the empty
        // error marks success.
        assertEquals(960 to 540, apod.bitmap!!.width to apod.bitmap!!.height)
        assertEquals(listOf(today, standard.url, "image", "science-nasa", ""),
            listOf(apod.cachedDate, apod.sourceUrl, apod.mediaType, apod.loadPath, apod.error))
        val asked = requested("science.nasa.gov").size
        // An unforced refresh on the same day reuses the stored picture and makes no new request.
        assertEquals(apod.sourceUrl, refreshNASAAPODBackground(force = false).sourceUrl)
        assertEquals(asked, requested("science.nasa.gov").size)
        // Every day failing: the stored picture stays, with the error.
        StandInData.failing += "science.nasa.gov"
        // A forced refresh that fails keeps the previous 960-pixel picture and today's date, but
        // sets the error.
        val failed = refreshNASAAPODBackground(force = true)
        assertEquals(960 to today, failed.bitmap!!.width to failed.cachedDate)
        assertEquals("NASA APOD did not provide a usable image", failed.error)
    }

    @Test
    fun apodCandidatesSkipFilteredUrlsThenTryThePageThenEarlierDays() {
        // A URL under the theme folder is filtered, so the loader falls back to hdurl, the
        // 1280-pixel picture.
        val themed = refreshWith(standard.copy(url = "https://science.nasa.gov/wp-content/themes/nasa/hero.jpg"))
        assertEquals(standard.hdurl to 1280, themed.sourceUrl to themed.bitmap!!.width)
        // An http address is upgraded to https and so resolves to the standard URL.
        assertEquals(standard.url, refreshWith(standard.copy(url = standard.url!!.replace("https:", "http:"))).sourceUrl)
        // No metadata: the page's relative img src, resolved against the page.
        val page = refreshWith(standard.copy(metadata = false))
        assertEquals(listOf(standard.url, "image", "science-nasa-html", today),
            listOf(page.sourceUrl, page.mediaType, page.loadPath, page.cachedDate))
        val video = ApodDay.video(today)
        // For a video day, the thumbnail is the source and the media type is video.
        assertEquals(listOf(video.thumbnailUrl, "video", "science-nasa"),
            refreshWith(video).let { listOf(it.sourceUrl, it.mediaType, it.loadPath) })
        // A video page: its YouTube iframe becomes the thumbnail address.
        assertEquals(listOf(video.thumbnailUrl, "video", "science-nasa-html"),
            refreshWith(video.copy(metadata = false)).let { listOf(it.sourceUrl, it.mediaType, it.loadPath) })
        // Today's pictures broken: both of today's candidates fail and yesterday's is used.
        val yesterday = LocalDate.now(ZoneOffset.UTC).minusDays(1).toString()
        // With every image of today broken, the loader moves to the previous UTC day.
        val earlier = refreshWith(standard.copy(imagesOk = false))
        assertEquals(yesterday to ApodDay.standard(yesterday).url, earlier.cachedDate to earlier.sourceUrl)
    }

    @Test
    fun apodUrlsAreFilteredAndDatedSlugsBuilt() {
        // The slug is the two-digit year, month and day, so 2024-02-29 gives 240229.
        assertEquals("https://science.nasa.gov/wp-json/wp/v2/apod-basic/240229", nasaAPODMetadataURL("2024-02-29"))
        // Impossible months or days, unpadded fields, a leading space and empty text all give
        // null.
        listOf("2024-13-01", "2024-00-10", "2024-01-32", "2024-1-01", " 2024-01-01", "").forEach { assertNull(nasaAPODMetadataURL(it), it) }
        // Surrounding spaces are trimmed, the scheme is matched in any case, and http becomes
        // https.
        assertEquals("https://apod.nasa.gov/a.jpg", nasaAPODSafeImageURL("  HTTP://apod.nasa.gov/a.jpg "))
        // The query and fragment are kept, and on this host the image-article path is allowed.
        assertEquals("https://example.org/image-article/x.jpg?w=2#f", nasaAPODSafeImageURL("https://example.org/image-article/x.jpg?w=2#f"))
        // Refused here: non-http schemes, a missing host, user info, spaces, and the science
        // host's image-article or theme paths in any letter case of the host.
        listOf(
            "ftp://apod.nasa.gov/a.jpg", "https:///a.jpg", "https://user@apod.nasa.gov/a.jpg", "https://apod.nasa.gov/a b.jpg",
            "https://science.nasa.gov/image-article/x.jpg", "https://SCIENCE.nasa.gov/wp-content/themes/t.png", "javascript:x",
        ).forEach { assertNull(nasaAPODSafeImageURL(it), it) }
    }

    @Test
    fun firstUsableImageTriesInOrderAndRethrowsTheLastError() {
        val tried = mutableListOf<Int>()
        // The block fails for 1 and succeeds for 2, so 3 is never tried.
        assertEquals("2!", firstUsableNASAImage(sequenceOf(1, 2, 3)) { tried += it; if (it < 2) error("bad $it") else "$it!" })
        assertEquals(listOf(1, 2), tried)
        // When every candidate fails, the last error is rethrown, here the one for 2.
        assertEquals("bad 2", assertFailsWith<IllegalStateException> { firstUsableNASAImage(sequenceOf(1, 2)) { error("bad $it") } }.message)
        // An empty sequence fails with the general not-usable message.
        assertEquals("NASA APOD did not provide a usable image",
            assertFailsWith<IllegalStateException> { firstUsableNASAImage(emptySequence<Int>()) { it } }.message)
        tried.clear()
        // Cancellation is rethrown at once instead of moving on to the next candidate.
        assertFailsWith<CancellationException> { firstUsableNASAImage(sequenceOf(1, 2)) { tried += it; throw CancellationException() } }
        assertEquals(listOf(1), tried)
    }

    @Test
    fun boundedReadsStopOneBytePastTheLimit() {
        val ten = ByteArray(10) { it.toByte() }
        // Input of exactly the limit is accepted.
        assertContentEquals(ten, readBoundedNASAStream(ByteArrayInputStream(ten), 10))
        val big = ByteArray(100_000) { (it % 251).toByte() }
        assertContentEquals(big, readBoundedNASAStream(ByteArrayInputStream(big), 100_000))
        // Ten bytes with a limit of nine are refused.
        assertFailsWith<IllegalArgumentException> { readBoundedNASAStream(ByteArrayInputStream(ten), 9) }
        // Never ends, and counts every byte it hands out.
        val endless = object : InputStream() {
            var served = 0
            override fun read() = 1.also { served++ }
            override fun read(b: ByteArray, off: Int, len: Int) = len.also { served += it }
        }
        assertFailsWith<IllegalArgumentException> { readBoundedNASAStream(endless, 5_000) }
        // The reader took the limit plus one, 5001 bytes, and then stopped.
        assertEquals(5_001, endless.served)
        // Limits of zero, minus one and Int.MAX_VALUE are all refused.
        listOf(0, -1, Int.MAX_VALUE).forEach { assertFailsWith<IllegalArgumentException> { readBoundedNASAStream(ByteArrayInputStream(ten), it) } }
    }

    @Test
    fun cacheReplacementIsAtomicAndLeavesTheOldFileOnFailure() {
        val dir = createTempDirectory("apod").toFile()
        val file = File(dir, "img").apply { writeBytes(byteArrayOf(1)) }
        // The check rejects the new bytes, so the call throws.
        assertFailsWith<IllegalArgumentException> { replaceNASAImageCache(file, byteArrayOf(2)) { false } }
        // The written copy is checked too; failing there leaves no temporary file behind.
        var checks = 0
        // ++checks == 1 holds only on the first call, so the bytes pass and the second check
        // fails.
        assertFailsWith<IllegalArgumentException> { replaceNASAImageCache(file, byteArrayOf(3)) { ++checks == 1 } }
        // The old contents stay, and only img remains in the folder.
        assertContentEquals(byteArrayOf(1), file.readBytes())
        assertEquals(listOf("img"), dir.list()!!.toList())
        // A passing check replaces the contents under the same name.
        replaceNASAImageCache(file, byteArrayOf(4)) { it.isNotEmpty() }
        assertContentEquals(byteArrayOf(4), file.readBytes())
        assertEquals(listOf("img"), dir.list()!!.toList())
        val nested = File(dir, "a/b/img")
        // Missing parent folders are created for a nested path.
        replaceNASAImageCache(nested, byteArrayOf(5)) { true }
        assertContentEquals(byteArrayOf(5), nested.readBytes())
        dir.deleteRecursively()
    }
}
