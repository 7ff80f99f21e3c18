/*
 * Contract for playing an interface sound from a bank and then releasing resources.
 */
package com.galderix.pig

interface PigSoundPlayer {
    fun playInterface(bank: PigSoundBank, volume: Float)
    fun release()
}
