/*
 * Maps each board theme to the drawable for its full background artwork and for its smaller
 * preview, both taken from the generated Res.drawable set. Artwork may depend on dark mode,
 * orientation or a time-of-day phase, while previews depend only on dark mode or orientation, so
 * each seasonal theme has one preview but four artworks. Both functions return null for any theme
 * they do not list, so callers must handle a theme with no image.
 */
package com.galderix.pig

import org.jetbrains.compose.resources.DrawableResource
import pig.ui.generated.resources.Res
import pig.ui.generated.resources.theme_aquarium
import pig.ui.generated.resources.theme_chicago_dark
import pig.ui.generated.resources.theme_chicago_light
import pig.ui.generated.resources.theme_red
import pig.ui.generated.resources.theme_st_patricks
import pig.ui.generated.resources.theme_spring_grass
import pig.ui.generated.resources.theme_summer_dark
import pig.ui.generated.resources.theme_summer_light
import pig.ui.generated.resources.theme_fall_morning
import pig.ui.generated.resources.theme_fall_day_sunset
import pig.ui.generated.resources.theme_fall_night
import pig.ui.generated.resources.theme_fall_overnight
import pig.ui.generated.resources.theme_halloween_morning
import pig.ui.generated.resources.theme_halloween_day_sunset
import pig.ui.generated.resources.theme_halloween_night
import pig.ui.generated.resources.theme_halloween_overnight
import pig.ui.generated.resources.theme_winter_morning
import pig.ui.generated.resources.theme_winter_day_sunset
import pig.ui.generated.resources.theme_winter_night
import pig.ui.generated.resources.theme_winter_overnight
import pig.ui.generated.resources.theme_winter_alt_morning
import pig.ui.generated.resources.theme_winter_alt_day_sunset
import pig.ui.generated.resources.theme_winter_alt_night
import pig.ui.generated.resources.theme_winter_alt_overnight
import pig.ui.generated.resources.theme_new_year_morning
import pig.ui.generated.resources.theme_new_year_day_sunset
import pig.ui.generated.resources.theme_new_year_night
import pig.ui.generated.resources.theme_new_year_overnight
import pig.ui.generated.resources.theme_olympics_landscape
import pig.ui.generated.resources.theme_olympics_portrait
import pig.ui.generated.resources.theme_lennys_dark
import pig.ui.generated.resources.theme_lennys_light
import pig.ui.generated.resources.theme_preview_aquarium
import pig.ui.generated.resources.theme_preview_chicago_dark
import pig.ui.generated.resources.theme_preview_chicago_light
import pig.ui.generated.resources.theme_preview_red
import pig.ui.generated.resources.theme_preview_st_patricks
import pig.ui.generated.resources.theme_preview_spring_grass
import pig.ui.generated.resources.theme_preview_summer_dark
import pig.ui.generated.resources.theme_preview_summer_light
import pig.ui.generated.resources.theme_preview_fall
import pig.ui.generated.resources.theme_preview_winter_dark
import pig.ui.generated.resources.theme_preview_winter_light
import pig.ui.generated.resources.theme_preview_winter_alt
import pig.ui.generated.resources.theme_preview_new_year
import pig.ui.generated.resources.theme_preview_olympics_landscape
import pig.ui.generated.resources.theme_preview_olympics_portrait
import pig.ui.generated.resources.theme_preview_lennys_dark
import pig.ui.generated.resources.theme_preview_lennys_light

/**
 * Resolves by theme first and then by at most one input, and each theme reads only its own: isDark
 * matters just for Chicago, SummerHolidays and Lennys, landscape just for Olympics, and phase just
 * for the five seasonal themes. The phase default is evaluated on every call that omits it, from
 * the current clock hour, so two calls on either side of an hour change can return different art.
 */
internal fun PigBoardTheme.artworkResource(
    isDark: Boolean,
    landscape: Boolean = false,
    phase: SeasonalBackgroundPhase = seasonalBackgroundPhase(currentPigClockTime().hour)
): DrawableResource? = when (this) {
    // Single-image themes return the same drawable regardless of isDark, landscape or phase.
    PigBoardTheme.Aquarium -> Res.drawable.theme_aquarium
    // Chicago picks by isDark; for example, isDark = true gives theme_chicago_dark.
    PigBoardTheme.Chicago -> if (isDark) Res.drawable.theme_chicago_dark else Res.drawable.theme_chicago_light
    PigBoardTheme.Red -> Res.drawable.theme_red
    PigBoardTheme.StPatricksDay -> Res.drawable.theme_st_patricks
    PigBoardTheme.SpringHolidays -> Res.drawable.theme_spring_grass
    PigBoardTheme.SummerHolidays -> if (isDark) Res.drawable.theme_summer_dark else Res.drawable.theme_summer_light
    // This inner when has no else, so it must cover every SeasonalBackgroundPhase; adding a phase
    // will not compile until each seasonal theme here gets a branch for it.
    PigBoardTheme.FallHolidays -> when (phase) {
        SeasonalBackgroundPhase.Morning -> Res.drawable.theme_fall_morning
        SeasonalBackgroundPhase.DaySunset -> Res.drawable.theme_fall_day_sunset
        SeasonalBackgroundPhase.Night -> Res.drawable.theme_fall_night
        SeasonalBackgroundPhase.Overnight -> Res.drawable.theme_fall_overnight
    }
    // Halloween ignores isDark entirely: a dark UI in the Morning phase still gets
    // theme_halloween_morning.
    PigBoardTheme.Halloween -> when (phase) {
        SeasonalBackgroundPhase.Morning -> Res.drawable.theme_halloween_morning
        SeasonalBackgroundPhase.DaySunset -> Res.drawable.theme_halloween_day_sunset
        SeasonalBackgroundPhase.Night -> Res.drawable.theme_halloween_night
        SeasonalBackgroundPhase.Overnight -> Res.drawable.theme_halloween_overnight
    }
    // WinterHolidays chooses by phase here but by isDark in previewResource, so its artwork and
    // its preview follow different inputs.
    PigBoardTheme.WinterHolidays -> when (phase) {
        SeasonalBackgroundPhase.Morning -> Res.drawable.theme_winter_morning
        SeasonalBackgroundPhase.DaySunset -> Res.drawable.theme_winter_day_sunset
        SeasonalBackgroundPhase.Night -> Res.drawable.theme_winter_night
        SeasonalBackgroundPhase.Overnight -> Res.drawable.theme_winter_overnight
    }
    PigBoardTheme.WinterAlt -> when (phase) {
        SeasonalBackgroundPhase.Morning -> Res.drawable.theme_winter_alt_morning
        SeasonalBackgroundPhase.DaySunset -> Res.drawable.theme_winter_alt_day_sunset
        SeasonalBackgroundPhase.Night -> Res.drawable.theme_winter_alt_night
        SeasonalBackgroundPhase.Overnight -> Res.drawable.theme_winter_alt_overnight
    }
    PigBoardTheme.NewYearsEve -> when (phase) {
        SeasonalBackgroundPhase.Morning -> Res.drawable.theme_new_year_morning
        SeasonalBackgroundPhase.DaySunset -> Res.drawable.theme_new_year_day_sunset
        SeasonalBackgroundPhase.Night -> Res.drawable.theme_new_year_night
        SeasonalBackgroundPhase.Overnight -> Res.drawable.theme_new_year_overnight
    }
    // Olympics is the only theme that reads landscape; the default false yields the portrait
    // image.
    PigBoardTheme.Olympics -> if (landscape) Res.drawable.theme_olympics_landscape else Res.drawable.theme_olympics_portrait
    // Lennys follows isDark; any theme not named above reaches the else branch and returns null,
    // including values added to PigBoardTheme later, because that else keeps this when compiling.
    PigBoardTheme.Lennys -> if (isDark) Res.drawable.theme_lennys_dark else Res.drawable.theme_lennys_light
    else -> null
}

/**
 * Covers the same themes as artworkResource but takes no phase parameter, so previews do not
 * depend on the current time.
 */
internal fun PigBoardTheme.previewResource(isDark: Boolean, landscape: Boolean = false): DrawableResource? = when (this) {
    PigBoardTheme.Aquarium -> Res.drawable.theme_preview_aquarium
    PigBoardTheme.Chicago -> if (isDark) Res.drawable.theme_preview_chicago_dark else Res.drawable.theme_preview_chicago_light
    PigBoardTheme.Red -> Res.drawable.theme_preview_red
    PigBoardTheme.StPatricksDay -> Res.drawable.theme_preview_st_patricks
    PigBoardTheme.SpringHolidays -> Res.drawable.theme_preview_spring_grass
    PigBoardTheme.SummerHolidays -> if (isDark) Res.drawable.theme_preview_summer_dark else Res.drawable.theme_preview_summer_light
    // All FallHolidays phases share this one preview.
    PigBoardTheme.FallHolidays -> Res.drawable.theme_preview_fall
    // A dark-mode caller gets theme_preview_winter_dark here at any hour.
    PigBoardTheme.WinterHolidays -> if (isDark) Res.drawable.theme_preview_winter_dark else Res.drawable.theme_preview_winter_light
    PigBoardTheme.WinterAlt -> Res.drawable.theme_preview_winter_alt
    PigBoardTheme.NewYearsEve -> Res.drawable.theme_preview_new_year
    // The Olympics preview has the same landscape and portrait split as its artwork.
    PigBoardTheme.Olympics -> if (landscape) Res.drawable.theme_preview_olympics_landscape else Res.drawable.theme_preview_olympics_portrait
    PigBoardTheme.Lennys -> if (isDark) Res.drawable.theme_preview_lennys_dark else Res.drawable.theme_preview_lennys_light
    else -> null
}
