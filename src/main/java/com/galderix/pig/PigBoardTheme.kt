/*
 * Lists the selectable board themes, each with a label and a PigBoardThemeVisual that is Plain
 * when none is given. getAppleRawValue turns a theme into a camel-case string and
 * fromAppleRawValue reads it back, so every entry survives the round trip.
 */
package com.galderix.pig

enum class PigBoardTheme(val label: String, val visual: PigBoardThemeVisual = PigBoardThemeVisual.Plain) {
    Default("Default"),
    Classic("Classic", PigBoardThemeVisual.Classic),
    ChestPain("Chest Pain", PigBoardThemeVisual.ChestPain),
    Chicago("Chicago", PigBoardThemeVisual.Chicago),
    Blueprint("Blueprint", PigBoardThemeVisual.Blueprint),
    Arcade("Arcade Cabinet", PigBoardThemeVisual.Arcade),
    USA("USA", PigBoardThemeVisual.USA),
    YellowBrown("Yellow & Brown"),
    GreenGold("Green & Gold"),
    BlueYellow("Blue & Yellow"),
    DarkGreenGrey("Dark Green & Grey"),
    Red("Red", PigBoardThemeVisual.Red),
    Maps("Maps", PigBoardThemeVisual.Maps),
    Weather("Weather", PigBoardThemeVisual.Weather),
    Aquarium("Aquarium", PigBoardThemeVisual.Aquarium),
    Daring("Daring", PigBoardThemeVisual.Daring),
    StPatricksDay("St Patrick's Day ☘️", PigBoardThemeVisual.StPatricksDay),
    SpringHolidays("Spring Holidays", PigBoardThemeVisual.Spring),
    SummerHolidays("Summer Holidays", PigBoardThemeVisual.Summer),
    FallHolidays("Fall Holidays", PigBoardThemeVisual.Fall),
    Halloween("Halloween", PigBoardThemeVisual.Halloween),
    WinterHolidays("Winter Holidays", PigBoardThemeVisual.Winter),
    WinterAlt("Winter Alt", PigBoardThemeVisual.WinterAlt),
    NewYearsEve("New Year's Eve", PigBoardThemeVisual.NewYears),
    Olympics("Olympics", PigBoardThemeVisual.Olympics),
    NASAAPOD("NASA APOD", PigBoardThemeVisual.NASAAPOD),
    QuestInSpace("Quest in Space", PigBoardThemeVisual.QuestInSpace),
    OnTheGrid("On the Grid", PigBoardThemeVisual.OnTheGrid),
    Terminal("Terminal", PigBoardThemeVisual.Terminal),
    ASCII("ASCII", PigBoardThemeVisual.ASCII),
    Rainbow("Rainbow", PigBoardThemeVisual.Rainbow),
    Aura("Aura", PigBoardThemeVisual.Aura),
    SeeThrough("See Through", PigBoardThemeVisual.SeeThrough),
    LiveRadar("Live Radar", PigBoardThemeVisual.LiveRadar),
    Lennys("Lenny's", PigBoardThemeVisual.Lennys),
    Paper("Paper", PigBoardThemeVisual.Paper),
    Custom("Custom", PigBoardThemeVisual.Custom);

    /**
     * Seven themes map to fixed strings. The rest lowercase only the first letter of the constant
     * name, so ChestPain gives chestPain and USA gives uSA.
     */
    fun getAppleRawValue(): String {
        return when (this) {
            Default -> "blackWhite"
            SpringHolidays -> "springBloom"
            SummerHolidays -> "summerBeach"
            FallHolidays -> "fallHarvest"
            Terminal -> "matrix"
            NASAAPOD -> "nasaApod"
            Lennys -> "lennys"
            else -> name.replaceFirstChar { it.lowercase() }
        }
    }

    companion object {
        /**
         * Trims, lowercases and drops every non letter or digit, checks three Aura aliases, then
         * compares against each theme's raw value normalized the same way. " Chest-Pain " becomes
         * chestpain and matches chestPain, and "Aura Gradient" returns Aura. find takes the first
         * match in declaration order, or null, so "default" gives null because Default's raw value
         * is blackWhite.
         */
        fun fromAppleRawValue(value: String): PigBoardTheme? {
            val normalized = value.trim().lowercase().filter { it.isLetterOrDigit() }
            if (normalized in setOf("auratheme", "auragradient", "animatedgradient")) return Aura
            return entries.find { it.getAppleRawValue().lowercase().filter { c -> c.isLetterOrDigit() } == normalized }
        }
    }
}
