/*
 * Packs the player, sound bank and two settings states into a no-argument function that plays an
 * interface sound. Each call reads the enabled flag and volume at that moment, so setting changes
 * take effect without rebuilding the trigger.
 */
package com.galderix.pig

import androidx.compose.runtime.MutableState

internal class InterfaceSoundTrigger(
    private val soundPlayer: PigSoundPlayer,
    private val soundBank: PigSoundBank,
    private val inGameSoundsEnabled: MutableState<Boolean>,
    private val inGameSoundsVolume: MutableState<Float>,
) : () -> Unit {
    override fun invoke() {
        playInterfaceSound(
            soundPlayer = soundPlayer,
            soundBank = soundBank,
            inGameSoundsEnabled = inGameSoundsEnabled,
            inGameSoundsVolume = inGameSoundsVolume,
        )
    }
}

/**
 * Plays one sound from the bank at the set volume, and nothing while in-game sounds are off.
 */
internal fun playInterfaceSound(
    soundPlayer: PigSoundPlayer,
    soundBank: PigSoundBank,
    inGameSoundsEnabled: MutableState<Boolean>,
    inGameSoundsVolume: MutableState<Float>,
) {
    // While sounds are off, the call does nothing.
    if (inGameSoundsEnabled.value) {
        soundPlayer.playInterface(soundBank, inGameSoundsVolume.value)
    }
}
