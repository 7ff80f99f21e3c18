/*
 * Loops one user-chosen local audio file through Java Sound and exposes its track name and status
 * text as Compose state. The chosen path is kept in Java Preferences so it survives restarts, and
 * at construction it is reloaded only if it still names an existing file. chooseTrack and
 * clearSelection update that preference together with the state fields. Sound only starts through
 * startPlayback, which first releases any previous clip, so the clip field holds one clip at most.
 * playbackEnabled remembers the last toggle, so a track chosen while music is on starts playing at
 * once.
 */
package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.awt.FileDialog
import java.io.File
import java.util.prefs.Preferences
import javax.sound.sampled.AudioSystem
import javax.sound.sampled.Clip

@Composable
fun rememberPigMusicController(): PigMusicController {
    // remember keeps one controller per composition, so its clip and state are not rebuilt on
    // recomposition.
    return remember { DesktopPigMusicController() }
}

private class DesktopPigMusicController : PigMusicController {
    private val prefs = Preferences.userNodeForPackage(DesktopPigMusicController::class.java)
    private var selectedFile: File? = prefs.get(MusicPathKey, null)
        ?.let(::File)
        ?.takeIf(File::isFile)
    private var clip: Clip? = null
    private var playbackEnabled = false

    override var selectedTrackName by mutableStateOf<String?>(selectedFile?.name)
        private set

    override var statusText by mutableStateOf(
        selectedFile?.let { "Selected: ${it.name}" } ?: localMusicPrompt(),
    )
        private set

    override fun chooseTrack() {
        val chooser = FileDialog(null as java.awt.Frame?, "Choose Music", FileDialog.LOAD).apply {
            setFilenameFilter { _, name ->
                name.endsWith(".wav", ignoreCase = true) ||
                    name.endsWith(".aiff", ignoreCase = true) ||
                    name.endsWith(".aif", ignoreCase = true) ||
                    name.endsWith(".au", ignoreCase = true) ||
                    name.endsWith(".snd", ignoreCase = true)
            }
        }

        chooser.isVisible = true

        val directory = chooser.directory ?: return
        val filename = chooser.file ?: return
        // A pick that is not a regular file sets the selection to null, and an empty path is
        // stored in its place.
        selectedFile = File(directory, filename).takeIf(File::isFile)
        prefs.put(MusicPathKey, selectedFile?.absolutePath.orEmpty())
        selectedTrackName = selectedFile?.name
        statusText = selectedFile?.let { "Selected: ${it.name}" } ?: localMusicPrompt()

        // Switching tracks while music is on restarts playback with the new file; otherwise only
        // the selection changes.
        if (playbackEnabled) {
            startPlayback()
        }
    }

    override fun clearSelection() {
        stopPlayback()
        selectedFile = null
        prefs.remove(MusicPathKey)
        selectedTrackName = null
        statusText = localMusicPrompt()
    }

    override fun setPlaybackEnabled(enabled: Boolean) {
        playbackEnabled = enabled
        if (enabled) {
            startPlayback()
        } else {
            stopPlayback()
        }
    }

    private fun startPlayback() {
        // Releasing the old clip first means toggling or re-choosing never leaves two loops
        // playing.
        stopPlayback()

        val file = selectedFile ?: run {
            statusText = localMusicPrompt()
            return
        }

        runCatching {
            val loadedClip = AudioSystem.getClip()
            // use closes the input stream once the clip has read it; an unavailable line or
            // unsupported format throws here and is reported in onFailure.
            AudioSystem.getAudioInputStream(file).use(loadedClip::open)
            loadedClip.loop(Clip.LOOP_CONTINUOUSLY)
            // The field is set only after open and loop succeed, so a failed start leaves clip
            // null.
            clip = loadedClip
            loadedClip
        }.onSuccess {
            statusText = "Playing: ${file.name}"
        }.onFailure { error ->
            statusText = "Could not play ${file.name}: ${error.summary()}"
        }
    }

    private fun stopPlayback() {
        // Failures while releasing the clip are ignored.
        clip?.let { currentClip ->
            runCatching { currentClip.stop() }
            runCatching { currentClip.close() }
        }
        clip = null
    }

    private fun Throwable.summary(): String {
        // For example, an exception with a blank message is summarised by its class name, such as
        // UnsupportedAudioFileException.
        return message?.takeIf(String::isNotBlank) ?: this::class.simpleName.orEmpty()
    }

    private fun localMusicPrompt(): String {
        return "Choose a local WAV, AIFF, or AU file for $pigPlatformName music."
    }

    private companion object {
        const val MusicPathKey = "music_path"
    }
}
