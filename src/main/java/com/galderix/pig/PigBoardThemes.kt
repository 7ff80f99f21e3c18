/*
 * Maps each PigBoardTheme value plus a dark-mode flag to a PigBoardThemeStyle palette: canvas,
 * paper, menu, control, grid, selection and clay colours, and a few rendering flags. Most themes
 * start from stylePaired, which builds a whole palette from one light and one dark tone by
 * swapping their roles in dark mode, and then replace chosen fields with copy(). The others call
 * the PigBoardThemeStyle constructor directly. Color.mix does the channel blending that
 * stylePaired uses to shade the paper colour, and each call builds its palette afresh from its
 * arguments.
 */
package com.galderix.pig

import androidx.compose.ui.graphics.Color

/**
 * Every branch except the dark Default ends up with this colour as controlSelectionBorder, either
 * through stylePaired or by naming it directly.
 */
private val ThemeButtonBlue = Color(0xFF0878C9)

/**
 * The when is the function's value, so it must cover every PigBoardTheme constant, and a new
 * constant will not compile until it gets a branch here. QuestInSpace, OnTheGrid, SeeThrough and
 * LiveRadar never read isDark and return the same palette in both modes.
 */
fun PigBoardTheme.style(isDark: Boolean): PigBoardThemeStyle = when (this) {
    // Default is written out in full for each mode rather than derived from stylePaired, so
    // editing one mode's palette leaves the other untouched.
    PigBoardTheme.Default -> if (isDark) {
        // This palette names neither chalkText nor usesBlueprintForeground, so both take
        // PigBoardThemeStyle's constructor defaults. Its grid is fully transparent, so only
        // gridStrong and gridTarget give the grid any colour.
        PigBoardThemeStyle(
            canvas = Color.Black,
            paper = Color(0xFF171717),
            menu = Color.Black,
            control = Color(0xF2272727),
            controlBorder = Color(0xFF4B4B4B),
            controlShadow = Color(0xFFD9D9D9),
            controlText = Color(0xFFAFAFAF),
            grid = Color.Transparent,
            gridStrong = Color(0xFF5D5D5D),
            gridTarget = Color(0xFFD9D9D9),
            selectedText = Color(0xFF171717),
            controlSelection = Color(0xFF3A3A3A),
            controlSelectionBorder = Color(0xFF153246),
            clay = Color(0xFF282828)
        )
    } else {
        // Unlike the dark branch, the light palette sets chalkText to false and uses
        // ThemeButtonBlue for the selection border.
        PigBoardThemeStyle(
            canvas = Color(0xFFF8F3EA),
            paper = Color(0xFFF4EDE1),
            menu = Color(0xFFFFFCF4),
            control = Color(0xF8FFFFFF),
            controlBorder = Color(0xFFD8CDBE),
            controlShadow = Color(0xFF293142),
            controlText = Color(0xFF5E6470),
            grid = Color(0xFFE1D8CB),
            gridStrong = Color(0xFF293142),
            gridTarget = Color(0xFF293142),
            selectedText = Color(0xFFFFFCF4),
            controlSelection = Color(0xFFD8CDBE),
            controlSelectionBorder = ThemeButtonBlue,
            clay = Color(0xFFE5DCCD),
            chalkText = false
        )
    }
    // Classic keeps stylePaired's canvas, paper, menu and control colours from its two tones and
    // replaces only the grid colours and flags. It is the only branch in this file that turns on
    // usesWashedRoster and usesTargetCircles. In light mode gridTarget becomes a fixed colour
    // instead of stylePaired's lightTone at 0.9 alpha.
    PigBoardTheme.Classic -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFDCDCD1),
        darkTone = Color(0xFF1F1F21),
        chalkText = false
    ).copy(
        grid = if (isDark) Color(0xFFEAEAE0).copy(alpha = 0.28f) else Color.Black.copy(alpha = 0.20f),
        gridStrong = if (isDark) Color(0xFFEAEAE0) else Color(0xFF080808),
        gridTarget = if (isDark) Color.White else Color(0xFFF8F8F0),
        usesBlueprintForeground = true,
        usesWashedRoster = true,
        usesTargetCircles = true
    )
    // ChestPain overrides every colour except paper and controlSelectionBorder, so paper stays
    // stylePaired's mixed value. In light mode, White mixed 16% toward Black gives 0.84 in each
    // channel. In dark mode, Black mixed toward Black stays Black.
    PigBoardTheme.ChestPain -> stylePaired(
        isDark = isDark,
        lightTone = Color.White,
        darkTone = Color.Black,
        chalkText = false
    ).copy(
        canvas = if (isDark) Color.Black else Color.White,
        menu = if (isDark) Color.Black else Color.White,
        control = (if (isDark) Color.Black else Color.White).copy(alpha = 0.74f),
        controlBorder = (if (isDark) Color.White else Color.Black).copy(alpha = 0.28f),
        controlShadow = if (isDark) Color.White else Color.Black,
        controlText = if (isDark) Color.White.copy(alpha = 0.86f) else Color.Black.copy(alpha = 0.72f),
        grid = (if (isDark) Color.White else Color.Black).copy(alpha = 0.18f),
        gridStrong = if (isDark) Color(0xFFEDEDED) else Color(0xFF161616),
        gridTarget = if (isDark) Color.White else Color(0xFF4A4A4A),
        selectedText = (if (isDark) Color.Black else Color.White).copy(alpha = 0.78f),
        controlSelection = (if (isDark) Color.White else Color.Black).copy(alpha = 0.26f),
        clay = if (isDark) Color(0xFF383838) else Color(0xFFD6D6D6),
        usesBlueprintForeground = false
    )
    // Chicago keeps the full White/Black paired palette and changes only text and grid colours.
    // controlText is White in both modes, with its alpha raised from stylePaired's 0.78 to 0.82.
    // Light-mode gridTarget becomes a fixed colour rather than White at 0.9 alpha.
    PigBoardTheme.Chicago -> stylePaired(
        isDark = isDark,
        lightTone = Color.White,
        darkTone = Color.Black,
        chalkText = false
    ).copy(
        controlShadow = Color.White,
        controlText = Color.White.copy(alpha = 0.82f),
        grid = (if (isDark) Color.White else Color.Black).copy(alpha = 0.25f),
        gridStrong = if (isDark) Color.White else Color.Black,
        gridTarget = if (isDark) Color.White else Color(0xFFF5F5F5)
    )
    // Every colour field except controlSelectionBorder is overridden here, so the result depends
    // on isDark only through these if-expressions. usesBlueprintForeground is switched on.
    PigBoardTheme.Blueprint -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFB3F5FF),
        darkTone = Color(0xFF03122E),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF020A18) else Color(0xFF092A49),
        paper = if (isDark) Color(0xEE031426) else Color(0xE60B335A),
        menu = if (isDark) Color(0xFF03122E) else Color(0xFF092A49),
        control = if (isDark) Color(0xE6051C34) else Color(0xE60B335A),
        controlBorder = Color(0xFF3FDCF5).copy(alpha = 0.48f),
        controlShadow = if (isDark) Color(0xFFC7FAFF) else Color(0xFFE4FDFF),
        controlText = if (isDark) Color(0xFFA0E8F5) else Color(0xFFBCEFF8),
        grid = Color(0xFF32CDE8).copy(alpha = 0.28f),
        gridStrong = if (isDark) Color(0xFF85ECFF) else Color(0xFFB3F5FF),
        gridTarget = Color.White,
        selectedText = if (isDark) Color(0xDD051C34) else Color(0xDD0B335A),
        controlSelection = Color(0xFF3FDCF5).copy(alpha = 0.46f),
        clay = if (isDark) Color(0xEE061E38) else Color(0xE6092B4D),
        usesBlueprintForeground = true
    )
    // Like Blueprint, Arcade overrides every colour but controlSelectionBorder. controlShadow,
    // grid, gridTarget and controlSelection are fixed across modes, while the surfaces, text and
    // gridStrong change with isDark.
    PigBoardTheme.Arcade -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFF00F0D0),
        darkTone = Color(0xFF03040A),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF03040A) else Color(0xFF10111A),
        paper = if (isDark) Color(0xEE080713) else Color(0xE6161424),
        menu = if (isDark) Color(0xFF03040A) else Color(0xFF10111A),
        control = if (isDark) Color(0xE60B0817) else Color(0xE61A1629),
        controlBorder = Color(0xFFFF2EAD).copy(alpha = 0.45f),
        controlShadow = Color(0xFFFFC738),
        controlText = if (isDark) Color(0xFF26E6FF) else Color(0xFFFF5DBB),
        grid = Color(0xFF26E6FF).copy(alpha = 0.24f),
        gridStrong = if (isDark) Color(0xFF66FF94) else Color(0xFF00F0D0),
        gridTarget = Color.White,
        selectedText = if (isDark) Color(0xDD0B0817) else Color(0xDD1A1629),
        controlSelection = Color(0xFFFF2EAD).copy(alpha = 0.42f),
        clay = if (isDark) Color(0xEE0A0714) else Color(0xE61A1629),
        usesBlueprintForeground = true
    )
    // controlBorder and controlSelection always share a value in this theme: White at 0.30 alpha
    // in dark mode, and one colour at 0.32 alpha in light mode.
    PigBoardTheme.USA -> stylePaired(
        isDark = isDark,
        lightTone = Color.White,
        darkTone = Color(0xFF030516),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF030516) else Color(0xFFF4F7FC),
        paper = if (isDark) Color(0xEE11182C) else Color(0xE6EAF0FA),
        menu = if (isDark) Color(0xFF030516) else Color.White,
        control = if (isDark) Color(0xE611182C) else Color(0xEAF7F9FE),
        controlBorder = if (isDark) Color.White.copy(alpha = 0.30f) else Color(0xFFB22234).copy(alpha = 0.32f),
        controlShadow = if (isDark) Color.White else Color(0xFF11225A),
        controlText = if (isDark) Color(0xFFDCE6FF) else Color(0xFF35446F),
        grid = if (isDark) Color.White.copy(alpha = 0.24f) else Color(0xFF11225A).copy(alpha = 0.20f),
        gridStrong = if (isDark) Color.White else Color(0xFF11225A),
        gridTarget = if (isDark) Color(0xFFFFD7DE) else Color.White,
        selectedText = if (isDark) Color(0xDD11182C) else Color(0xEAF7F9FE),
        controlSelection = if (isDark) Color.White.copy(alpha = 0.30f) else Color(0xFFB22234).copy(alpha = 0.32f),
        clay = if (isDark) Color(0xEE18223A) else Color(0xE6E5EBF6),
        usesBlueprintForeground = true
    )
    // The four two-colour themes here pass their arguments positionally and omit chalkText, so
    // they get stylePaired's default of true and keep every derived field. For YellowBrown in
    // light mode, canvas and menu are Color.Yellow, gridStrong is the second tone, and gridTarget
    // is Yellow at 0.9 alpha.
    PigBoardTheme.YellowBrown -> stylePaired(isDark, Color.Yellow, Color(0xFF79512F))
    PigBoardTheme.GreenGold -> stylePaired(isDark, Color(0xFFE6C947), Color(0xFF1C803D))
    PigBoardTheme.BlueYellow -> stylePaired(isDark, Color.Yellow, Color(0xFF2F94F3))
    // Here the light tone is Color.Gray, but light-mode text colours still come from White through
    // baseText, not from either tone.
    PigBoardTheme.DarkGreenGrey -> stylePaired(isDark, Color.Gray, Color(0xFF245B34))
    // canvas, paper, menu and clay are the same in both modes. control and selectedText still come
    // from a paperBase built from White and Black, so they change with the mode even though the
    // surfaces around them do not. Text and strong-grid colours are Black in dark mode and White
    // in light mode.
    PigBoardTheme.Red -> stylePaired(
        isDark = isDark,
        lightTone = Color.White,
        darkTone = Color.Black,
        chalkText = false
    ).copy(
        canvas = Color(0xFF850F00),
        paper = Color(0xCC650C00),
        menu = Color(0xFF850F00),
        controlShadow = if (isDark) Color.Black else Color.White,
        controlText = (if (isDark) Color.Black else Color.White).copy(alpha = 0.82f),
        gridStrong = if (isDark) Color.Black else Color.White,
        gridTarget = if (isDark) Color(0xFF535353) else Color.White,
        clay = Color(0xB83B0904)
    )
    // menu is the light tone in both modes, so in dark mode it does not follow the dark canvas.
    // gridStrong is the dark tone in both modes, where stylePaired would have used the light tone
    // in dark mode.
    PigBoardTheme.Maps -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFE6DCC2),
        darkTone = Color(0xFF2E3338),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF24342C) else Color(0xFFD0DDD0),
        paper = if (isDark) Color(0xD923342C) else Color(0xD9C5D4C6),
        menu = Color(0xFFE6DCC2),
        controlShadow = if (isDark) Color(0xFFEBF7EF) else Color(0xFF1F262E),
        controlText = if (isDark) Color(0xFFD1EADF) else Color(0xFF38424C),
        grid = Color(0xFF516B59).copy(alpha = 0.3f),
        gridStrong = Color(0xFF2E3338),
        gridTarget = Color(0xFFF7F3E8),
        clay = if (isDark) Color(0xD9364B40) else Color(0xD9C7D4C7)
    )
    // Built with the constructor, so no field is derived. Only canvas, paper, menu and the grid
    // alpha (0.26 dark, 0.20 light) depend on isDark, and every other field is the same in both
    // modes.
    PigBoardTheme.Weather -> PigBoardThemeStyle(
        canvas = if (isDark) Color(0xFF0B1726) else Color(0xFF4C6170),
        paper = if (isDark) Color(0xFF27323B) else Color(0xFF5D6568),
        menu = if (isDark) Color(0xFF102032) else Color(0xFF526575),
        control = Color(0xDD1B405F),
        controlBorder = Color(0xFF86B9DB).copy(alpha = 0.62f),
        controlShadow = Color.White,
        controlText = Color(0xFFD9E8F5),
        grid = Color.White.copy(alpha = if (isDark) 0.26f else 0.20f),
        gridStrong = Color(0xFFE8EEF4),
        gridTarget = Color.White,
        selectedText = Color(0xB81B405F),
        controlSelection = Color(0xFF86B9DB).copy(alpha = 0.48f),
        controlSelectionBorder = ThemeButtonBlue,
        clay = Color(0xFF333635),
        usesBlueprintForeground = false,
        chalkText = false
    )
    // menu is fully transparent in both modes, as in Halloween, SeeThrough and LiveRadar, so a
    // menu background painted with it adds no colour.
    PigBoardTheme.Aquarium -> PigBoardThemeStyle(
        canvas = if (isDark) Color(0xFF000E13) else Color(0xFF0B4455),
        paper = if (isDark) Color(0xE6052028) else Color(0xD90D5868),
        menu = Color.Transparent,
        control = if (isDark) Color(0xD908303C) else Color(0xDD0D6675),
        controlBorder = if (isDark) Color(0xFF91EFFF).copy(alpha = 0.46f) else Color(0xFF8FF6FF).copy(alpha = 0.36f),
        controlShadow = Color(0xFFE6FCFF),
        controlText = Color(0xFFC2EEF3).copy(alpha = 0.9f),
        grid = if (isDark) Color(0xFF89EFFF).copy(alpha = 0.26f) else Color(0xFFD5FFFF).copy(alpha = 0.2f),
        gridStrong = if (isDark) Color(0xFF91EFFF) else Color(0xFFDFFBFF),
        gridTarget = Color.White,
        selectedText = if (isDark) Color(0xCC082A35) else Color(0xD90B6070),
        controlSelection = if (isDark) Color(0xFF91EFFF).copy(alpha = 0.46f) else Color(0xFFD5FFFF).copy(alpha = 0.34f),
        controlSelectionBorder = ThemeButtonBlue,
        clay = if (isDark) Color(0xD9123943) else Color(0xD9146B79),
        usesBlueprintForeground = false,
        chalkText = false
    )
    // canvas, menu, paper and clay take one set of values for both modes, and controlShadow,
    // gridStrong and gridTarget are White in both. canvas equals the dark tone passed in, so in
    // dark mode it matches what stylePaired already chose.
    PigBoardTheme.Daring -> stylePaired(
        isDark = isDark,
        lightTone = Color.White,
        darkTone = Color(0xFF4A525A),
        chalkText = false
    ).copy(
        canvas = Color(0xFF4A525A),
        paper = Color(0xE23B4249),
        menu = Color(0xFF4A525A),
        controlShadow = Color.White,
        controlText = Color.White.copy(alpha = 0.82f),
        gridStrong = Color.White,
        gridTarget = Color.White,
        clay = Color(0xD9383F46)
    )
    // control, controlBorder, grid, selectedText, controlSelection and the selection border stay
    // derived from the two tones. Surfaces, text, gridStrong, gridTarget and clay are overridden
    // per mode.
    PigBoardTheme.StPatricksDay -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFF2FCF0),
        darkTone = Color(0xFF0D1C12),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF0D1C12) else Color(0xFFC9F2BA),
        paper = if (isDark) Color(0xD91B3926) else Color(0xD9A6D99E),
        menu = if (isDark) Color(0xFF0D1C12) else Color(0xFFF2FCF0),
        controlShadow = if (isDark) Color(0xFFE6FADC) else Color(0xFF144F29),
        controlText = if (isDark) Color(0xFFC9EDCC) else Color(0xFF29663B),
        gridStrong = if (isDark) Color(0xFFA8F5B5) else Color(0xFF1A5C33),
        gridTarget = if (isDark) Color(0xFFDFFFE5) else Color(0xFF92D8A4),
        clay = if (isDark) Color(0xD9305C3D) else Color(0xD9D6F0D0)
    )
    // chalkText is omitted, so this theme keeps stylePaired's default of true, unlike the many
    // themes here that pass false. menu, gridStrong and gridTarget are fixed for both modes, and
    // gridStrong repeats the dark tone.
    PigBoardTheme.SpringHolidays -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFD6F7C9),
        darkTone = Color(0xFF613D1F)
    ).copy(
        canvas = if (isDark) Color(0xFF314423) else Color(0xFFE8F7CF),
        paper = if (isDark) Color(0xD9374B27) else Color(0xD9D7EDB9),
        menu = Color(0xFF99734A),
        controlShadow = if (isDark) Color(0xFFEAF7D8) else Color(0xFF3D4F24),
        controlText = if (isDark) Color(0xFFD2E6BC) else Color(0xFF576936),
        gridStrong = Color(0xFF613D1F),
        gridTarget = Color(0xFFE8D1A9),
        clay = if (isDark) Color(0xD94B5F37) else Color(0xD9D2EDBF)
    )
    // canvas and paper are overridden with values separate from the two tones. control and
    // selectedText stay derived from the tones' paperBase, so control fills and the paper beneath
    // them come from different sources.
    PigBoardTheme.SummerHolidays -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFF7DB99),
        darkTone = Color(0xFF3B382B),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF102744) else Color(0xFF56A9DA),
        paper = if (isDark) Color(0xD9122942) else Color(0xD93E8AB7),
        menu = if (isDark) Color(0xFF253A4D) else Color(0xFFD1BD94),
        controlShadow = if (isDark) Color(0xFFEDF9FF) else Color(0xFF0D3D5C),
        controlText = if (isDark) Color(0xFFD1E8F9) else Color(0xFF1A506B),
        gridStrong = if (isDark) Color(0xFFF5DBA1) else Color(0xFF2E2D24),
        gridTarget = if (isDark) Color(0xFFFFF0CB) else Color(0xFFF1D9A9),
        clay = if (isDark) Color(0xD9264F70) else Color(0xD9A1CCD9)
    )
    // chalkText is omitted and so defaults to true. clay, menu, gridStrong and gridTarget are
    // fixed for both modes, and dark-mode controlText is White at 0.88 alpha.
    PigBoardTheme.FallHolidays -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFFAD68F),
        darkTone = Color(0xFF593012)
    ).copy(
        canvas = if (isDark) Color(0xFF4A2410) else Color(0xFFF4A95C),
        paper = if (isDark) Color(0xD9502813) else Color(0xD9D87936),
        menu = Color(0xFFA87A4D),
        controlShadow = if (isDark) Color.White else Color(0xFF381F0D),
        controlText = if (isDark) Color.White.copy(alpha = 0.88f) else Color(0xFF4A2912),
        gridStrong = Color(0xFF593012),
        gridTarget = Color(0xFFFFDCA0),
        clay = Color(0xD9824B23)
    )
    // menu is transparent in both modes and gridTarget is fixed. The other overrides switch on
    // isDark, while grid, control and selection colours stay derived from the two tones.
    PigBoardTheme.Halloween -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFF38F29),
        darkTone = Color(0xFF1A071F),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF14051A) else Color(0xFFE56F16),
        paper = if (isDark) Color(0xDD2D0D36) else Color(0xD9B94D0B),
        menu = Color.Transparent,
        controlShadow = if (isDark) Color(0xFFFFD5A4) else Color(0xFF33103B),
        controlText = if (isDark) Color(0xFFEAC18F) else Color(0xFF5A225D),
        gridStrong = if (isDark) Color(0xFFFFA64F) else Color(0xFF421148),
        gridTarget = Color(0xFFFFD394),
        clay = if (isDark) Color(0xD943164D) else Color(0xD9A74616)
    )
    // WinterHolidays and WinterAlt share this branch, so for the same isDark they always return
    // identical palettes.
    PigBoardTheme.WinterHolidays, PigBoardTheme.WinterAlt -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFDDF2FF),
        darkTone = Color(0xFF172A4B),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF111D33) else Color(0xFFC9E5F4),
        paper = if (isDark) Color(0xD91A2A46) else Color(0xD9B6D6E8),
        menu = if (isDark) Color(0xFF172A4B) else Color(0xFFDFEFF8),
        controlShadow = if (isDark) Color(0xFFF3FAFF) else Color(0xFF19395F),
        controlText = if (isDark) Color(0xFFD5E8F5) else Color(0xFF365778),
        gridStrong = if (isDark) Color(0xFFDDF2FF) else Color(0xFF274A76),
        gridTarget = Color.White,
        clay = if (isDark) Color(0xD92A405F) else Color(0xD9C2DAE8)
    )
    // canvas, paper, menu, controlShadow, controlText, gridStrong and clay are overridden per mode
    // and gridTarget is White in both. grid, control, controlBorder, selectedText and
    // controlSelection stay derived from the tones.
    PigBoardTheme.NewYearsEve -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFF4D87B),
        darkTone = Color(0xFF111326),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF111326) else Color(0xFFEEE2B4),
        paper = if (isDark) Color(0xDD20223D) else Color(0xD9D7C58A),
        menu = if (isDark) Color(0xFF111326) else Color(0xFFE7D7A6),
        controlShadow = if (isDark) Color(0xFFFFE69D) else Color(0xFF322B57),
        controlText = if (isDark) Color(0xFFE4D49C) else Color(0xFF514A72),
        gridStrong = if (isDark) Color(0xFFFFE188) else Color(0xFF322B57),
        gridTarget = Color.White,
        clay = if (isDark) Color(0xD9323454) else Color(0xD9CEC192)
    )
    // Overrides the same set of fields as NewYearsEve, with gridTarget White in both modes and the
    // remaining fields derived from the two tones.
    PigBoardTheme.Olympics -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFF0F4F8),
        darkTone = Color(0xFF13213A),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF101C31) else Color(0xFFE7EDF3),
        paper = if (isDark) Color(0xDD182943) else Color(0xD9D4DEE8),
        menu = if (isDark) Color(0xFF13213A) else Color(0xFFF0F4F8),
        controlShadow = if (isDark) Color.White else Color(0xFF173252),
        controlText = if (isDark) Color(0xFFDCE7F0) else Color(0xFF415975),
        gridStrong = if (isDark) Color(0xFFF2F7FB) else Color(0xFF243D61),
        gridTarget = Color.White,
        clay = if (isDark) Color(0xD92A3B56) else Color(0xD9CFD9E3)
    )
    // In each mode selectedText equals control and controlSelection equals controlBorder.
    // controlShadow and controlText use a different colour in each mode rather than one pair
    // swapped between modes.
    PigBoardTheme.NASAAPOD -> PigBoardThemeStyle(
        canvas = if (isDark) Color(0xFF0A1429) else Color(0xFFDEEAFD),
        paper = if (isDark) Color(0xFF0D1E36) else Color(0xFFC9DDF7),
        menu = if (isDark) Color(0xFF0A1429) else Color(0xFFDEEAFD),
        control = if (isDark) Color(0xCC172E4D) else Color(0xDDEAF2FF),
        controlBorder = if (isDark) Color(0xFFCCEAFE).copy(alpha = 0.34f) else Color(0xFF193D73).copy(alpha = 0.3f),
        controlShadow = if (isDark) Color(0xFFC2301A) else Color(0xFFFF6645),
        controlText = if (isDark) Color(0xFFC2301A).copy(alpha = 0.9f) else Color(0xFFFF6645).copy(alpha = 0.86f),
        grid = if (isDark) Color(0xFFCCEAFE).copy(alpha = 0.35f) else Color(0xFF193D73).copy(alpha = 0.35f),
        gridStrong = if (isDark) Color(0xFFCCEAFE) else Color(0xFF193D73),
        gridTarget = if (isDark) Color.White else Color(0xFFDCEBFF),
        selectedText = if (isDark) Color(0xCC172E4D) else Color(0xDDEAF2FF),
        controlSelection = if (isDark) Color(0xFFCCEAFE).copy(alpha = 0.34f) else Color(0xFF193D73).copy(alpha = 0.3f),
        controlSelectionBorder = ThemeButtonBlue,
        clay = if (isDark) Color(0xFF172E4D) else Color(0xFFCCD8EA),
        usesBlueprintForeground = false,
        chalkText = false
    )
    // isDark is never read. selectedText equals control, controlSelection equals controlBorder,
    // and controlShadow and controlText share one colour.
    PigBoardTheme.QuestInSpace -> PigBoardThemeStyle(
        canvas = Color(0xFF05051F),
        paper = Color(0xE20A0D3D),
        menu = Color(0xFF080836),
        control = Color(0xE61A2170),
        controlBorder = Color(0xFF5760F5).copy(alpha = 0.56f),
        controlShadow = Color(0xFF55AFF8),
        controlText = Color(0xFF55AFF8),
        grid = Color(0xFF5760F5).copy(alpha = 0.42f),
        gridStrong = Color(0xFF5760F5),
        gridTarget = Color(0xFFB7C3FF),
        selectedText = Color(0xE61A2170),
        controlSelection = Color(0xFF5760F5).copy(alpha = 0.56f),
        controlSelectionBorder = ThemeButtonBlue,
        clay = Color(0xE21A2170),
        usesBlueprintForeground = true,
        chalkText = false
    )
    // isDark is never read. grid, gridStrong, controlBorder and controlSelection are one colour at
    // alphas 0.24, opaque, 0.55 and 0.55.
    PigBoardTheme.OnTheGrid -> PigBoardThemeStyle(
        canvas = Color.Black,
        paper = Color(0xE2001408),
        menu = Color.Black,
        control = Color(0xDD001E0D),
        controlBorder = Color(0xFF00FF66).copy(alpha = 0.55f),
        controlShadow = Color(0xFF7DFDFE),
        controlText = Color(0xFF68E89C),
        grid = Color(0xFF00FF66).copy(alpha = 0.24f),
        gridStrong = Color(0xFF00FF66),
        gridTarget = Color(0xFFB9FFD2),
        selectedText = Color(0xDD001E0D),
        controlSelection = Color(0xFF00FF66).copy(alpha = 0.55f),
        controlSelectionBorder = ThemeButtonBlue,
        clay = Color(0xE21A3A2A),
        usesBlueprintForeground = true,
        chalkText = false
    )
    // Only canvas, paper and menu depend on isDark. controlBorder and controlSelection share the
    // same opaque value.
    PigBoardTheme.Terminal -> PigBoardThemeStyle(
        canvas = if (isDark) Color(0xFF00170F) else Color(0xFF123F2F),
        paper = if (isDark) Color(0xFF092017) else Color(0xFF1A513D),
        menu = if (isDark) Color(0xFF00170F) else Color(0xFF143A2C),
        control = Color(0xCC0E3324),
        controlBorder = Color(0xFF55B875),
        controlShadow = Color(0xFFB8FAD0),
        controlText = Color(0xFF78C996),
        grid = Color(0xFF42C76B).copy(alpha = 0.28f),
        gridStrong = Color(0xFF33F488),
        gridTarget = Color(0xFFB7FFD0),
        selectedText = Color(0x66133225),
        controlSelection = Color(0xFF55B875),
        controlSelectionBorder = ThemeButtonBlue,
        clay = Color(0xFF183B2A),
        usesBlueprintForeground = true,
        chalkText = false
    )
    // Overrides every colour except controlSelectionBorder. canvas and menu equal the tone
    // stylePaired would already pick for each mode, the dark tone in dark mode and the light tone
    // in light mode.
    PigBoardTheme.ASCII -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFE8DEC3),
        darkTone = Color(0xFF11100C),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF11100C) else Color(0xFFE8DEC3),
        paper = if (isDark) Color(0xE6191711) else Color(0xD9D9C9A4),
        menu = if (isDark) Color(0xFF11100C) else Color(0xFFE8DEC3),
        control = if (isDark) Color(0xE61B1912) else Color(0xE6D9C9A4),
        controlBorder = if (isDark) Color(0xFFFFDFA0).copy(alpha = 0.34f) else Color(0xFF594323).copy(alpha = 0.3f),
        controlShadow = if (isDark) Color(0xFFFFE9B8) else Color(0xFF3E2F18),
        controlText = if (isDark) Color(0xFFE6C98D) else Color(0xFF6B5631),
        grid = if (isDark) Color(0xFFFFDFA0).copy(alpha = 0.32f) else Color(0xFF594323).copy(alpha = 0.24f),
        gridStrong = if (isDark) Color(0xFFFFE1A5) else Color(0xFF4D391D),
        gridTarget = if (isDark) Color(0xFFFFF3D0) else Color(0xFFA98D55),
        selectedText = if (isDark) Color(0xD91C1A13) else Color(0xE6DED0AE),
        controlSelection = if (isDark) Color(0xFFFFDFA0).copy(alpha = 0.34f) else Color(0xFF594323).copy(alpha = 0.3f),
        clay = if (isDark) Color(0xDD211E16) else Color(0xDDD4C39D),
        usesBlueprintForeground = true
    )
    // Names neither usesBlueprintForeground nor chalkText, so both take the constructor defaults.
    // controlShadow, controlText, grid, gridStrong, gridTarget and controlSelection are the same
    // in both modes.
    PigBoardTheme.Rainbow -> PigBoardThemeStyle(
        canvas = if (isDark) Color(0xFF191235) else Color(0xFF224C79),
        paper = if (isDark) Color(0xFF312E5E) else Color(0xFF2C336A),
        menu = if (isDark) Color(0xFF191235) else Color(0xFF224C79),
        control = if (isDark) Color(0x77372D65) else Color(0x77366C9C),
        controlBorder = Color.White.copy(alpha = 0.24f),
        controlShadow = Color.White,
        controlText = Color.White.copy(alpha = 0.78f),
        grid = Color.White.copy(alpha = 0.24f),
        gridStrong = Color(0xFFE7EEF5),
        gridTarget = Color.White,
        selectedText = Color(0x66372D65),
        controlSelection = Color.White.copy(alpha = 0.22f),
        controlSelectionBorder = ThemeButtonBlue,
        clay = if (isDark) Color(0xFF312B5B) else Color(0xFF2E314D)
    )
    // Names chalkText but not usesBlueprintForeground, which therefore takes the constructor
    // default. As in NASAAPOD, selectedText matches control and controlSelection matches
    // controlBorder in each mode. Light-mode gridTarget is White at 0.88 alpha.
    PigBoardTheme.Aura -> PigBoardThemeStyle(
        canvas = if (isDark) Color(0xFF0D122B) else Color(0xFFE6F1FF),
        paper = if (isDark) Color(0xE61B2140) else Color(0xDDE6ECFC),
        menu = if (isDark) Color(0xFF0D122B) else Color(0xFFE0ECFF),
        control = if (isDark) Color(0xD9292E50) else Color(0xDDE7ECFC),
        controlBorder = if (isDark) Color.White.copy(alpha = 0.28f) else Color(0xFF314077).copy(alpha = 0.24f),
        controlShadow = if (isDark) Color(0xFFF0F5FF) else Color(0xFF1F2652),
        controlText = if (isDark) Color(0xFFD0DCF8) else Color(0xFF343C69),
        grid = if (isDark) Color.White.copy(alpha = 0.28f) else Color(0xFF2C356B).copy(alpha = 0.24f),
        gridStrong = if (isDark) Color(0xFFEBF2FF) else Color(0xFF292D5C),
        gridTarget = if (isDark) Color.White else Color.White.copy(alpha = 0.88f),
        selectedText = if (isDark) Color(0xD9292E50) else Color(0xDDE7ECFC),
        controlSelection = if (isDark) Color.White.copy(alpha = 0.28f) else Color(0xFF314077).copy(alpha = 0.24f),
        controlSelectionBorder = ThemeButtonBlue,
        clay = if (isDark) Color(0xDD252A46) else Color(0xDDE1E6F8),
        chalkText = false
    )
    // isDark is never read. Over an opaque Black canvas, paper, control, selectedText and clay are
    // Black at alphas 0.48, 0.46, 0.46 and 0.54, and the menu is fully transparent.
    PigBoardTheme.SeeThrough -> PigBoardThemeStyle(
        canvas = Color.Black,
        paper = Color.Black.copy(alpha = 0.48f),
        menu = Color.Transparent,
        control = Color.Black.copy(alpha = 0.46f),
        controlBorder = Color.White.copy(alpha = 0.38f),
        controlShadow = Color.White,
        controlText = Color.White.copy(alpha = 0.82f),
        grid = Color.White.copy(alpha = 0.35f),
        gridStrong = Color.White,
        gridTarget = Color.White,
        selectedText = Color.Black.copy(alpha = 0.46f),
        controlSelection = Color.White.copy(alpha = 0.38f),
        controlSelectionBorder = ThemeButtonBlue,
        clay = Color.Black.copy(alpha = 0.54f),
        usesBlueprintForeground = true,
        chalkText = false
    )
    // Same shape as SeeThrough but with tinted surfaces. selectedText equals control,
    // controlSelection equals controlBorder at 0.34 alpha, and isDark is never read.
    PigBoardTheme.LiveRadar -> PigBoardThemeStyle(
        canvas = Color.Black,
        paper = Color(0xCC0C1622),
        menu = Color.Transparent,
        control = Color(0xB818293A),
        controlBorder = Color.White.copy(alpha = 0.34f),
        controlShadow = Color.White,
        controlText = Color.White.copy(alpha = 0.82f),
        grid = Color.White.copy(alpha = 0.35f),
        gridStrong = Color.White,
        gridTarget = Color.White,
        selectedText = Color(0xB818293A),
        controlSelection = Color.White.copy(alpha = 0.34f),
        controlSelectionBorder = ThemeButtonBlue,
        clay = Color(0xCC172431),
        usesBlueprintForeground = true,
        chalkText = false
    )
    // controlShadow, controlText, grid, gridStrong, gridTarget and controlSelection are fixed for
    // both modes. grid, gridStrong and controlSelection all use the dark tone, at alphas 0.3,
    // opaque and 0.38.
    PigBoardTheme.Lennys -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFF5EBD6),
        darkTone = Color(0xFF7A3D1F),
        chalkText = false
    ).copy(
        canvas = if (isDark) Color(0xFF5A4C3F) else Color(0xFFF2E4CC),
        paper = if (isDark) Color(0xDD5B4030) else Color(0xD9E6CEB0),
        menu = if (isDark) Color(0xFFAD9980) else Color(0xFFF5EBD6),
        controlShadow = Color(0xFFEE3338),
        controlText = Color(0xFFEE3338).copy(alpha = 0.82f),
        grid = Color(0xFF7A3D1F).copy(alpha = 0.3f),
        gridStrong = Color(0xFF7A3D1F),
        gridTarget = Color(0xFFFFDF7C),
        selectedText = if (isDark) Color(0xDD654832) else Color(0xE6E6D3B8),
        controlSelection = Color(0xFF7A3D1F).copy(alpha = 0.38f),
        clay = if (isDark) Color(0xDD5C4233) else Color(0xDDE6D4B8)
    )
    // Keeps every stylePaired field except the three grid colours, and omits chalkText, so that
    // stays true. In dark mode grid and gridStrong use the light tone, as stylePaired would. In
    // light mode they use a separate colour instead of the dark tone.
    PigBoardTheme.Paper -> stylePaired(
        isDark = isDark,
        lightTone = Color(0xFFE7D7B3),
        darkTone = Color(0xFF3B3020)
    ).copy(
        grid = if (isDark) Color(0xFFE7D7B3).copy(alpha = 0.3f) else Color(0xFF5C4528).copy(alpha = 0.22f),
        gridStrong = if (isDark) Color(0xFFE7D7B3) else Color(0xFF5C4528),
        gridTarget = if (isDark) Color(0xFFFFEC8C) else Color(0xFFFFED92)
    )
    // Custom applies stylePaired unchanged with White and Black. In light mode, canvas and menu
    // are White, paper is 0.84 in each channel, control is that at 0.88 alpha, and clay is Black
    // at 0.82. In dark mode, canvas and paper are both Black, since mixing Black toward Black
    // changes nothing.
    PigBoardTheme.Custom -> stylePaired(
        isDark = isDark,
        lightTone = Color.White,
        darkTone = Color.Black,
        chalkText = false
    )
}

/**
 * Linear interpolation of each channel, alpha included, between this colour and other: amount 0
 * gives this colour's components and 1 gives other's. For a red of 0.5 mixed with Color.Black at
 * 0.22, the result is 0.5 + (0 - 0.5) * 0.22 = 0.39.
 */
fun Color.mix(other: Color, amount: Float): Color {
    // Clamping keeps the result between the two colours. An amount of -1 acts as 0 and 2 acts as
    // 1, so no call can push past either endpoint.
    val t = amount.coerceIn(0f, 1f)
    // The float constructor builds the result in its default sRGB space. Both inputs' components
    // are blended as stored, without any colour-space conversion.
    return Color(
        red = red + (other.red - red) * t,
        green = green + (other.green - green) * t,
        blue = blue + (other.blue - blue) * t,
        alpha = alpha + (other.alpha - alpha) * t
    )
}

// Two-tone style: the light and dark tones swap between background and foreground in dark mode.
private fun stylePaired(
    isDark: Boolean,
    lightTone: Color,
    darkTone: Color,
    chalkText: Boolean = true,
): PigBoardThemeStyle {
    // In light mode the light tone is the background. In dark mode the tones swap, so one pair of
    // colours yields inverted surfaces and lines.
    val baseBackground = if (isDark) darkTone else lightTone
    val baseForeground = if (isDark) lightTone else darkTone
    // Light mode uses White for text whatever the tones are, and dark mode uses the light tone, so
    // the tones affect text colour only in dark mode.
    val baseText = if (isDark) lightTone else Color.White
    // Dark mode deepens the background by mixing 22% toward Black. Light mode shades it 16% toward
    // the dark tone. A dark-mode channel of 0.2 becomes 0.2 + (0 - 0.2) * 0.22 = 0.156.
    val paperBase = if (isDark) baseBackground.mix(Color.Black, 0.22f) else baseBackground.mix(darkTone, 0.16f)
    // Every paired theme gets the same fixed clay colour in dark mode, while light mode uses the
    // dark tone at 0.82 alpha.
    val controlRaised = if (isDark) Color(0xFF303030) else darkTone.copy(alpha = 0.82f)

    // Themes that call copy() on this result replace only the fields they name. control and
    // selectedText stay derived from paperBase here even when a theme overrides paper, and the grid
    // colours stay derived from baseForeground unless overridden too.
    return PigBoardThemeStyle(
        canvas = baseBackground,
        paper = paperBase,
        menu = baseBackground,
        control = paperBase.copy(alpha = 0.88f),
        controlBorder = baseForeground.copy(alpha = 0.35f),
        controlShadow = baseText,
        controlText = baseText.copy(alpha = 0.78f),
        grid = baseForeground.copy(alpha = 0.22f),
        gridStrong = baseForeground,
        gridTarget = if (isDark) Color.White else lightTone.copy(alpha = 0.9f),
        selectedText = paperBase.copy(alpha = 0.86f),
        controlSelection = baseForeground.copy(alpha = 0.24f),
        controlSelectionBorder = ThemeButtonBlue,
        clay = controlRaised,
        usesBlueprintForeground = false,
        chalkText = chalkText,
    )
}
