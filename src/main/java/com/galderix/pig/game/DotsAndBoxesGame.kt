/*
 * Holds a dots-and-boxes board on a square grid of dots and applies moves for two players, one of
 * whom can be a computer opponent. drawHorizontal and drawVertical mark an edge and claim any box
 * it closes for the mover. finishMove then logs the move and passes the turn only when nothing was
 * claimed. performAIMove picks an edge with chooseAIMove, which scores candidates from moveStats
 * and breaks ties with a generator seeded from a hash of the board, then plays it through the same
 * draw functions. snapshot and applySnapshot copy the three grids, the turn and the move log out
 * and back in.
 */
package com.galderix.pig.game

import kotlin.math.abs

/**
 * Sizes under 2 are raised to 2, so there is always at least one box; the default 11 gives 10 by
 * 10 boxes and 110 edges in each direction.
 */
class DotsAndBoxesGame(size: Int = 11) {
    var size = size.coerceAtLeast(2)
        private set

    var current: Player = Player.ONE
        private set

    /**
     * Read by chooseAIMove and moveScore and mixed into the AI seed, so changing it can change the
     * move chosen for the same board.
     */
    var difficulty: AIDifficulty = AIDifficulty.Normal
    var aiEnabled: Boolean = true
    var demoMode: Boolean = false
    /**
     * Number of boxes closed by the most recent move; 0 means the turn passed.
     */
    var lastClaimedCount: Int = 0
        private set

    private var nextMoveID = 0
    private var aiMoveCounter = 0
    /**
     * Cap on the move log; finishMove drops the oldest record once the log grows past it.
     */
    private val recentMoveLimit = 100

    /**
     * These return the live grids typed as read-only lists rather than copies, so they reflect
     * later moves; snapshot gives a frozen copy.
     */
    val hEdges: List<List<Player?>>
        get() = horizontalEdges

    val vEdges: List<List<Player?>>
        get() = verticalEdges

    val claimedBoxes: List<List<Player?>>
        get() = boxes

    val recentMoves: List<MoveRecord>
        get() = recentMoveStorage

    /**
     * Horizontal edges are size rows of size - 1 entries and vertical edges are size - 1 rows of
     * size entries. Box (r, c) is bounded by horizontal [r][c] and [r+1][c] and by vertical [r][c]
     * and [r][c+1]. Each entry holds the player who drew or claimed it, or null while open.
     */
    private var horizontalEdges = MutableList(this.size) { MutableList<Player?>(this.size - 1) { null } }
    private var verticalEdges = MutableList(this.size - 1) { MutableList<Player?>(this.size) { null } }
    private var boxes = MutableList(this.size - 1) { MutableList<Player?>(this.size - 1) { null } }
    private val recentMoveStorage = mutableListOf<MoveRecord>()

    /**
     * True only once every box is claimed; a board of 2 by 2 dots is over after its single box.
     */
    val isGameOver: Boolean
        get() = boxes.flatten().all { it != null }

    val winner: Player?
        get() {
            // Both an unfinished game and a tied finished game yield null.
            if (!isGameOver) return null
            val p1 = score(Player.ONE)
            val p2 = score(Player.TWO)
            return when {
                p1 > p2 -> Player.ONE
                p2 > p1 -> Player.TWO
                else -> null
            }
        }

    fun score(player: Player): Int = boxes.flatten().count { it == player }

    /**
     * Rebuilds every grid at the new size and clears the log and counters; difficulty, aiEnabled
     * and demoMode keep their values.
     */
    fun reset(newSize: Int = size) {
        size = newSize.coerceAtLeast(2)
        current = Player.ONE
        lastClaimedCount = 0
        nextMoveID = 0
        aiMoveCounter = 0
        horizontalEdges = MutableList(size) { MutableList<Player?>(size - 1) { null } }
        verticalEdges = MutableList(size - 1) { MutableList<Player?>(size) { null } }
        boxes = MutableList(size - 1) { MutableList<Player?>(size - 1) { null } }
        recentMoveStorage.clear()
    }

    /**
     * Returns false and changes nothing for out-of-range indices, an edge already drawn, or a
     * finished game. The mover is captured before claiming because finishMove may change current.
     */
    fun drawHorizontal(row: Int, col: Int): Boolean {
        if (row !in 0 until size || col !in 0 until size - 1) return false
        if (horizontalEdges[row][col] != null || isGameOver) return false
        val player = current
        horizontalEdges[row][col] = player
        val claimed = claimAdjacentBoxesForHorizontal(row, col)
        finishMove(isHorizontal = true, row = row, col = col, player = player, claimedBoxes = claimed)
        return true
    }

    /**
     * Mirrors drawHorizontal, with the row range shrunk to size - 1 and the column range widened
     * to size.
     */
    fun drawVertical(row: Int, col: Int): Boolean {
        if (row !in 0 until size - 1 || col !in 0 until size) return false
        if (verticalEdges[row][col] != null || isGameOver) return false
        val player = current
        verticalEdges[row][col] = player
        val claimed = claimAdjacentBoxesForVertical(row, col)
        finishMove(isHorizontal = false, row = row, col = col, player = player, claimedBoxes = claimed)
        return true
    }

    /**
     * The next ID follows the highest ID across all restored records, even those trimmed by the
     * limit, so new IDs do not repeat; an empty list restarts IDs at 0.
     */
    fun restoreRecentMoves(restored: List<MoveRecord>) {
        recentMoveStorage.clear()
        recentMoveStorage.addAll(restored.takeLast(recentMoveLimit))
        nextMoveID = (restored.maxOfOrNull { it.id } ?: -1) + 1
    }

    fun applySnapshot(
        horizontalEdges: List<List<Player?>>,
        verticalEdges: List<List<Player?>>,
        claimedBoxes: List<List<Player?>>,
        currentPlayer: Player,
        recentMoves: List<MoveRecord> = emptyList()
    ): Boolean {
        // Dimensions are checked against this game's current size, which a snapshot cannot change;
        // any mismatch rejects the whole snapshot before state is touched.
        val expectedSide = size
        if (horizontalEdges.size != expectedSide || horizontalEdges.any { it.size != expectedSide - 1 }) return false
        if (verticalEdges.size != expectedSide - 1 || verticalEdges.any { it.size != expectedSide }) return false
        if (claimedBoxes.size != expectedSide - 1 || claimedBoxes.any { it.size != expectedSide - 1 }) return false

        // Rows are copied into new mutable lists, so later moves do not write into the caller's
        // lists.
        this.horizontalEdges = horizontalEdges.map { it.toMutableList() }.toMutableList()
        this.verticalEdges = verticalEdges.map { it.toMutableList() }.toMutableList()
        this.boxes = claimedBoxes.map { it.toMutableList() }.toMutableList()
        this.current = currentPlayer
        // The claim count comes from the last logged move, or 0 when the log is empty.
        this.lastClaimedCount = recentMoves.lastOrNull()?.claimedBoxes ?: 0
        restoreRecentMoves(recentMoves)
        return true
    }

    /**
     * Every grid and the log are copied, so the snapshot stays fixed while play continues.
     */
    fun snapshot(): GameSnapshot = GameSnapshot(
        size = size,
        horizontalEdges = horizontalEdges.map { it.toList() },
        verticalEdges = verticalEdges.map { it.toList() },
        boxes = boxes.map { it.toList() },
        current = current,
        isGameOver = isGameOver,
        winner = winner,
        lastClaimedCount = lastClaimedCount,
        playerOneScore = score(Player.ONE),
        playerTwoScore = score(Player.TWO),
        recentMoves = recentMoves.toList()
    )

    fun performAIMove(): Boolean {
        // Outside demo mode the AI plays only on Player.TWO's turn.
        val shouldMove = demoMode || current == Player.TWO
        if (!shouldMove || isGameOver) return false
        val move = chooseAIMove() ?: return false
        // The counter is incremented before the move is played, so the bonus check sees 4, 8, 12
        // and so on.
        aiMoveCounter += 1
        // In demo mode the AI also moves for Player.ONE, whose moves never earn the bonus.
        val mover = current
        val moved = playMove(move)
        if (moved && mover == Player.TWO && difficulty == AIDifficulty.SuperHard && shouldTakeSuperHardBonusMove()) {
            performSuperHardBonusMove()
        }
        return moved
    }

    private fun playMove(move: EdgeMove): Boolean =
        if (move.isHorizontal) drawHorizontal(move.row, move.col) else drawVertical(move.row, move.col)

    /**
     * A bonus needs the game still running and the turn to have just passed to Player.ONE, which
     * means the AI's move claimed nothing. It also needs the AI move count to be a multiple of
     * four.
     */
    private fun shouldTakeSuperHardBonusMove(): Boolean =
        !isGameOver && current == Player.ONE && aiMoveCounter % 4 == 0

    /**
     * Gives Player.TWO an extra move by taking the turn back. If no move exists or it fails, the
     * turn returns to Player.ONE. A bonus move that claims a box keeps the turn with Player.TWO
     * through finishMove.
     */
    private fun performSuperHardBonusMove() {
        current = Player.TWO
        val bonusMove = chooseAIMove()
        if (bonusMove == null || !playMove(bonusMove)) {
            current = Player.ONE
        }
    }

    private fun finishMove(isHorizontal: Boolean, row: Int, col: Int, player: Player, claimedBoxes: Int) {
        lastClaimedCount = claimedBoxes
        recentMoveStorage += MoveRecord(
            id = nextMoveID,
            isHorizontal = isHorizontal,
            row = row,
            col = col,
            player = player,
            claimedBoxes = claimedBoxes
        )
        nextMoveID += 1
        if (recentMoveStorage.size > recentMoveLimit) {
            recentMoveStorage.removeAt(0)
        }
        // Claiming a box keeps the same player on turn, and a finished game leaves current as it
        // was.
        if (claimedBoxes == 0 && !isGameOver) {
            current = current.next()
        }
    }

    /**
     * A horizontal edge borders the box above it (row - 1) and the box below it (row); edges on
     * the top or bottom border touch one box.
     */
    private fun claimAdjacentBoxesForHorizontal(row: Int, col: Int): Int {
        var claimed = 0
        if (row > 0) claimed += claimBoxIfComplete(row - 1, col)
        if (row < size - 1) claimed += claimBoxIfComplete(row, col)
        return claimed
    }

    /**
     * A vertical edge borders the boxes to its left and right, and edges in a border column touch
     * one box.
     */
    private fun claimAdjacentBoxesForVertical(row: Int, col: Int): Int {
        var claimed = 0
        if (col > 0) claimed += claimBoxIfComplete(row, col - 1)
        if (col < size - 1) claimed += claimBoxIfComplete(row, col)
        return claimed
    }

    /**
     * The box goes to current, which is still the mover because finishMove runs afterwards.
     * Already claimed boxes return 0, so one edge never counts a box twice.
     */
    private fun claimBoxIfComplete(row: Int, col: Int): Int {
        if (row !in 0 until size - 1 || col !in 0 until size - 1 || boxes[row][col] != null) return 0
        val complete = horizontalEdges[row][col] != null &&
            horizontalEdges[row + 1][col] != null &&
            verticalEdges[row][col] != null &&
            verticalEdges[row][col + 1] != null
        if (!complete) return 0
        boxes[row][col] = current
        return 1
    }

    private fun chooseAIMove(): EdgeMove? {
        val moves = allUnclaimedMoves()
        if (moves.isEmpty()) return null

        // Seed the generator from a hash of the board so the same position yields the same choice.
        var deterministicRngState = run {
            var hash = -0x340d631b7bdddcdbL
            fun mix(value: Long) {
                hash = hash xor value
                hash *= 0x100000001b3L
            }

            fun encodedPlayer(player: Player?): Long = when (player) {
                null -> 0L
                Player.ONE -> 1L
                Player.TWO -> 2L
            }

            mix(size.toLong())
            mix(
                when (difficulty) {
                    AIDifficulty.Easy -> 11L
                    AIDifficulty.Normal -> 13L
                    AIDifficulty.Hard -> 15L
                    AIDifficulty.SuperHard -> 17L
                }
            )
            mix(if (current == Player.ONE) 1L else 2L)

            horizontalEdges.forEach { row -> row.forEach { mix(encodedPlayer(it) + 31L) } }
            verticalEdges.forEach { col -> col.forEach { mix(encodedPlayer(it) + 37L) } }
            boxes.forEach { row -> row.forEach { mix(encodedPlayer(it) + 41L) } }

            if (hash == 0L) -0x61c8864680b583ebL else hash
        }

        // SplitMix64 step
        fun nextDeterministicRandom(): Long {
            deterministicRngState += -0x61c8864680b583ebL
            var z = deterministicRngState
            z = (z xor (z ushr 30)) * -0x40a7b892e31b1a47L
            z = (z xor (z ushr 27)) * -0x6b2fb644ecceee15L
            z = z xor (z ushr 31)
            return z
        }

        // The unsigned remainder keeps the index in 0 until upperBound even when the random long
        // is negative.
        fun randomIndex(upperBound: Int): Int? {
            if (upperBound <= 0) return null
            val rnd = nextDeterministicRandom()
            return java.lang.Long.remainderUnsigned(rnd, upperBound.toLong()).toInt()
        }

        fun <T> randomChoice(values: List<T>): T? {
            val index = randomIndex(values.size) ?: return null
            return values[index]
        }

        // A move scores 1000 per box it closes, minus 180 per box it leaves with three sides, plus
        // centerBias. Every move within topBand of the best is eligible. With topBand 3 and scores
        // 1007, 1005 and 1003, the first two qualify.
        fun bestMove(candidateMoves: List<EdgeMove>, topBand: Int): EdgeMove? {
            if (candidateMoves.isEmpty()) return null
            val scored = candidateMoves.map { move ->
                val stats = moveStats(move)
                move to (stats.claims * 1_000 - stats.givesAway * 180 + stats.centerBias)
            }
            val bestScore = scored.maxOfOrNull { it.second } ?: return null
            val pool = scored
                .filter { it.second >= bestScore - topBand.coerceAtLeast(0) }
                .map { it.first }
            return randomChoice(pool)
        }

        // Inverts the usual scoring: moves that hand over the most boxes rank highest, while
        // closing boxes or sitting near the centre push a move down. Only exact ties for the best
        // score are drawn from.
        fun bestEasyBlunderMove(candidateMoves: List<EdgeMove>): EdgeMove? {
            if (candidateMoves.isEmpty()) return null
            val scored = candidateMoves.map { move ->
                val stats = moveStats(move)
                move to (stats.givesAway * 1_000 - stats.claims * 1_200 - stats.centerBias)
            }
            val bestScore = scored.maxOfOrNull { it.second } ?: return randomChoice(candidateMoves)
            val pool = scored
                .filter { it.second == bestScore }
                .map { it.first }
            return randomChoice(pool)
        }

        // Works like bestMove with heavier weights, a penalty of 18 per adjacent box brought to
        // two sides, and double centre weight.
        fun strategicMove(candidateMoves: List<EdgeMove>, topBand: Int): EdgeMove? {
            if (candidateMoves.isEmpty()) return null
            val scored = candidateMoves.map { move ->
                val stats = moveStats(move)
                move to (stats.claims * 1_400 - stats.givesAway * 280 - stats.futureRisk * 18 + stats.centerBias * 2)
            }
            val bestScore = scored.maxOfOrNull { it.second } ?: return randomChoice(candidateMoves)
            val pool = scored
                .filter { it.second >= bestScore - topBand.coerceAtLeast(0) }
                .map { it.first }
            return randomChoice(pool)
        }

        // These three lists split the moves without overlap. The candidate pool prefers closing a
        // box, then a move that leaves no box with three sides, and otherwise allows any move.
        val immediateClaims = moves.filter { moveStats(it).claims > 0 }
        val safeMoves = moves.filter { move ->
            val stats = moveStats(move)
            stats.claims == 0 && stats.givesAway == 0
        }
        val losingMoves = moves.filter { move ->
            val stats = moveStats(move)
            stats.claims == 0 && stats.givesAway > 0
        }
        val candidatePool = when {
            immediateClaims.isNotEmpty() -> immediateClaims
            safeMoves.isNotEmpty() -> safeMoves
            else -> moves
        }

        return when (difficulty) {
            // Easy plays the move that gives away the most boxes when one exists, then any
            // non-claiming move, and only then a claiming one.
            AIDifficulty.Easy -> {
                bestEasyBlunderMove(losingMoves)
                    ?: randomChoice(moves.filter { moveStats(it).claims == 0 })
                    ?: randomChoice(immediateClaims)
                    ?: randomChoice(moves)
            }
            AIDifficulty.Normal -> {
                // Normal draws among pool moves within 3 points of the best, so near-equal moves
                // vary.
                strategicMove(candidatePool, topBand = 3) ?: randomChoice(moves)
            }
            AIDifficulty.Hard -> {
                strategicMove(candidatePool, topBand = 0) ?: bestMove(moves, topBand = 0)
            }
            // SuperHard draws no random numbers and takes the highest moveScore. Among equal
            // scores, maxWith keeps the greatest and descending order ranks low values greatest,
            // so the smallest row and then the smallest column win. A full tie keeps the earlier
            // move, and horizontal edges are listed first.
            AIDifficulty.SuperHard -> {
                candidatePool.maxWithOrNull(
                    compareBy<EdgeMove> { move ->
                        moveScore(move)
                    }.thenByDescending { it.row }.thenByDescending { it.col }
                )
            }
        }
    }

    /**
     * Horizontal edges are listed before vertical ones, row by row, which fixes the order in which
     * ties are broken.
     */
    private fun allUnclaimedMoves(): List<EdgeMove> {
        val moves = mutableListOf<EdgeMove>()
        for (row in 0 until size) {
            for (col in 0 until size - 1) {
                if (horizontalEdges[row][col] == null) moves += EdgeMove(true, row, col)
            }
        }
        for (row in 0 until size - 1) {
            for (col in 0 until size) {
                if (verticalEdges[row][col] == null) moves += EdgeMove(false, row, col)
            }
        }
        return moves
    }

    private data class MoveStats(
        val claims: Int,
        val givesAway: Int,
        val centerBias: Int,
        val futureRisk: Int
    )

    /**
     * Counts only unclaimed neighbouring boxes, by the sides drawn before this move. 3 means this
     * edge closes the box, 2 means it leaves the box with three sides for the next player, and 1
     * means it brings the box a step closer.
     */
    private fun moveStats(move: EdgeMove): MoveStats {
        var claims = 0
        var givesAway = 0
        var futureRisk = 0
        for ((row, col) in adjacentBoxes(move)) {
            if (boxes[row][col] != null) continue
            when (filledEdgeCountInBox(row, col)) {
                3 -> claims += 1
                2 -> givesAway += 1
                1 -> futureRisk += 1
            }
        }
        /**
         * centerBias is 2 * size minus the Manhattan distance from the edge midpoint to the board
         * centre, truncated. For size 5 the centre is 2.0; the horizontal edge at row 0, col 1 has
         * midpoint (1.5, 0), giving 10 - 0.5 - 2 = 7.
         */
        val center = (size - 1) / 2.0
        val x = if (move.isHorizontal) move.col + 0.5 else move.col.toDouble()
        val y = if (move.isHorizontal) move.row.toDouble() else move.row + 0.5
        val centerBias = (size * 2.0 - abs(x - center) - abs(y - center)).toInt()
        return MoveStats(claims, givesAway, centerBias, futureRisk)
    }

    /**
     * Gives per-difficulty weights for the same stats; chooseAIMove calls it only on SuperHard,
     * whose weights exceed Hard's.
     */
    private fun moveScore(move: EdgeMove): Int {
        val stats = moveStats(move)
        return when (difficulty) {
            AIDifficulty.Easy ->
                stats.givesAway * 1_000 -
                    stats.claims * 1_200 -
                    stats.centerBias
            AIDifficulty.Normal ->
                stats.claims * 1_000 -
                    stats.givesAway * 200 +
                    stats.centerBias
            AIDifficulty.Hard ->
                stats.claims * 1_400 -
                    stats.givesAway * 280 -
                    stats.futureRisk * 18 +
                    stats.centerBias * 2
            AIDifficulty.SuperHard ->
                stats.claims * 1_600 -
                    stats.givesAway * 320 -
                    stats.futureRisk * 22 +
                    stats.centerBias * 3
        }
    }

    /**
     * Uses the same neighbour rule as the claimAdjacentBoxes functions, returned as (row, col)
     * pairs.
     */
    private fun adjacentBoxes(move: EdgeMove): List<Pair<Int, Int>> {
        val result = mutableListOf<Pair<Int, Int>>()
        if (move.isHorizontal) {
            if (move.row > 0) result += (move.row - 1) to move.col
            if (move.row < size - 1) result += move.row to move.col
        } else {
            if (move.col > 0) result += move.row to (move.col - 1)
            if (move.col < size - 1) result += move.row to move.col
        }
        return result
    }

    /**
     * Out-of-range boxes report 0 rather than throwing.
     */
    private fun filledEdgeCountInBox(row: Int, col: Int): Int {
        if (row !in 0 until size - 1 || col !in 0 until size - 1) return 0
        return listOf(
            horizontalEdges[row][col],
            horizontalEdges[row + 1][col],
            verticalEdges[row][col],
            verticalEdges[row][col + 1]
        ).count { it != null }
    }
}
