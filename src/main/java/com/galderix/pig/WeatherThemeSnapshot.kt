/*
 * Holds one weather reading for the theme: display-ready strings, numeric wind values, and the
 * classified conditionKind and sunlightPhase that weatherBackgroundPlate uses to choose a
 * background.
 */
package com.galderix.pig

data class WeatherThemeSnapshot(
    val locationName: String,
    val conditionDescription: String,
    val temperatureText: String,
    val highLowText: String,
    val windText: String,
    val windSpeedMph: Double,
    val windDirectionDegrees: Double?,
    val sunriseText: String,
    val sunsetText: String,
    val providerName: String,
    val isDaylight: Boolean,
    val sunlightPhase: WeatherThemeSunlightPhase,
    val conditionKind: WeatherThemeConditionKind,
    val fetchedAtText: String,
    val error: String = ""
) {
    companion object {
        /**
         * Preview has dashed text fields with Rain and Day, so weatherBackgroundPlate gives it the
         * storm plate, because condition kind is checked before sunlight.
         */
        val Preview = WeatherThemeSnapshot(
            locationName = "Joliet, IL",
            conditionDescription = "Current Weather",
            temperatureText = "--",
            highLowText = "H -- / L --",
            windText = "Wind --",
            windSpeedMph = 7.0,
            windDirectionDegrees = 180.0,
            sunriseText = "Sunrise --",
            sunsetText = "Sunset --",
            providerName = "Open-Meteo",
            isDaylight = true,
            sunlightPhase = WeatherThemeSunlightPhase.Day,
            conditionKind = WeatherThemeConditionKind.Rain,
            fetchedAtText = "Updating"
        )
    }
}
