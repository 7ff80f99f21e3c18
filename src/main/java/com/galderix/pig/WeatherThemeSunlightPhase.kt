/*
 * Sunlight phases that choose the day, twilight or night background plate.
 */
package com.galderix.pig

enum class WeatherThemeSunlightPhase {
    Day,
    Twilight,
    Night,
}
