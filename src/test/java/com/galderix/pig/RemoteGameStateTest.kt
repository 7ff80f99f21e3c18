/*
 * Checks the cross-platform game-state codec in three parts: room codes are normalized, a game
 * snapshot survives a Base64 round trip, and decoding clamps or refuses bad sizes and grid shapes.
 * Test JSON is written as plain text and passed through the same Base64 decoder the app uses, so
 * every case goes through the full decode path.
 */
package com.galderix.pig

import androidx.compose.ui.graphics.Color
import com.galderix.pig.game.DotsAndBoxesGame
import java.util.Base64
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import org.junit.Test

class RemoteGameStateTest {
    /**
     * Encodes raw JSON text as Base64 so hand-written JSON can reach the decoder; a null result
     * means the payload was refused.
     */
    private fun decode(json: String) = crossPlatformGameStateFromBase64(Base64.getEncoder().encodeToString(json.toByteArray()))

    /**
     * An all-null grid of the given shape, the same as what the decoder fills in for a missing
     * edge or box grid.
     */
    private fun grid(rows: Int, columns: Int) = List(rows) { List(columns) { null } }

    @Test
    fun roomCodesKeepEightUnambiguousCharacters() {
        // Letters are upper-cased, and the hyphen and the digit 1 are dropped, so "ab-c1d" keeps
        // four characters.
        assertEquals("ABCD", normalizedCrossPlatformRoomCode("ab-c1d"))
        // Spaces and hyphens go first, then only the first eight characters remain, so the
        // trailing "zz" is cut.
        assertEquals("K7M2P9QX", normalizedCrossPlatformRoomCode(" k7m2-p9qx-zz "))
        // Every character here is a space or an I, O, 0 or 1 in some case, so nothing survives.
        assertEquals("", normalizedCrossPlatformRoomCode("IO01 io01"))
    }

    @Test
    fun gameStateRoundTripsAndDecodingEnforcesSizeAndShape() {
        val game = DotsAndBoxesGame(5).apply {
            // These four edges surround box 0,0, so exactly one box is claimed.
            drawHorizontal(0, 0); drawVertical(0, 0); drawVertical(0, 1); drawHorizontal(1, 0)
        }
        val state = game.snapshot().toCrossPlatformState("Ada", "Bob", PigBoardTheme.entries.last(), Color.Red, Color(0x80336699))
        assertEquals(1, state.boxes.flatten().count { it != null })
        assertEquals(state, crossPlatformGameStateFromBase64(state.toBase64()))
        // Over 64 is refused; 64 itself decodes with its missing grids filled.
        assertNull(decode("""{"size":65}"""))
        with(decode("""{"size":64}""")!!) {
            // For size n the grids are n by n-1 horizontal edges, n-1 by n vertical edges and n-1
            // by n-1 boxes.
            assertEquals(listOf(grid(64, 63), grid(63, 64), grid(63, 63)), listOf(horizontalEdges, verticalEdges, boxes))
        }
        // Below 2 is raised to 2; no size at all means 11.
        for (small in listOf(1, 0, -7)) {
            with(decode("""{"size":$small}""")!!) {
                assertEquals(2, size)
                assertEquals(listOf(grid(2, 1), grid(1, 2), grid(1, 1)), listOf(horizontalEdges, verticalEdges, boxes))
            }
        }
        assertEquals(11, decode("""{"size":null,"player1Name":"Ada"}""")!!.size)
        // Present grids of the wrong shape are refused, not padded.
        val h = """"horizontalEdges":[[null,"one"],[null,null],["two",null]]"""
        // For size 3 the horizontal grid must be 3 by 2 and the boxes 2 by 2, and this payload
        // matches both.
        assertNotNull(decode("""{"size":3,$h,"boxes":[[null,null],["one",null]]}"""))
        // A box row of only one entry breaks the 2 by 2 shape.
        assertNull(decode("""{"size":3,$h,"boxes":[[null,null],["one"]]}"""))
        // Vertical edges for size 3 need 2 rows of 3, so a single row is refused.
        assertNull(decode("""{"size":3,"verticalEdges":[[null,null,null]]}"""))
        // The same 3 by 2 horizontal grid is the wrong shape once size is 4, which needs 4 by 3.
        assertNull(decode("""{"size":4,$h}"""))
        // Text that is not Base64 decodes to null, and so does Base64 of JSON that is not an
        // object.
        listOf("not base64!", Base64.getEncoder().encodeToString("[1]".toByteArray())).forEach {
            assertNull(crossPlatformGameStateFromBase64(it))
        }
        // A non-numeric size is refused rather than replaced by the default.
        assertNull(decode("""{"size":"big"}"""))
    }
}
