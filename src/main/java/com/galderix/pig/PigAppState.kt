/*
 * Holds the app's mutable state and the rules around the game. PigAppSettings turns a decoded
 * PigPersistentState into one Compose state per setting and back again, packing the game into a
 * Base64 snapshot. PigMatch owns the DotsAndBoxesGame and republishes its snapshot after each
 * edge. It decides whether the human or the AI moves, and records lifetime stats when a game ends.
 * It also trades moves and snapshots with a remote machine. There the host, as Player 1, starts
 * new games and sends snapshots, and the guest applies them. Two extensions apply a cross-platform
 * state to the game and fold a finished game into the analytics.
 */
package com.galderix.pig

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.galderix.pig.game.DotsAndBoxesGame
import com.galderix.pig.game.GameModeOption
import com.galderix.pig.game.GameSnapshot
import com.galderix.pig.game.MoveRecord
import com.galderix.pig.game.Player
import com.galderix.pig.game.PlayerMode

/**
 * A restored game's move list starts from only these moves. Stats for a game finished after a
 * restart therefore see these plus any later moves, and recordFinishedGame works back from the
 * final score for the rest.
 */
private const val SavedRecentMoveCount = 16

/**
 * Every setting PigApp keeps, one MutableState each, so the screens and the handlers
 * (CustomPhotoSlotSaver, InterfaceSoundTrigger and the like) can share and change them.
 */
internal class PigAppSettings(saved: PigPersistentState) {
    /**
     * Enum settings are saved by name in toPersistentState and read back through
     * enumValueOrDefault with the defaults given here.
     */
    val appearance = mutableStateOf(enumValueOrDefault(saved.appearance, AppAppearance.System))
    val boardTheme = mutableStateOf(
        rollForwardHiddenSeasonalBoardTheme(enumValueOrDefault(saved.boardTheme, PigBoardTheme.Default)),
    )
    /**
     * Each colour is stored as four separate channels, written from Color's red, green, blue and
     * alpha in toPersistentState.
     */
    val customBackground = mutableStateOf(
        Color(saved.customBackgroundR, saved.customBackgroundG, saved.customBackgroundB, saved.customBackgroundA),
    )
    val customDots = mutableStateOf(
        Color(saved.customDotsR, saved.customDotsG, saved.customDotsB, saved.customDotsA),
    )
    val playerMode = mutableStateOf(enumValueOrDefault(saved.playerMode, PlayerMode.OnePlayer))
    val gameMode = mutableStateOf(enumValueOrDefault(saved.gameMode, GameModeOption.Default))
    val playerOneName = mutableStateOf(saved.playerOneName)
    val playerTwoName = mutableStateOf(saved.playerTwoName)
    val inGameSoundsEnabled = mutableStateOf(saved.inGameSoundsEnabled)
    val inGameSoundsVolume = mutableStateOf(saved.inGameSoundsVolume)
    val inGameMusicEnabled = mutableStateOf(saved.inGameMusicEnabled)

    // A missing or unknown id falls back to the first pre-made background.
    val selectedBackground: MutableState<PigBackground> = mutableStateOf(
        preMadeBackgrounds().let { all -> all.firstOrNull { it.id == saved.selectedBackgroundID } ?: all.first() },
    )
    /**
     * There are always three slots. A missing URI becomes an empty string here, and
     * toPersistentState turns blank slots back into null.
     */
    val customPhotoSlotUris = mutableStateOf(
        listOf(saved.customPhotoSlot0URI, saved.customPhotoSlot1URI, saved.customPhotoSlot2URI).map { it.orEmpty() },
    )
    /**
     * Nullable. When set, ThemeBackdrop uses it as an index into the three slot URIs.
     */
    val selectedCustomPhotoSlot = mutableStateOf(saved.selectedCustomPhotoSlot)
    val showStats = mutableStateOf(saved.showStats)
    val randomBoardThemeOnNewGame = mutableStateOf(saved.randomBoardThemeOnNewGame)
    val showNewMatch = mutableStateOf(saved.showNewMatch)
    val analytics = mutableStateOf(saved.analytics)

    /**
     * Built afresh from the two name states on each read.
     */
    val displayNames: PlayerDisplayNames
        get() = PlayerDisplayNames(playerOneName.value, playerTwoName.value)

    /**
     * PigApp reads this inside snapshotFlow, so every state read here also triggers a save.
     */
    fun toPersistentState(snapshot: GameSnapshot): PigPersistentState {
        val background = customBackground.value
        val dots = customDots.value
        val slots = customPhotoSlotUris.value.map { it.ifBlank { null } }
        // difficulty is derived from the game mode's enforcedDifficulty, not kept as its own
        // setting.
        return PigPersistentState(
            appearance = appearance.value.name,
            boardTheme = boardTheme.value.name,
            customBackgroundR = background.red,
            customBackgroundG = background.green,
            customBackgroundB = background.blue,
            customBackgroundA = background.alpha,
            customDotsR = dots.red,
            customDotsG = dots.green,
            customDotsB = dots.blue,
            customDotsA = dots.alpha,
            playerMode = playerMode.value.name,
            gameMode = gameMode.value.name,
            difficulty = gameMode.value.enforcedDifficulty.name,
            playerOneName = playerOneName.value,
            playerTwoName = playerTwoName.value,
            inGameSoundsEnabled = inGameSoundsEnabled.value,
            inGameSoundsVolume = inGameSoundsVolume.value,
            inGameMusicEnabled = inGameMusicEnabled.value,
            selectedBackgroundID = selectedBackground.value.id,
            customPhotoSlot0URI = slots.getOrNull(0),
            customPhotoSlot1URI = slots.getOrNull(1),
            customPhotoSlot2URI = slots.getOrNull(2),
            selectedCustomPhotoSlot = selectedCustomPhotoSlot.value,
            showStats = showStats.value,
            randomBoardThemeOnNewGame = randomBoardThemeOnNewGame.value,
            showNewMatch = showNewMatch.value,
            // Only the latest moves are kept: the store holds one Preferences value, which takes
            // at most 8,192 characters, and a whole game's moves would pass that.
            gameStateBase64 = snapshot
                .copy(recentMoves = snapshot.recentMoves.takeLast(SavedRecentMoveCount))
                .toCrossPlatformState(playerOneName.value, playerTwoName.value, boardTheme.value, background, dots)
                .toBase64(),
            analytics = analytics.value,
        )
    }
}

/**
 * Puts a saved or received game on the board; false when it does not decode or does not fit the
 * board, which then stays as it was.
 */
internal fun DotsAndBoxesGame.applyCrossPlatformState(state: CrossPlatformGameState?): Boolean {
    // Returns false at once for a null state, and the game is not touched.
    if (state == null) return false
    // Each cell goes through crossPlatformOptionalPlayer, so undrawn edges and unclaimed boxes can
    // stay empty. applySnapshot decides whether the result fits the board.
    return applySnapshot(
        horizontalEdges = state.horizontalEdges.map { row -> row.map { it.crossPlatformOptionalPlayer() } },
        verticalEdges = state.verticalEdges.map { row -> row.map { it.crossPlatformOptionalPlayer() } },
        claimedBoxes = state.boxes.map { row -> row.map { it.crossPlatformOptionalPlayer() } },
        currentPlayer = state.current.crossPlatformPlayer(),
        recentMoves = state.recentMoves.map { it.toGameMoveRecord() },
    )
}

/**
 * Adds one finished game to the lifetime totals, seen from Player 1's side. moves are the game's
 * moves in order; when only the later ones are known, the scores before them are worked out from
 * the final score, so chains and trailing are judged on the moves at hand.
 */
internal fun PigLifetimeAnalytics.recordFinishedGame(
    snapshot: GameSnapshot,
    moves: List<MoveRecord>,
): PigLifetimeAnalytics {
    val one = snapshot.playerOneScore
    val two = snapshot.playerTwoScore
    // Each drawn edge is one move, so the count comes from the board rather than from moves, which
    // may be shortened.
    val moveCount = snapshot.horizontalEdges.sumOf { row -> row.count { it != null } } +
        snapshot.verticalEdges.sumOf { row -> row.count { it != null } }
    // The scores before the known moves are the final scores minus what those moves claimed. For a
    // final 14–11 where the moves show Player 1 claiming 3 and Player 2 claiming 5, the start is
    // 11–6, so Player 1 begins ahead.
    var runningOne = one - moves.filter { it.player == Player.ONE }.sumOf { it.claimedBoxes }
    var runningTwo = two - moves.filter { it.player == Player.TWO }.sumOf { it.claimedBoxes }
    var trailed = runningOne < runningTwo
    // The chain counts Player 1's boxes since Player 2 last moved. A Player 1 move that claims
    // nothing adds zero and keeps the chain alive: claims of 2, 1 and 0 leave it at 3 until a
    // Player 2 move resets it.
    var chain = 0
    var bestChain = 0
    for (move in moves) {
        if (move.player == Player.ONE) {
            runningOne += move.claimedBoxes
            chain += move.claimedBoxes
            bestChain = maxOf(bestChain, chain)
        } else {
            runningTwo += move.claimedBoxes
            chain = 0
        }
        // Checked after every move, so a lead lost and later regained still counts as a comeback
        // if Player 1 wins.
        if (runningOne < runningTwo) trailed = true
    }
    // Equal scores make neither a win nor a loss, so they count as a draw.
    val won = one > two
    val lost = two > one
    return copy(
        completedGames = completedGames + 1,
        playerOneWins = playerOneWins + if (won) 1 else 0,
        playerOneLosses = playerOneLosses + if (lost) 1 else 0,
        draws = draws + if (!won && !lost) 1 else 0,
        playerOneBoxesClaimed = playerOneBoxesClaimed + one,
        totalMovesInCompletedGames = totalMovesInCompletedGames + moveCount,
        largestWinMargin = if (won) maxOf(largestWinMargin, one - two) else largestWinMargin,
        longestCompletedGameMoves = maxOf(longestCompletedGameMoves, moveCount),
        bestClaimChain = maxOf(bestClaimChain, bestChain),
        comebackWins = comebackWins + if (won && trailed) 1 else 0,
        highestWinningScore = if (won) maxOf(highestWinningScore, one) else highestWinningScore,
        lowestLosingScore = when {
            // A negative stored value means no loss has been recorded yet, so the first loss sets
            // it directly.
            !lost -> lowestLosingScore
            lowestLosingScore < 0 -> one
            else -> minOf(lowestLosingScore, one)
        },
    )
}

/**
 * The game in play and the rules PigApp applies around it: who may draw, when the AI moves, the
 * lifetime stats at the end of a game, and a game shared with another machine.
 */
internal class PigMatch(
    private val settings: PigAppSettings,
    private val multiplayer: CrossPlatformMultiplayerController,
    saved: PigPersistentState,
) {
    /**
     * Eleven dots per side. A saved game replaces the fresh board only if it applies, and
     * otherwise the new game stands.
     */
    val game = DotsAndBoxesGame(11).also { game ->
        game.applyCrossPlatformState(saved.gameStateBase64?.let(::crossPlatformGameStateFromBase64))
    }
    /**
     * The copy the UI reads. It is updated by refresh, by newGame and by received snapshots, so in
     * between it can lag behind game.
     */
    val snapshot = mutableStateOf(game.snapshot())

    // The local side of a game across machines; null while playing on this machine alone.
    val remotePlayer = mutableStateOf<Player?>(null)
    /**
     * Set when a session ends or the peer leaves. It is cleared when a session activates or a peer
     * connects.
     */
    val remoteMessage = mutableStateOf<String?>(null)

    // The names from the host's snapshot, shown on a guest's board; the settings keep its own.
    private val hostSnapshotNames = mutableStateOf<PlayerDisplayNames?>(null)

    // Across machines both boards name the host's Player 1 and the guest's Player 2.
    val displayNames: PlayerDisplayNames
        get() = when (remotePlayer.value) {
            // The host shows its own name for Player 1 and the peer's name for Player 2, using its
            // own Player 2 setting until the peer's name is known.
            Player.ONE -> PlayerDisplayNames(
                settings.playerOneName.value,
                multiplayer.state.value.remoteDisplayName ?: settings.playerTwoName.value,
            )
            // A guest uses the names from the host's last snapshot, and its own settings before
            // one arrives.
            Player.TWO -> hostSnapshotNames.value ?: settings.displayNames
            null -> settings.displayNames
        }

    // Played once for every edge drawn, whoever drew it.
    var onEdgeDrawn: () -> Unit = {}

    // Every move of the game in play; recentMoves keeps only the latest hundred.
    private val matchMoves = game.recentMoves.toMutableList()

    /**
     * In a game across machines, only the local seat's turn is playable. One Player allows only
     * Player 1's turns, Two Players allows either, and Demo allows none.
     */
    val humanMayMove: Boolean
        get() {
            val current = snapshot.value
            if (current.isGameOver) return false
            val remote = remotePlayer.value
            return when {
                remote != null -> current.current == remote
                settings.playerMode.value == PlayerMode.OnePlayer -> current.current == Player.ONE
                else -> settings.playerMode.value == PlayerMode.TwoPlayers
            }
        }

    /**
     * The AI never moves in a game across machines. Demo plays both sides, and One Player plays
     * Player 2.
     */
    val aiToMove: Boolean
        get() {
            val current = snapshot.value
            if (current.isGameOver || remotePlayer.value != null) return false
            return when (settings.playerMode.value) {
                PlayerMode.Demo -> true
                PlayerMode.OnePlayer -> current.current == Player.TWO
                PlayerMode.TwoPlayers -> false
            }
        }

    fun playHuman(isHorizontal: Boolean, row: Int, col: Int) {
        if (!humanMayMove) return
        // The mover is read before drawing because a drawn edge can change the current player. A
        // move is sent only when the edge was actually drawn.
        val mover = game.current
        if (!draw(isHorizontal, row, col)) return
        if (remotePlayer.value != null) {
            multiplayer.send(
                CrossPlatformPacket(
                    kind = "move",
                    move = if (isHorizontal) CrossPlatformMove.horizontal(row, col) else CrossPlatformMove.vertical(row, col),
                    player = mover.crossPlatformValue(),
                ),
            )
        }
    }

    fun playAI() {
        if (!aiToMove) return
        // Runs before each AI move, so difficulty and mode changes made since the last move take
        // effect. The snapshot is refreshed only if the AI drew an edge.
        applyRules()
        if (game.performAIMove()) {
            onEdgeDrawn()
            refresh()
        }
    }

    fun newGame() {
        // The host runs the shared game, so a guest's new game waits for the host's.
        if (remotePlayer.value == Player.TWO) return
        applyRules()
        // The game's rules are set before the reset. Clearing matchMoves makes the stats count
        // only this game's moves.
        game.reset()
        matchMoves.clear()
        // Picks a public theme other than the current one. A null result keeps the current theme.
        if (settings.randomBoardThemeOnNewGame.value) {
            randomPublicBoardTheme(excluding = settings.boardTheme.value)?.let { settings.boardTheme.value = it }
        }
        snapshot.value = game.snapshot()
        // The host pushes the fresh board so the guest starts from the same state.
        if (remotePlayer.value == Player.ONE) sendSnapshot()
    }

    /** Hands the controller's callbacks, which come from its network threads, to [post]. */
    fun listen(post: (() -> Unit) -> Unit) {
        // Replaces all five callbacks, and stopListening clears the same five.
        multiplayer.onSessionActivated = { player, isHost -> post { activateRemote(player, isHost) } }
        multiplayer.onPeerConnected = {
            post {
                remoteMessage.value = null
                // A newly connected peer gets the whole game at once. On a guest, sendSnapshot
                // does nothing.
                sendSnapshot()
            }
        }
        multiplayer.onPacketReceived = { packet -> post { receive(packet) } }
        multiplayer.onSessionEnded = { message -> post { endRemote(message) } }
        multiplayer.onSessionClosed = { post { endRemote(null) } }
    }

    fun stopListening() {
        multiplayer.onSessionActivated = null
        multiplayer.onPeerConnected = null
        multiplayer.onPacketReceived = null
        multiplayer.onSessionEnded = null
        multiplayer.onSessionClosed = null
    }

    /**
     * remotePlayer is set before newGame runs, so a host's new game goes ahead and is sent as a
     * snapshot. A guest switches to Two Players and waits for the host's snapshot.
     */
    fun activateRemote(player: Player, isHost: Boolean) {
        remotePlayer.value = player
        remoteMessage.value = null
        // Clears names left over from an earlier session.
        hostSnapshotNames.value = null
        settings.playerMode.value = PlayerMode.TwoPlayers
        if (isHost) newGame()
    }

    /**
     * Leaves the player mode at Two Players and the game as it stands.
     */
    fun endRemote(message: String?) {
        remotePlayer.value = null
        remoteMessage.value = message
    }

    /**
     * Only the host sends snapshots. The theme and the Custom colours travel with the board, along
     * with the host's display names.
     */
    fun sendSnapshot() {
        if (remotePlayer.value != Player.ONE) return
        val names = displayNames
        val state = snapshot.value.toCrossPlatformState(
            names.playerOne,
            names.playerTwo,
            settings.boardTheme.value,
            settings.customBackground.value,
            settings.customDots.value,
        )
        multiplayer.send(CrossPlatformPacket(kind = "snapshot", stateBase64 = state.toBase64()))
    }

    /**
     * Packets that arrive with no session are dropped, and unknown kinds are ignored.
     */
    fun receive(packet: CrossPlatformPacket) {
        if (remotePlayer.value == null) return
        when (packet.kind) {
            "move" -> {
                val move = packet.move ?: return
                val mover = packet.player.crossPlatformPlayer()
                // Only the other side's move, on its own turn, is played.
                if (mover == remotePlayer.value || mover != game.current) return
                // The game decides whether the edge is legal. An edge it refuses changes nothing.
                draw(move.kind == "horizontal", move.row, move.col)
            }
            "requestSnapshot" -> sendSnapshot()
            "snapshot" -> {
                // Only a guest applies snapshots, so the host's game always stays its own.
                if (remotePlayer.value != Player.TWO) return
                val state = packet.stateBase64?.let(::crossPlatformGameStateFromBase64) ?: return
                // If the state does not apply, nothing below runs and the names, theme and colours
                // stay as they are.
                if (!game.applyCrossPlatformState(state)) return
                // The move list is rebuilt from the snapshot's recent moves, so a guest's list
                // holds only the moves the host sent.
                matchMoves.clear()
                matchMoves.addAll(game.recentMoves)
                hostSnapshotNames.value = PlayerDisplayNames(state.player1Name, state.player2Name)
                // The theme changes only when the raw value maps to a known theme.
                PigBoardTheme.fromAppleRawValue(state.boardThemeRaw)?.let { settings.boardTheme.value = it }
                // The received colour channels are converted with toFloat to build the Compose
                // colours.
                settings.customBackground.value = Color(
                    state.customThemeBackgroundR.toFloat(),
                    state.customThemeBackgroundG.toFloat(),
                    state.customThemeBackgroundB.toFloat(),
                    state.customThemeBackgroundA.toFloat(),
                )
                settings.customDots.value = Color(
                    state.customThemeDotR.toFloat(),
                    state.customThemeDotG.toFloat(),
                    state.customThemeDotB.toFloat(),
                    state.customThemeDotA.toFloat(),
                )
                // Set directly rather than through refresh, so an applied snapshot plays no edge
                // sound and records no stats.
                snapshot.value = game.snapshot()
            }
            "sessionEnded" -> {
                // The fallback name is used when the packet carries none.
                val message = "${packet.sessionEndedDisplayName ?: "The other player"} left the game."
                // The host keeps its room and its seat, so a guest accepted later plays on.
                if (remotePlayer.value == Player.ONE) remoteMessage.value = message else endRemote(message)
            }
        }
    }

    /**
     * The sound and the refresh happen only when the game accepted the edge.
     */
    private fun draw(isHorizontal: Boolean, row: Int, col: Int): Boolean {
        val drawn = if (isHorizontal) game.drawHorizontal(row, col) else game.drawVertical(row, col)
        if (drawn) {
            onEdgeDrawn()
            refresh()
        }
        return drawn
    }

    /**
     * The AI flag is set only in One Player and the demo flag only in Demo. Two Players clears
     * both.
     */
    private fun applyRules() {
        val mode = settings.playerMode.value
        game.difficulty = settings.gameMode.value.enforcedDifficulty
        game.aiEnabled = mode == PlayerMode.OnePlayer
        game.demoMode = mode == PlayerMode.Demo
    }

    private fun refresh() {
        val wasOver = snapshot.value.isGameOver
        val lastID = matchMoves.lastOrNull()?.id ?: -1
        // Appends only moves with a higher id than the last one kept, so repeated refreshes add
        // nothing twice. If the list ends at id 41 and recentMoves holds ids 38 to 43, only 42 and
        // 43 are added. An empty list uses −1 and takes every recent move.
        matchMoves.addAll(game.recentMoves.filter { it.id > lastID })
        val current = game.snapshot()
        snapshot.value = current
        // Stats are recorded once per game, on the refresh where it turns over. Demo games are
        // never counted.
        if (current.isGameOver && !wasOver && settings.playerMode.value != PlayerMode.Demo) {
            settings.analytics.value = settings.analytics.value.recordFinishedGame(current, matchMoves)
        }
    }
}
