/*
 * Hosts the app's top-level screens. PigApp loads the saved state once and builds the shared
 * settings and match from it. It wires up sounds, music, saving and the multiplayer callbacks,
 * then switches between the game screen and the settings screens on a nullable route.
 * PigGameScreen stacks a scrolling chip bar, the two scores, the status and detail lines, and a
 * themed backdrop that shifts with device tilt, with the board on top; in some layouts the status
 * moves to a side column. PigBoard draws the current snapshot and turns drags into edge moves
 * through BoardContactSession. It uses the same inset and bias constants for drawing as for touch,
 * so a drag lands on the edge drawn beneath it.
 */
package com.galderix.pig

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galderix.pig.game.GameModeOption
import com.galderix.pig.game.GameSnapshot
import com.galderix.pig.game.Player
import com.galderix.pig.game.PlayerMode
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

// The board square keeps this margin inside its area on every side, and sits centred in it.
internal const val BoardEdgeInsetDp = 20f
/**
 * Converted to pixels with the screen density and passed to BoardContactGeometry as the same
 * insets the Canvas subtracts, so the drawn board and the touch board line up.
 */
internal const val BoardVerticalInsetDp = 20f
/**
 * Multiplies the leftover vertical space to place the top of the square. At 0.5 the space is split
 * evenly above and below, while 0 would pin the square to the top.
 */
internal const val BoardVerticalBias = 0.5f

/**
 * Each AI move waits this long after the snapshot changes. In Demo, where the AI plays both sides,
 * this paces the whole game at one edge per 450 ms.
 */
private const val AIMoveDelayMillis = 450L
/**
 * The two player colours are used for the score text, the drawn edges and, at 35% alpha, the
 * claimed boxes.
 */
internal val PlayerOneColor = Color(0xFF1688FF)
internal val PlayerTwoColor = Color(0xFFFF4545)

/**
 * The main screen and the settings screens. It loads the saved state once, keeps every setting and
 * the game in play, saves them on each change, and starts the controllers the screens use.
 */
@Composable
internal fun PigApp(buildInfo: PigBuildInfo, openToThemes: Boolean) {
    // The load below sits inside remember, so it runs once per composition of PigApp. After that,
    // the store is only written to.
    val store = rememberPigPersistentStateStore()
    // A saved value that does not decode falls back to the defaults.
    val saved = remember { decodePigPersistentState(store.load()) ?: PigPersistentState() }
    // Settings and match are built once from the same decoded state. The match reads the settings
    // for its rules and writes the analytics and the theme back into them.
    val settings = remember { PigAppSettings(saved) }
    val multiplayer = rememberCrossPlatformMultiplayerController()
    val match = remember { PigMatch(settings, multiplayer, saved) }
    val soundPlayer = rememberPigSoundPlayer()
    val musicController = rememberPigMusicController()
    val scope = rememberCoroutineScope()
    var settingsRoute by remember { mutableStateOf(if (openToThemes) SettingsRoute.BoardThemes else null) }

    // Kid Mode switches to the kids' sound bank. The remember keyed on the bank rebuilds the
    // trigger only when the bank itself changes.
    val soundBank = if (settings.gameMode.value == GameModeOption.KidMode) PigSoundBank.Kids else PigSoundBank.Default
    val soundTrigger = remember(soundBank) {
        // The enabled and volume settings are passed as their state holders, not as the values
        // they hold now.
        InterfaceSoundTrigger(soundPlayer, soundBank, settings.inGameSoundsEnabled, settings.inGameSoundsVolume)
    }
    // Reassigned on every recomposition, so the match always calls the trigger built for the
    // current bank.
    match.onEdgeDrawn = soundTrigger

    LaunchedEffect(Unit) {
        // snapshotFlow reruns toPersistentState whenever any state it reads changes, which covers
        // every setting and the game snapshot. Each move or setting change is therefore encoded
        // and saved. The effect itself starts once.
        snapshotFlow { settings.toPersistentState(match.snapshot.value) }
            .collect { store.save(it.encodePersistentState()) }
    }
    // Keyed on the flag, so the controller is told once at start and then only when music is
    // switched on or off.
    LaunchedEffect(settings.inGameMusicEnabled.value) {
        musicController.setPlaybackEnabled(settings.inGameMusicEnabled.value)
    }
    // The controller calls back from its network threads; the game is only touched on this one.
    DisposableEffect(multiplayer) {
        // Keyed on the controller, so the callbacks are registered for each controller. onDispose
        // clears them, so a disposed screen receives no further packets.
        match.listen { action -> scope.launch { action() } }
        onDispose { match.stopListening() }
    }
    val snapshot = match.snapshot.value
    val aiToMove = match.aiToMove
    // Relaunches on each new snapshot, so there is one AI move per state. After playAI changes the
    // snapshot, the effect restarts, waits again and plays on while aiToMove holds. A snapshot
    // change during the wait cancels the pending move.
    LaunchedEffect(snapshot, aiToMove) {
        if (aiToMove) {
            delay(AIMoveDelayMillis)
            match.playAI()
        }
    }

    // The appearance setting overrides the system's dark mode only when it is Light or Dark.
    val isDark = when (settings.appearance.value) {
        AppAppearance.System -> isSystemInDarkTheme()
        AppAppearance.Light -> false
        AppAppearance.Dark -> true
    }
    MaterialTheme(colorScheme = if (isDark) darkColorScheme() else lightColorScheme()) {
        // Copied to a local value so the null check smart-casts. A delegated var such as
        // settingsRoute cannot be smart-cast.
        val route = settingsRoute
        // A null route shows the game. Settings opens at Root, and the settings screen moves
        // between routes through onRouteChange.
        if (route == null) {
            PigGameScreen(
                settings = settings,
                match = match,
                isDark = isDark,
                musicController = musicController,
                onOpenSettings = { settingsRoute = SettingsRoute.Root },
            )
        } else {
            PigSettingsScreen(
                route = route,
                onRouteChange = { settingsRoute = it },
                settings = settings,
                match = match,
                isDark = isDark,
                buildInfo = buildInfo,
                soundPlayer = soundPlayer,
                soundBank = soundBank,
                musicController = musicController,
                multiplayer = multiplayer,
            )
        }
    }
}

/**
 * The game screen. It reads the settings and the match snapshot, picks colours and fonts from the
 * theme, and stacks the chip bar, the scores, the status and the board over the backdrop.
 */
@Composable
private fun PigGameScreen(
    settings: PigAppSettings,
    match: PigMatch,
    isDark: Boolean,
    musicController: PigMusicController,
    onOpenSettings: () -> Unit,
) {
    val fonts = pigFonts()
    val snapshot = match.snapshot.value
    val theme = settings.boardTheme.value
    val style = theme.style(isDark)
    val names = match.displayNames
    // Only the Custom theme takes its canvas and dot colours from the user's settings. Every other
    // theme uses its style.
    val canvas = if (theme == PigBoardTheme.Custom) settings.customBackground.value else style.canvas
    val dots = if (theme == PigBoardTheme.Custom) settings.customDots.value else style.gridStrong
    // Status and detail text use gridTarget on dark and gridStrong on light.
    val text = if (isDark) style.gridTarget else style.gridStrong
    // Themes flagged chalkText use the game font for the chips, scores and status. The others use
    // the settings font.
    val font = if (style.chalkText) fonts.gameText else fonts.settings
    // The weather and APOD loaders are told whether their theme is active. Raising
    // apodRefreshRequest from the Refresh chip asks for a new APOD fetch.
    val weather = rememberWeatherThemeSnapshot(active = theme == PigBoardTheme.Weather)
    var apodRefreshRequest by remember { mutableIntStateOf(0) }
    val apod = rememberNASAAPODBackground(active = theme == PigBoardTheme.NASAAPOD, refreshRequest = apodRefreshRequest)
    // Counts taps on Recenter and is handed to the platform backdrop. Only a change in the number
    // matters.
    var recenterRequest by remember { mutableIntStateOf(0) }
    val gameThemeNow = remember { mutableStateOf<PigClockTime?>(null) }
    LaunchedEffect(Unit) { runGameThemeClock(gameThemeNow) }
    // Derived, so the screen changes only when the phase does, not with every tick of the clock.
    val phase by remember {
        // gameThemeNow starts null. Until runGameThemeClock first sets it, the hour comes from
        // currentPigClockTime.
        derivedStateOf { seasonalBackgroundPhase((gameThemeNow.value ?: currentPigClockTime()).hour) }
    }
    // Roll and pitch are scaled by 12 dp to offset the backdrop, so a normalized roll of 0.5
    // shifts it 6 dp.
    val parallax = rememberBackgroundParallaxMotion(enabled = true)

    BoxWithConstraints(Modifier.fillMaxSize().background(canvas)) {
        // Landscape, meaning wider than tall, selects landscape artwork. The sidebar decision is
        // made on the raw dp values.
        val landscape = maxWidth > maxHeight
        val sidebar = usesAdaptiveStatusSidebar(theme, maxWidth.value, maxHeight.value)
        Column(Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(style.menu.copy(alpha = 0.92f))
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The mode chips are disabled while a remote seat is set, so a game across
                // machines cannot switch modes from here. The music, New Game and Settings chips
                // stay enabled.
                val local = match.remotePlayer.value == null
                listOf(PlayerMode.OnePlayer to "1 Player", PlayerMode.TwoPlayers to "2 Players", PlayerMode.Demo to "Demo")
                    .forEach { (mode, label) ->
                        PigChip(label, settings.playerMode.value == mode, style, font, local) {
                            // Every mode change starts a new game at once, so the rules set by
                            // applyRules match the chosen mode from the first move.
                            settings.playerMode.value = mode
                            match.newGame()
                        }
                    }
                Spacer(Modifier.width(10.dp))
                GameModeOption.entries.forEach { mode ->
                    PigChip(mode.label, settings.gameMode.value == mode, style, font, local) {
                        settings.gameMode.value = mode
                        match.newGame()
                    }
                }
                Spacer(Modifier.width(10.dp))
                PigChip(if (settings.inGameMusicEnabled.value) "Music On" else "Music Off", settings.inGameMusicEnabled.value, style, font) {
                    settings.inGameMusicEnabled.value = !settings.inGameMusicEnabled.value
                }
                // Shown only when showNewMatch is on. On a guest, match.newGame returns without
                // doing anything.
                if (settings.showNewMatch.value) {
                    PigChip("New Game", false, style, font) { match.newGame() }
                }
                PigChip("Settings", false, style, font, onClick = onOpenSettings)
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Player.entries.forEach { player ->
                    Row(
                        modifier = Modifier
                            .background(style.paper.copy(alpha = 0.9f), RoundedCornerShape(12.dp))
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The turn pointer shows beside the player to move and disappears once the
                        // game is over.
                        if (snapshot.current == player && !snapshot.isGameOver) {
                            TurnPointer(player, theme, isDark, Modifier.size(64.dp, 26.dp).padding(end = 6.dp))
                        }
                        val score = if (player == Player.ONE) snapshot.playerOneScore else snapshot.playerTwoScore
                        Text(
                            text = "${names.forPlayer(player)}: $score",
                            color = if (player == Player.ONE) PlayerOneColor else PlayerTwoColor,
                            fontFamily = font,
                            fontSize = 22.sp,
                        )
                    }
                }
            }
            // Built once per composition and shared by whichever status placement is used.
            val details = themeDetailLines(theme, weather, apod, settings, match)
            // The status sits under the scores unless the sidebar is in use, in which case it goes
            // beside the board.
            if (!sidebar) {
                StatusPanel(theme, statusText(theme, snapshot, names), details, false, style, text, fonts, font)
            }
            if (theme == PigBoardTheme.NASAAPOD || theme == PigBoardTheme.Maps) {
                Row(Modifier.padding(horizontal = 16.dp)) {
                    if (theme == PigBoardTheme.NASAAPOD) PigChip("Refresh", false, style, font) { apodRefreshRequest += 1 }
                    if (theme == PigBoardTheme.Maps) PigChip("Recenter", false, style, font) { recenterRequest += 1 }
                }
            }
            // Below the top bar, the scores and the status, so the backdrops' own labels stay in sight.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                // The backdrop is offset by tilt and drawn first, so the board row that follows is
                // drawn over it.
                Box(
                    Modifier
                        .fillMaxSize()
                        .offset((parallax.normalizedRoll * 12).dp, (parallax.normalizedPitch * 12).dp),
                ) {
                    ThemeBackdrop(theme, isDark, landscape, phase, settings, weather, apod, recenterRequest)
                }
                Row(Modifier.fillMaxSize()) {
                    // The Custom theme fills the board with its chosen canvas colour. Other themes
                    // use their paper colour at 55% alpha, letting the backdrop show through.
                    // Drags go to playHuman, which ignores them when the human may not move.
                    PigBoard(
                        snapshot = snapshot,
                        lineColor = style.grid,
                        dotColor = dots,
                        boardColor = if (theme == PigBoardTheme.Custom) canvas else style.paper.copy(alpha = 0.55f),
                        onEdge = match::playHuman,
                        modifier = Modifier.weight(1f).fillMaxHeight().testTag("board"),
                    )
                    if (sidebar) {
                        // A fixed 320 dp column on the right, with the board taking the remaining
                        // width through its weight.
                        Box(Modifier.width(320.dp).padding(end = 12.dp)) {
                            StatusPanel(theme, statusText(theme, snapshot, names), details, true, style, text, fonts, font)
                        }
                    }
                }
            }
        }
        // Declared last inside BoxWithConstraints, so it is drawn above every other child of the
        // screen.
        WinnerCelebrationHost(
            snapshot = snapshot,
            displayNames = names,
            theme = theme,
            mode = settings.playerMode.value,
            onNewGame = match::newGame,
        )
    }
}

/**
 * Chooses the backdrop in order. Bundled artwork comes first, when the theme has it for this mode,
 * orientation and phase. Then the weather plate, then the APOD bitmap, which shows nothing until
 * it has loaded. For Paper, a chosen custom photo wins, otherwise the selected pre-made
 * background. Any other theme goes to the platform backdrop.
 */
@Composable
private fun ThemeBackdrop(
    theme: PigBoardTheme,
    isDark: Boolean,
    landscape: Boolean,
    phase: SeasonalBackgroundPhase,
    settings: PigAppSettings,
    weather: WeatherThemeSnapshot,
    apod: NASAAPODBackground,
    recenterRequest: Int,
) {
    val fill = Modifier.fillMaxSize()
    val art = theme.artworkResource(isDark, landscape, phase)
    // A photo applies only when a slot is selected and its index is in range. An out-of-range
    // index gives null, and a blank URI counts as no photo, so Paper falls back to its pre-made
    // background.
    val photo = settings.selectedCustomPhotoSlot.value?.let { settings.customPhotoSlotUris.value.getOrNull(it) }
    when {
        art != null -> Image(painterResource(art), null, fill, contentScale = ContentScale.Crop)
        theme == PigBoardTheme.Weather ->
            Image(painterResource(weatherBackgroundPlate(weather)), null, fill, contentScale = ContentScale.Crop)
        theme == PigBoardTheme.NASAAPOD -> apod.bitmap?.let { Image(it, null, fill, contentScale = ContentScale.Crop) }
        theme == PigBoardTheme.Paper && !photo.isNullOrBlank() -> PlatformCustomPhotoBackdrop(photo, fill)
        theme == PigBoardTheme.Paper ->
            Image(painterResource(settings.selectedBackground.value.resource), null, fill, contentScale = ContentScale.Crop)
        else -> PlatformThemeBackdrop(theme, isDark, recenterRequest, fill)
    }
}

/**
 * Arcade draws its own control-deck panel in the akzidenzBlack font. Other themes show the status
 * on a paper chip. The detail lines follow below in both cases.
 */
@Composable
private fun StatusPanel(
    theme: PigBoardTheme,
    status: String,
    details: List<String>,
    sidebar: Boolean,
    style: PigBoardThemeStyle,
    text: Color,
    fonts: PigFonts,
    font: FontFamily,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)) {
        if (theme == PigBoardTheme.Arcade) {
            Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).drawBehind { drawArcadeControlDeck() }) {
                ArcadeStatusPanel(status, fonts.akzidenzBlack, sidebar)
            }
        } else {
            Text(
                text = status,
                color = text,
                fontFamily = font,
                fontSize = 20.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(style.paper.copy(alpha = 0.9f), RoundedCornerShape(12.dp))
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .testTag("status"),
            )
        }
        details.forEach { line ->
            Text(
                text = line,
                color = text,
                fontFamily = fonts.settings,
                fontSize = 14.sp,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .background(style.paper.copy(alpha = 0.85f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
            )
        }
    }
}

/**
 * The lines under the status: what the fetching themes got, the stats when shown, and how a game
 * across machines ended.
 */
private fun themeDetailLines(
    theme: PigBoardTheme,
    weather: WeatherThemeSnapshot,
    apod: NASAAPODBackground,
    settings: PigAppSettings,
    match: PigMatch,
): List<String> = buildList {
    if (theme == PigBoardTheme.Weather) {
        add("${weather.locationName}: ${weather.conditionDescription}, ${weather.temperatureText}, ${weather.highLowText}")
        add("${weather.windText} · ${weather.sunriseText} · ${weather.sunsetText}")
        add("${weather.providerName} · ${weather.fetchedAtText}")
        if (weather.error.isNotBlank()) add(weather.error)
    }
    // trim drops the trailing space left when cachedDate is blank.
    if (theme == PigBoardTheme.NASAAPOD) {
        add("NASA Astronomy Picture of the Day ${apod.cachedDate}".trim())
        if (apod.error.isNotBlank()) add(apod.error)
    }
    // The stats line is from Player 1's side, as recordFinishedGame counts it.
    if (settings.showStats.value) {
        val stats = settings.analytics.value
        add(
            "Games ${stats.completedGames} · Wins ${stats.playerOneWins} · Losses ${stats.playerOneLosses} · " +
                "Draws ${stats.draws} · Best chain ${stats.bestClaimChain}",
        )
    }
    // Both the remote seat and the last session message are listed. endRemote sets the message, so
    // it stays visible after a session ends.
    match.remotePlayer.value?.let { add("Playing across machines as ${it.displayName}") }
    match.remoteMessage.value?.let { add(it) }
}

/**
 * The Weather theme has its own wording. A winner's line puts the larger score first, so 11 to 14
 * for Player 2 reads "… wins 14 to 11!". A game that is over with no winner is a draw.
 */
internal fun statusText(theme: PigBoardTheme, snapshot: GameSnapshot, names: PlayerDisplayNames): String {
    if (theme == PigBoardTheme.Weather) return weatherStatusText(snapshot)
    val winner = snapshot.winner
    return when {
        winner != null -> "${names.forPlayer(winner)} wins " +
            "${maxOf(snapshot.playerOneScore, snapshot.playerTwoScore)} to ${minOf(snapshot.playerOneScore, snapshot.playerTwoScore)}!"
        snapshot.isGameOver -> "It's a draw."
        snapshot.lastClaimedCount > 0 -> {
            // The scorer is the player of the last recorded move, or the current player when no
            // move is recorded. A count of 1 reads "a box", and 3 reads "3 boxes".
            val scorer = snapshot.recentMoves.lastOrNull()?.player ?: snapshot.current
            val boxes = if (snapshot.lastClaimedCount == 1) "a box" else "${snapshot.lastClaimedCount} boxes"
            "${names.forPlayer(scorer)} scored $boxes and goes again."
        }
        else -> "${names.forPlayer(snapshot.current)}'s turn."
    }
}

/**
 * One chip in the bar. The selected state changes its text, fill and border through the theme
 * style. Disabling it only blocks clicks and does not change how it looks.
 */
@Composable
internal fun PigChip(
    label: String,
    selected: Boolean,
    style: PigBoardThemeStyle,
    font: FontFamily,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val shape = RoundedCornerShape(10.dp)
    Text(
        text = label,
        color = if (selected) style.gridStrong else style.controlText,
        fontFamily = font,
        fontSize = 16.sp,
        modifier = Modifier
            .clip(shape)
            .background(if (selected) style.controlSelection else style.clay)
            .border(if (selected) 2.dp else 1.dp, if (selected) style.controlSelectionBorder else style.controlBorder, shape)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    )
}

/**
 * The dots, the drawn edges in each player's colour and the claimed boxes, laid out as
 * BoardContactGeometry describes, so a drag maps to the edge drawn under it.
 */
@Composable
private fun PigBoard(
    snapshot: GameSnapshot,
    lineColor: Color,
    dotColor: Color,
    boardColor: Color,
    onEdge: (Boolean, Int, Int) -> Unit,
    modifier: Modifier,
) {
    // The session survives recomposition and is the pointerInput key, so the gesture loop is not
    // restarted when the snapshot changes. rememberUpdatedState lets that long-lived loop call the
    // latest onEdge.
    val session = remember { BoardContactSession() }
    val currentOnEdge by rememberUpdatedState(onEdge)
    val side = snapshot.size
    // Turns the dp insets into pixels for the touch geometry, which, like the Canvas, works in raw
    // pixels.
    val density = LocalDensity.current.density
    Canvas(
        modifier = modifier
            .onGloballyPositioned { coordinates ->
                val position = coordinates.positionInWindow()
                // Refreshed on each layout or move of the board, including its window position, so
                // the session always maps touches against the current size and place.
                session.geometryChanged(
                    BoardContactGeometry(
                        width = coordinates.size.width.toFloat(),
                        height = coordinates.size.height.toFloat(),
                        windowX = position.x,
                        windowY = position.y,
                        side = side,
                        edgeInset = BoardEdgeInsetDp * density,
                        verticalInset = BoardVerticalInsetDp * density,
                        verticalBias = BoardVerticalBias,
                    ),
                )
            }
            .pointerInput(session) {
                // Handles one gesture, then waits for the next. An edge found under the drag is
                // reported by row and column, with true for horizontal and false for vertical, as
                // playHuman expects.
                awaitEachGesture {
                    trackBoardContact(
                        session,
                        onHorizontalEdge = { row, col -> currentOnEdge(true, row, col) },
                        onVerticalEdge = { row, col -> currentOnEdge(false, row, col) },
                    )
                }
            },
    ) {
        // The square is the smaller of the inset width and the inset height. A 1000×800 px area at
        // density 2 gives min(1000−80, 800−80) = 720. That makes left (1000−720)/2 = 140 and top
        // (800−720)×0.5 = 40.
        val square = min(size.width - BoardEdgeInsetDp.dp.toPx() * 2f, size.height - BoardVerticalInsetDp.dp.toPx() * 2f)
        // An area too small for the insets draws nothing at all.
        if (square <= 0f) return@Canvas
        val left = (size.width - square) / 2f
        val top = (size.height - square) * BoardVerticalBias
        // side counts dots per row, so there are side − 1 cells across. At 720 px with 11 dots,
        // each cell is 72 px.
        val cell = square / (side - 1)
        fun point(row: Int, col: Int) = Offset(left + col * cell, top + row * cell)
        fun playerColor(player: Player) = if (player == Player.ONE) PlayerOneColor else PlayerTwoColor

        // The backing reaches 0.4 of a cell past the outer dots on every side, so the edge dots
        // sit inside it.
        val margin = cell * 0.4f
        drawRect(boardColor, Offset(left - margin, top - margin), Size(square + margin * 2, square + margin * 2))
        // Box (row, col) has its top-left corner at dot (row, col). Its owner's colour fills it at
        // 35% alpha.
        snapshot.boxes.forEachIndexed { row, boxes ->
            boxes.forEachIndexed { col, owner ->
                if (owner != null) drawRect(playerColor(owner).copy(alpha = 0.35f), point(row, col), Size(cell, cell))
            }
        }
        // Thin guide lines, one through each row and column of dots, drawn beneath the players'
        // edges.
        for (index in 0 until side) {
            drawLine(lineColor, point(index, 0), point(index, side - 1), 1f)
            drawLine(lineColor, point(0, index), point(side - 1, index), 1f)
        }
        val stroke = 4.dp.toPx()
        // A horizontal edge (row, col) joins dot (row, col) to dot (row, col+1), and a vertical
        // edge joins it to (row+1, col).
        snapshot.horizontalEdges.forEachIndexed { row, edges ->
            edges.forEachIndexed { col, owner ->
                if (owner != null) drawLine(playerColor(owner), point(row, col), point(row, col + 1), stroke)
            }
        }
        snapshot.verticalEdges.forEachIndexed { row, edges ->
            edges.forEachIndexed { col, owner ->
                if (owner != null) drawLine(playerColor(owner), point(row, col), point(row + 1, col), stroke)
            }
        }
        // Dots are drawn last so they cap the ends of the edges.
        for (row in 0 until side) {
            for (col in 0 until side) drawCircle(dotColor, 4.5.dp.toPx(), point(row, col))
        }
    }
}
