package com.galderix.pig

import androidx.compose.ui.test.junit4.createComposeRule
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.prefs.Preferences
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem
import kotlin.io.path.createTempDirectory
import kotlin.random.Random
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlin.test.fail
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

// Surefire names the stand-in's folder; other runners get a fresh one.
private val soundDir = File(
    System.getProperty("pig.stubs.soundDir")
        ?: createTempDirectory("stub-sound").toString().also { System.setProperty("pig.stubs.soundDir", it) },
)

/**
 * Keeps only .wav files, sorted by name, so the before and after lists compare in a steady order.
 */
private fun keptClips(): List<File> =
    soundDir.listFiles().orEmpty().filter { it.name.endsWith(".wav") }.sortedBy(File::getName)

// Interface sounds play on a worker thread, so the kept clip may appear a little later.
private fun awaitNewClip(before: List<File>): File {
    // Ten seconds in nanoseconds; nanoTime does not jump when the wall clock changes.
    val deadline = System.nanoTime() + 10_000_000_000L
    while (System.nanoTime() < deadline) {
        keptClips().firstOrNull { it !in before }?.let { return it }
        Thread.sleep(20)
    }
    fail("No clip was kept in $soundDir")
}

private fun samplesOf(stream: AudioInputStream): ShortArray {
    // Reads the whole stream as little-endian 16-bit samples, so it suits only 16-bit
    // little-endian clips; a trailing odd byte is left out.
    val buffer = ByteBuffer.wrap(stream.readBytes()).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
    return ShortArray(buffer.remaining()).also { buffer.get(it) }
}

private fun samplesOf(file: File): ShortArray = AudioSystem.getAudioInputStream(file).use(::samplesOf)

/**
 * Each value keeps its low 8 bits, so 0xff becomes the byte -1.
 */
private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

class SoundTest {
    @get:Rule
    val composeRule = createComposeRule()

    @get:Rule
    val temp = TemporaryFolder()

    @Test
    fun musicLoopsSavedTrackAndClearsBackToPrompt() {
        // 441 samples are 10 ms at 44.1 kHz, rising by 70 from -15000 to 15800, well inside the
        // short range.
        val samples = ShortArray(441) { (it * 70 - 15_000).toShort() }
        val pcm = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
            .apply { asShortBuffer().put(samples) }.array()
        val track = temp.newFile("theme.wav")
        AudioSystem.write(
            AudioInputStream(ByteArrayInputStream(pcm), AudioFormat(44_100f, 16, 1, true, false), samples.size.toLong()),
            AudioFileFormat.Type.WAVE,
            track,
        )
        val prefs = Preferences.userRoot().node("com/galderix/pig")
        // Set before composition, so the controller starts with this track saved.
        prefs.put("music_path", track.absolutePath)
        val before = keptClips()
        lateinit var music: PigMusicController
        composeRule.setContent { music = rememberPigMusicController() }

        composeRule.runOnIdle { music.setPlaybackEnabled(true) }
        assertEquals("Playing: theme.wav", music.statusText)
        val kept = awaitNewClip(before)
        assertTrue("loop" in kept.name, "music should loop, kept ${kept.name}")
        // The kept copy is named as a loop and carries the samples unchanged, with no gain
        // applied.
        assertContentEquals(samples, samplesOf(kept))

        composeRule.runOnIdle { music.clearSelection() }
        assertEquals("Choose a local WAV, AIFF, or AU file for $pigPlatformName music.", music.statusText)
        assertNull(music.selectedTrackName)
        assertNull(prefs.get("music_path", null), "a cleared track must not come back next start")
    }

    @Test
    fun playerPlaysBeepScaledByGainAndSkipsSilentVolumes() {
        val resource = requireNotNull(javaClass.getResource("/audio/PIG_Beep_Default_1.wav"))
        val (format, original) = AudioSystem.getAudioInputStream(resource).use { it.format to samplesOf(it) }
        val before = keptClips()
        val player = DesktopPigSoundPlayer()
        try {
            // Zero and NaN volumes must keep no clip; only the 0.5 play below may.
            player.playInterface(PigSoundBank.Default, 0f)
            player.playInterface(PigSoundBank.Default, Float.NaN)
            // One worker plays in order, so a wrongly queued silent play would be kept before this.
            player.playInterface(PigSoundBank.Default, 0.5f)
            val kept = awaitNewClip(before)
            // Each expected sample is the original times 0.5, cut toward zero by toInt, so -3
            // gives -1.
            assertContentEquals(ShortArray(original.size) { (original[it] * 0.5f).toInt().toShort() }, samplesOf(kept))
            val keptFormat = AudioSystem.getAudioFileFormat(kept).format
            assertEquals(format.sampleRate to format.channels, keptFormat.sampleRate to keptFormat.channels)
            assertEquals(listOf(kept), keptClips() - before.toSet(), "silent volumes must play nothing")
        } finally {
            player.release()
        }
    }

    @Test
    fun selectionFallsBackToDefaultWhenBankIsEmpty() {
        val selection = PigSoundSelection<String>(Random(1))
        val kidsEmpty = mapOf(PigSoundBank.Default to listOf("d"), PigSoundBank.Kids to emptyList())
        // An empty Kids bank falls back to the Default sounds; when both are empty there is
        // nothing to play and next gives null.
        assertEquals("d", selection.next(PigSoundBank.Kids, kidsEmpty))
        val allEmpty = mapOf(PigSoundBank.Default to emptyList<String>(), PigSoundBank.Kids to emptyList())
        assertNull(selection.next(PigSoundBank.Kids, allEmpty))
    }

    @Test
    fun selectionPlaysEachSoundPerRoundWithoutRepeatingAcrossReshuffles() {
        val selection = PigSoundSelection<String>(Random(42))
        val sounds = mapOf(PigSoundBank.Default to listOf("a", "b", "c"))
        // 300 picks in rounds of 3: each round holds all three sounds once, and no sound follows
        // itself, not even where one round ends and the next begins.
        val picks = List(300) { selection.next(PigSoundBank.Default, sounds) }
        picks.chunked(3).forEach { assertEquals(setOf("a", "b", "c"), it.toSet()) }
        picks.zipWithNext().forEach { (previous, next) -> assertNotEquals(previous, next) }
    }

    @Test
    fun gainClampsAndSilencesNonFiniteVolumes() {
        // Volumes are clamped to 0..1, and any non-finite value gives silence.
        assertEquals(1f, pigSoundGain(1.5f))
        assertEquals(0f, pigSoundGain(-0.2f))
        assertEquals(0.25f, pigSoundGain(0.25f))
        listOf(Float.NaN, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY)
            .forEach { assertEquals(0f, pigSoundGain(it), "volume $it") }
    }

    @Test
    fun scalePcm16ScalesSignedLittleEndianSamplesAndKeepsOddByte() {
        // -32768, 32767, 384 (low byte above 0x7f), -3, then an odd trailing byte.
        val pcm = bytes(0x00, 0x80, 0xff, 0x7f, 0x80, 0x01, 0xfd, 0xff, 0x7b)
        // Traced at gain 0.5: -32768 becomes -16384 (00 c0), 32767 becomes 16383 (ff 3f), 384
        // becomes 192 (c0 00) and -3 becomes -1 (ff ff). Halves are cut toward zero rather than
        // floored, and the odd last byte is copied unchanged.
        val scaled = scalePcm16(pcm, 0.5f)
        assertContentEquals(bytes(0x00, 0xc0, 0xff, 0x3f, 0xc0, 0x00, 0xff, 0xff, 0x7b), scaled)
        // The scaled bytes come back in a new array.
        assertContentEquals(bytes(0x00, 0x80, 0xff, 0x7f, 0x80, 0x01, 0xfd, 0xff, 0x7b), pcm, "input must stay unscaled")
    }

    @Test
    fun previewThrottleDropsCallsWithin60MsOfLastAcceptedOne() {
        var now = 0L
        val throttle = PigSoundPreviewThrottle { now }
        // 0 plays; 59 is 59 ms after it and is dropped; 60 is 60 ms after the last accepted call
        // and plays; 119 is dropped and 120 plays.
        val accepted = listOf(0L, 59L, 60L, 119L, 120L).map { now = it; throttle.shouldPlay() }
        // 60 plays although 59 was only 1 ms before: a dropped call does not restart the window.
        assertEquals(listOf(true, false, true, false, true), accepted)
        // Another call at 120 ms, 0 ms after the last play, is dropped.
        assertFalse(throttle.shouldPlay())
    }
}
