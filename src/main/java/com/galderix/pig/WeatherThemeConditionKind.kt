/*
 * Ten condition kinds from Clear to Fog, public, so visible outside this module.
 */
package com.galderix.pig

enum class WeatherThemeConditionKind {
    Clear,
    Cloudy,
    Windy,
    Rain,
    Storm,
    SevereStorm,
    Hail,
    Tornado,
    Snow,
    Fog,
}
