/*
 * Four difficulty levels, declared from Easy to SuperHard, which GameModeOption maps its modes
 * onto.
 */
package com.galderix.pig.game

enum class AIDifficulty {
    Easy,
    Normal,
    Hard,
    SuperHard,
}
