package com.galderix.pig

import androidx.compose.runtime.MutableState

/**
 * Holds the player, bank, enabled and volume states so one no-argument call plays the interface
 * sound.
 */
private class InterfaceSoundTrigger(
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
