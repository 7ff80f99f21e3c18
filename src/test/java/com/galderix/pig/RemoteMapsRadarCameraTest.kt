/*
 * Exercises the desktop map, radar and camera loaders against StandInServer, StandInData and
 * StandInWebcamDriver. Each test starts from RemoteStandIns.fresh(). It then changes StandInData
 * (the place, failing hosts, radar sites) and reads back through requested which requests the
 * loaders made. Map checks sample pixels of the 768-pixel snapshot against tileColor, so a wrong
 * tile, offset or wrap shows up as a colour mismatch.
 */
package com.galderix.pig

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toAwtImage
import androidx.compose.ui.test.junit4.createComposeRule
import com.galderix.pig.RemoteStandIns.requested
import com.galderix.pig.stubs.StandInArt.tileColor
import com.galderix.pig.stubs.StandInData
import com.galderix.pig.stubs.StandInServer
import com.galderix.pig.stubs.StandInWebcamDriver
import com.github.sarxos.webcam.Webcam
import java.awt.Dimension
import java.awt.image.BufferedImage
import java.util.prefs.Preferences
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test

class RemoteMapsRadarCameraTest {
    @get:Rule
    val compose = createComposeRule()

    @Before
    fun setUp() = RemoteStandIns.fresh()

    /**
     * Changes the place the location lookup reports and clears the stored desktop location, so the
     * next load looks the place up again instead of reusing the last one.
     */
    private fun moveTo(placeId: String) {
        StandInData.here = placeId
        Preferences.userRoot().node("com/galderix/pig/desktop-location").clear()
    }

    /**
     * Asserts the map shows, left to right and top to bottom, these zoom-12 tiles, the first column
     * and row starting at [left] and [top]: probed just inside each corner that is on the image.
     */
    private fun assertTiles(map: MapSnapshot, columns: List<Int>, rows: List<Int>, left: Int, top: Int) {
        val image: BufferedImage = map.bitmap.toAwtImage()
        assertEquals(768 to 768, image.width to image.height)
        // Only probes that fall inside the 768-pixel image are kept; a column starting at -153 is
        // probed only at 99, because -150 is off the image.
        fun probes(start: Int) = listOf(start + 3, start + 252).filter { it in 0 until 768 }
        rows.forEachIndexed { r, y ->
            columns.forEachIndexed { c, x ->
                for (px in probes(left + c * 256)) for (py in probes(top + r * 256)) {
                    // Each tile is sampled near its top-left and bottom-right corners, 3 and 252
                    // pixels in from its start.
                    assertEquals(tileColor(12, x, y), image.getRGB(px, py), "tile $x/$y at $px,$py")
                }
            }
        }
    }

    @Test
    fun mapIsCentredOnThePlace() {
        val map = loadMapSnapshot(forceRefresh = true)
        assertEquals("Duluth, MN", map.location.label)
        // Duluth is pixel 25, 56 of tile 1000/1444, so that tile starts at 384 - 25, 384 - 56.
        assertTiles(map, listOf(998, 999, 1000, 1001), listOf(1442, 1443, 1444, 1445), 359 - 512, 328 - 512)
        // Four columns by four rows are needed to cover 768 pixels when the first tile starts off
        // the left and top edges, which gives 16 zoom-12 tile requests.
        assertEquals(16, requested("tile.openstreetmap.org /12/").size)
        // Tiles are kept for a week: the same map again asks for none.
        loadMapSnapshot(forceRefresh = false)
        // The wider filter still counts 16, so the second load asked for no tile at any zoom.
        assertEquals(16, requested("tile.openstreetmap.org").size)
    }

    @Test
    fun tileColumnsWrapAtTheDateLineAndRowsClampAtThePoles() {
        moveTo("taveuni")
        // Zoom 12 has 4096 tile columns, so the columns after 4095 continue at 0 and 1.
        assertTiles(loadMapSnapshot(forceRefresh = false), listOf(4094, 4095, 0, 1), listOf(2240, 2241, 2242, 2243), -31, -63)
        // A copy of an existing place moved to latitude 89.5, so the tiles above it would run past
        // the top of the world.
        StandInData.places["pole"] = StandInData.places.getValue("bergen").copy(id = "pole", lat = 89.5, lon = 10.0)
        moveTo("pole")
        // Rows above the top repeat row 0, so the top three image rows all show row 0 and only the
        // fourth shows row 1.
        assertTiles(loadMapSnapshot(forceRefresh = false), listOf(2160, 2161, 2162, 2163), listOf(0, 0, 0, 1), -71, -128)
        // No place at all: the location's error is the map's error.
        StandInData.failing += listOf("ipapi.co", "ipwho.is")
        // Moving again clears the stored location, so both failing lookups are actually tried.
        moveTo("pole")
        assertEquals("You've hit the monthly limit", assertFailsWith<IllegalStateException> { loadMapSnapshot(true) }.message)
    }

    @Test
    fun radarShowsTheLocalStationElseTheNationalLoop() {
        val local = loadRadarSnapshot()
        // The local station's image is 300 pixels wide and the national loop is 400, so the width
        // shows which one was loaded.
        assertEquals("Duluth, MN radar (KDLH)" to 300, local.label to local.bitmap.width)
        assertTrue(requested("api.weather.gov /points/46.7867,-92.1005").isNotEmpty())
        fun assertNational() = loadRadarSnapshot().let { assertEquals("National radar" to 400, it.label to it.bitmap.width) }
        // Turning off the loop on the nearby station alone is enough to fall back to the national
        // image.
        StandInData.radarSites.replaceAll { if (it.id == "KDLH") it.copy(loop = false) else it }
        assertNational()
        moveTo("nome")
        assertNational()
        moveTo("bergen")
        // Requests are cleared so the next check sees only what this radar load asks for.
        StandInServer.requests.clear()
        assertNational()
        // For this place no weather.gov lookup is made at all before the national image is used.
        assertEquals(emptyList(), requested("api.weather.gov"))
        StandInData.failing += "radar.weather.gov"
        // With the radar host failing, the HTTP status becomes the error message.
        assertEquals("HTTP 503", assertFailsWith<IllegalStateException> { loadRadarSnapshot() }.message)
    }

    @Test
    fun cameraOpensAtItsLargestSizeAndItsFramesChange() = runBlocking {
        // Installs StandInWebcamDriver before opening, so the camera that is found is the one this
        // driver supplies.
        Webcam.setDriver(StandInWebcamDriver())
        val webcam = openDefaultWebcam()
        try {
            // The camera is expected to open at 640 by 480, its largest view size.
            assertEquals(Dimension(640, 480), webcam.viewSize)
            fun pixels(image: BufferedImage) = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
            val first = pixels(webcam.image)
            // The pause gives time for a new frame, so the two reads differing shows that frames
            // keep changing.
            Thread.sleep(20)
            assertFalse(first.contentEquals(pixels(webcam.image)))
            val frame = grabWebcamFrame(webcam)!!
            assertEquals(640 to 480, frame.width to frame.height)
        } finally {
            // Closing in finally releases the camera even when an assertion fails, and the close
            // result must be true.
            assertTrue(closeWebcamResult(webcam).getOrThrow())
        }
        // Once the camera is closed, grabbing a frame yields null rather than an image.
        assertNull(grabWebcamFrame(webcam))
    }

    @Test
    fun theCameraClosesWhenTheThemeChanges() {
        Webcam.setDriver(StandInWebcamDriver())
        // The theme is Compose state, so changing it below recomposes PlatformThemeBackdrop.
        var theme by mutableStateOf(PigBoardTheme.SeeThrough)
        compose.setContent { PlatformThemeBackdrop(theme) }
        // The see-through theme opens the default camera; waitUntil polls for up to 10 seconds.
        compose.waitUntil(10_000) { Webcam.getDefault().isOpen }
        theme = PigBoardTheme.Default
        // Switching to another theme must close that camera again.
        compose.waitUntil(10_000) { !Webcam.getDefault().isOpen }
    }
}
