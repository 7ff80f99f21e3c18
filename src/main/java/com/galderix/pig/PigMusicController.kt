/*
 * Lets callers pick or clear a track and toggle playback.
 */
package com.galderix.pig

interface PigMusicController {
    val selectedTrackName: String?
    val statusText: String

    fun chooseTrack()
    fun clearSelection()
    fun setPlaybackEnabled(enabled: Boolean)
}
