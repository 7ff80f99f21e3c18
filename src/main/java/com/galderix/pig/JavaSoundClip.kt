/*
 * Plays a classpath audio resource through a Java Sound Clip. The resource is decoded once into
 * signed 16-bit little-endian PCM. A play call reuses the open clip when the gain is unchanged,
 * and otherwise reopens it with bytes scaled by scalePcm16.
 */
package com.galderix.pig

import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip

internal class JavaSoundClip(path: String) : DesktopSoundClip {

    private val format: AudioFormat
    private val pcm: ByteArray
    private var clip: Clip? = null
    /**
     * Holds the gain already applied to the open clip's data, and is null until the first play.
     */
    private var previousGain: Float? = null

    init {
        // The path resolves relative to DesktopPigSoundPlayer's class, and a missing resource
        // throws IllegalArgumentException.
        val source = requireNotNull(DesktopPigSoundPlayer::class.java.getResource(path))
        AudioSystem.getAudioInputStream(source).use { original ->
            val pcmFormat = AudioFormat(
                original.format.sampleRate,
                16,
                original.format.channels,
                true,
                false,
            )
            format = pcmFormat
            AudioSystem.getAudioInputStream(pcmFormat, original).use { converted ->
                pcm = converted.readBytes()
            }
        }
    }

    override fun play(gain: Float) {
        var currentClip = clip
        // Reopen the clip whenever the gain changes, since the PCM data is pre-scaled.
        if (currentClip == null || previousGain != gain) {
            currentClip?.close()
            clip = null
            val bytes = scalePcm16(pcm, gain)
            val opened = AudioSystem.getClip()
            try {
                opened.open(format, bytes, 0, bytes.size)
            } catch (error: Exception) {
                // Releases the unopened line before rethrowing; clip stays null, so the next play
                // tries again.
                opened.close()
                throw error
            }
            currentClip = opened
            clip = opened
            previousGain = gain
        }
        // Stopping and rewinding first makes a replay start from the beginning, even while the
        // clip is still playing.
        currentClip.stop()
        currentClip.framePosition = 0
        currentClip.start()
    }

    override fun close() {
        clip?.close()
        clip = null
    }

}
