/*
 * Three game modes, each with a display label and a fixed AIDifficulty, both recomputed on every
 * read.
 */
package com.galderix.pig.game

enum class GameModeOption {
    Default,
    KidMode,
    PigBot,
    ;

    val label: String
        get() = when (this) {
            Default -> "Default"
            KidMode -> "Kid Mode"
            PigBot -> "PigBot"
        }

    /**
     * KidMode is forced to Easy and PigBot to SuperHard; the when has no else, so any new mode
     * needs a branch here.
     */
    val enforcedDifficulty: AIDifficulty
        get() = when (this) {
            Default -> AIDifficulty.Normal
            KidMode -> AIDifficulty.Easy
            PigBot -> AIDifficulty.SuperHard
        }
}
