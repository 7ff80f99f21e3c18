/*
 * A closeable sound clip whose play call takes the gain to use.
 */
package com.galderix.pig

interface DesktopSoundClip : AutoCloseable {

    fun play(gain: Float)

}
