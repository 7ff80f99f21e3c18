/*
 * Names the board theme visuals as a fixed set of enum constants.
 */
package com.galderix.pig

/**
 * Reordering or renaming entries changes each constant's ordinal or name.
 */
enum class PigBoardThemeVisual {
    Plain,
    ChestPain,
    Chicago,
    Blueprint,
    Arcade,
    USA,
    Terminal,
    Weather,
    Aquarium,
    NASAAPOD,
    ASCII,
    Classic,
    Rainbow,
    Aura,
    SeeThrough,
    LiveRadar,
    Paper,
    Custom,
    Red,
    Maps,
    Daring,
    StPatricksDay,
    Spring,
    Summer,
    Fall,
    Halloween,
    Winter,
    WinterAlt,
    NewYears,
    Olympics,
    QuestInSpace,
    OnTheGrid,
    Lennys,
}
