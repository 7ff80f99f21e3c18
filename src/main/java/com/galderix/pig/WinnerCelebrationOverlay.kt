/*
 * Shows an end-of-game overlay once the snapshot reports a finished game with a winner. The
 * overlay has an animated backdrop drawn on a Canvas and a card with the winner's name, the score
 * line and a New Game button. WinnerCelebrationHost owns the state: a visible flag, a progress
 * Animatable driven from 0 to 1 over 3.7 seconds, and a contentAlpha Animatable that fades the
 * card out when it is dismissed. On every frame CelebrationCanvas turns that single progress value
 * into glow, grid, ring, confetti and firework positions. It uses celebrationSeed so each particle
 * index lands on the same path every frame. The theme picks the confetti palette and the badge
 * mark.
 */
package com.galderix.pig

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galderix.pig.game.GameSnapshot
import com.galderix.pig.game.Player
import com.galderix.pig.game.PlayerMode
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.min
import kotlin.math.sin

/**
 * Player.ONE's colour; every other winner gets CelebrationRed (see the choice of celebrationColor
 * below).
 */
private val CelebrationBlue = Color(0xFF0A84D9)
private val CelebrationRed = Color(0xFFEF3E42)

/**
 * Composes nothing until the effect has set visible and the snapshot has a winner. Progress drives
 * the backdrop, the card entrance and the card wobble, while contentAlpha only drives the dismiss
 * fade of the card's inner column.
 */
@Composable
fun WinnerCelebrationHost(
    snapshot: GameSnapshot,
    displayNames: PlayerDisplayNames,
    theme: PigBoardTheme,
    mode: PlayerMode,
    onNewGame: () -> Unit
) {
    val winner = snapshot.winner
    var visible by remember { mutableStateOf(false) }
    val progress = remember { Animatable(0f) }
    val contentAlpha = remember { Animatable(1f) }
    val scope = rememberCoroutineScope()

    // The scores are keys too, so a new finished game with the same winner but different scores
    // restarts the effect. Restarting cancels any animateTo still running, and a snapshot that is
    // no longer over hides the overlay.
    LaunchedEffect(snapshot.isGameOver, winner, snapshot.playerOneScore, snapshot.playerTwoScore) {
        if (snapshot.isGameOver && winner != null) {
            visible = true
            // Both animatables are reset before animating so each appearance replays from the
            // start with an opaque card.
            progress.snapTo(0f)
            contentAlpha.snapTo(1f)
            // Linear easing keeps progress proportional to elapsed time; for example, progress is
            // 0.5 at 1,850 ms.
            progress.animateTo(1f, tween(3_700, easing = LinearEasing))
        } else {
            visible = false
            progress.snapTo(0f)
        }
    }

    // The winner is checked again because visible can remain true from an earlier effect run.
    if (!visible || winner == null) return

    // Chooses between the full celebration (star badge, "GREAT GAME", two confetti waves,
    // fireworks) and the reduced one. Two-player games always get the full version, demo games
    // never do, and one-player games get it only when Player.ONE wins.
    val humanVictory = when (mode) {
        PlayerMode.OnePlayer -> winner == Player.ONE
        PlayerMode.TwoPlayers -> true
        PlayerMode.Demo -> false
    }
    val celebrationColor = if (winner == Player.ONE) CelebrationBlue else CelebrationRed
    val winningScore = if (winner == Player.ONE) snapshot.playerOneScore else snapshot.playerTwoScore
    val losingScore = if (winner == Player.ONE) snapshot.playerTwoScore else snapshot.playerOneScore
    // The entrance value reaches 1 at progress 0.2, about 740 ms in. At progress 0.1 the whole
    // overlay is at half alpha.
    val entrance = (progress.value * 5f).coerceIn(0f, 1f)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .alpha(entrance),
        contentAlignment = Alignment.Center
    ) {
        CelebrationCanvas(
            progress = progress.value,
            winnerColor = celebrationColor,
            theme = theme,
            fullCelebration = humanVictory
        )

        Surface(
            modifier = Modifier
                .padding(24.dp)
                .widthIn(min = 280.dp, max = 520.dp)
                .graphicsLayer {
                    // Over the full progress range the settle value runs through three sine cycles
                    // (6π), and it is 0 again at progress 1, so the card comes to rest. The card
                    // scales from 0.92 up to 1.0 with the entrance, plus a wobble of ±0.008 in
                    // scale and ±4 px vertically.
                    val settle = sin(progress.value * PI.toFloat() * 6f)
                    val entranceScale = 0.92f + (0.08f * entrance)
                    scaleX = entranceScale + settle * 0.008f
                    scaleY = entranceScale + settle * 0.008f
                    translationY = settle * 4f
                }
                .shadow(
                    elevation = 46.dp,
                    shape = RoundedCornerShape(30.dp),
                    ambientColor = celebrationColor
                ),
            shape = RoundedCornerShape(30.dp),
            color = Color(0x7A101116),
            contentColor = Color.White,
            tonalElevation = 10.dp,
            shadowElevation = 20.dp
        ) {
            Column(
                modifier = Modifier
                    .alpha(contentAlpha.value)
                    .graphicsLayer {
                        // Shrinks the column slightly as it fades: scale 0.975 at contentAlpha 0
                        // and 1.0 at contentAlpha 1.
                        val dismissScale = 0.975f + contentAlpha.value * 0.025f
                        scaleX = dismissScale
                        scaleY = dismissScale
                    }
                    .background(
                        celebrationColor.copy(alpha = 0.10f),
                        RoundedCornerShape(30.dp)
                    )
                    .border(
                        width = 2.dp,
                        color = celebrationColor.copy(alpha = 0.98f),
                        shape = RoundedCornerShape(30.dp)
                    )
                    .padding(horizontal = 34.dp, vertical = 26.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(
                    modifier = Modifier
                        .size(84.dp)
                        .background(celebrationColor.copy(alpha = 0.34f), CircleShape)
                        .border(2.5.dp, celebrationColor.copy(alpha = 0.96f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = if (humanVictory) "★" else "◆",
                        fontSize = 42.sp,
                        fontWeight = FontWeight.Black
                    )
                }

                Text(
                    text = "${displayNames.forPlayer(winner)} Wins",
                    fontWeight = FontWeight.Black,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineLarge
                )

                Text(
                    text = "$winningScore–$losingScore",
                    color = celebrationColor,
                    fontWeight = FontWeight.Black,
                    style = MaterialTheme.typography.headlineLarge
                )

                Text(
                    text = "${celebrationMark(theme)}  ${if (humanVictory) "GREAT GAME" else "GOOD GAME"}",
                    color = Color.White.copy(alpha = 0.90f),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .background(celebrationColor.copy(alpha = 0.32f), RoundedCornerShape(50))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    style = MaterialTheme.typography.titleMedium
                )

                Button(
                    onClick = {
                        // Ignore clicks while the card is already dismissed.
                        if (contentAlpha.value <= 0f) return@Button
                        scope.launch {
                            // Order matters: fade the card out first, then start the new game,
                            // hide the overlay, and restore contentAlpha to 1 so the next
                            // appearance is fully opaque.
                            contentAlpha.animateTo(
                                targetValue = 0f,
                                animationSpec = tween(durationMillis = 360, easing = LinearEasing)
                            )
                            // If onNewGame yields a snapshot that is no longer over, the effect
                            // will also clear visible and reset progress. Setting visible here
                            // hides the overlay either way.
                            onNewGame()
                            visible = false
                            contentAlpha.snapTo(1f)
                        }
                    },
                    modifier = Modifier
                        .widthIn(min = 210.dp)
                        .height(60.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = celebrationColor)
                ) {
                    Text(
                        text = "New Game",
                        textAlign = TextAlign.Center,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Black
                    )
                }
            }
        }
    }
}

/**
 * Stateless: every shape is computed from progress alone, so the same progress value always draws
 * the same frame. A reduced celebration darkens the screen more (0.22 versus 0.10 alpha), draws
 * fewer confetti and skips the fireworks.
 */
@Composable
private fun CelebrationCanvas(
    progress: Float,
    winnerColor: Color,
    theme: PigBoardTheme,
    fullCelebration: Boolean
) {
    val confetti = celebrationColors(theme, winnerColor)
    Canvas(Modifier.fillMaxSize()) {
        drawRect(color = Color.Black.copy(alpha = if (fullCelebration) 0.10f else 0.22f))

        val minDimension = min(size.width, size.height)
        // The grid takes 72% of the shorter side, capped at 620 dp, and is split into 6 cells per
        // side.
        val gridSize = min(minDimension * 0.72f, 620.dp.toPx())
        val cell = gridSize / 6f
        val gridOrigin = Offset(center.x - gridSize / 2f, center.y - gridSize / 2f)
        // The grid is fully visible from progress 1/2.2, about 0.45, onward.
        val gridFade = (progress * 2.2f).coerceIn(0f, 1f)
        // The pulse scale swings between 0.92 and 1.02 and runs 3.5 cycles over the animation.
        val pulse = 0.92f + 0.10f * ((sin(progress * PI.toFloat() * 7f) + 1f) / 2f)

        // Pulsing glow around the center and a faint 6x6 grid that fades in.
        drawCircle(winnerColor.copy(alpha = 0.09f), radius = minDimension * 0.48f * pulse, center = center)
        drawCircle(winnerColor.copy(alpha = 0.16f), radius = minDimension * 0.34f * pulse, center = center)
        drawCircle(winnerColor.copy(alpha = 0.26f), radius = minDimension * 0.22f * pulse, center = center)
        // The inclusive range draws 7 lines in each direction, which bound the 6 cells.
        for (i in 0..6) {
            val offset = cell * i
            drawLine(winnerColor.copy(alpha = 0.08f * gridFade), Offset(gridOrigin.x + offset, gridOrigin.y), Offset(gridOrigin.x + offset, gridOrigin.y + gridSize), 1.dp.toPx())
            drawLine(winnerColor.copy(alpha = 0.08f * gridFade), Offset(gridOrigin.x, gridOrigin.y + offset), Offset(gridOrigin.x + gridSize, gridOrigin.y + offset), 1.dp.toPx())
        }

        for (i in 0..2) {
            // Each ring's phase wraps, so the three rings, offset by 0.23, keep expanding from the
            // centre. A ring grows from a radius of 0.09 to 0.58 of minDimension while its alpha
            // falls from 0.32 toward 0.
            val t = ((progress * 1.9f) + i * 0.23f) % 1f
            drawCircle(
                color = winnerColor.copy(alpha = (0.32f * (1f - t))),
                radius = (minDimension * (0.18f + t * 0.98f)) / 2f,
                center = center,
                style = Stroke(width = 2.dp.toPx())
            )
        }

        // Confetti: one wave, or two for a full celebration; the second wave uses every
        // other particle and starts later.
        val waveCount = if (fullCelebration) 2 else 1
        for (wave in 0 until waveCount) {
            // Wave 1 skips odd indices, so a full celebration draws 108 + 54 particles, while a
            // reduced one draws 28.
            val particleCount = if (fullCelebration) 108 else 28
            for (i in 0 until particleCount) {
                if (wave == 1 && i % 2 != 0) continue
                // Each particle starts 0 to 0.11 late, and wave 1 starts a further 0.29 late.
                val stagger = celebrationSeed(i, 7.3f) * 0.11f + wave * 0.29f
                val spanProgress = if (wave == 0) 0.92f else 0.68f
                // The particle's own flight fraction. For example, on wave 0 with stagger 0.05 at
                // progress 0.5, p = 0.45 / 0.92 ≈ 0.49.
                val p = ((progress - stagger) / spanProgress).coerceIn(0f, 1f)
                // Particles that have not started (p = 0) or have finished (p = 1, alpha 0) are
                // skipped.
                if (p <= 0f || p >= 1f) continue
                val angle = (celebrationSeed(i, 1.7f) * PI.toFloat() * 2f) + wave * 0.18f
                // The outward distance at p = 1 is between 0.24 and 0.74 of minDimension, or 82%
                // of that on wave 1.
                val distance = minDimension * (0.24f + celebrationSeed(i, 3.1f) * 0.50f) * p * if (wave == 0) 1f else 0.82f
                val x = center.x + cos(angle) * distance
                // The p² term adds a downward drop of up to 0.30 of minDimension, so particles arc
                // downward as they fly.
                val y = center.y + sin(angle) * distance + minDimension * 0.30f * p * p
                val base = 5.dp.toPx() + celebrationSeed(i, 9.2f) * 9.dp.toPx()
                // Shape variety comes from the index: multiples of 4 are widened 1.8×, and
                // multiples of 3 are flattened to 0.42 of their height.
                val width = if (i % 4 == 0) base * 1.8f else base
                val height = if (i % 3 == 0) base * 0.42f else base
                val alpha = 1f - p
                // Adding the wave number shifts wave 1 onto a different palette entry for the same
                // index.
                val color = confetti[(i + wave) % confetti.size].copy(alpha = alpha)
                // Each particle starts at a seeded angle between 0 and 180° and spins a further
                // 180 + (i % 7) × 42 degrees over its flight. For example, i = 10 spins 306°.
                val rotation = celebrationSeed(i, 11.8f) * 180f + p * (180f + i % 7 * 42f)
                rotate(rotation, pivot = Offset(x, y)) {
                    // The checks run in order, so i % 11 wins over i % 5. For example, i = 55
                    // draws a white cross, i = 35 a circle, i = 14 an outlined rectangle and i = 1
                    // a plain rectangle.
                    if (i % 11 == 0) {
                        drawLine(Color.White.copy(alpha = alpha), Offset(x - width, y), Offset(x + width, y), 2.dp.toPx())
                        drawLine(Color.White.copy(alpha = alpha), Offset(x, y - width), Offset(x, y + width), 2.dp.toPx())
                    } else if (i % 5 == 0) {
                        drawCircle(color, radius = width / 2f, center = Offset(x, y))
                    } else {
                        drawRoundRect(
                            color = color,
                            topLeft = Offset(x - width / 2f, y - height / 2f),
                            size = Size(width, height),
                            cornerRadius = CornerRadius(1.5.dp.toPx())
                        )
                        if (i % 7 == 0) {
                            drawRoundRect(
                                color = Color.White.copy(alpha = alpha * 0.78f),
                                topLeft = Offset(x - width / 2f, y - height / 2f),
                                size = Size(width, height),
                                cornerRadius = CornerRadius(1.5.dp.toPx()),
                                style = Stroke(1.dp.toPx())
                            )
                        }
                    }
                }
            }
        }

        // Firework bursts at seeded spots in the upper part of the screen, only for a
        // full celebration.
        if (fullCelebration) {
            // The 8 bursts start 0.065 apart and each lasts 0.55 of progress.
            for (burst in 0 until 8) {
                val burstStart = burst * 0.065f
                val burstProgress = ((progress - burstStart) / 0.55f).coerceIn(0f, 1f)
                if (burstProgress <= 0f || burstProgress >= 1f) continue
                // Burst centres fall between 16% and 84% of the width and between 18% and 60% of
                // the height.
                val origin = Offset(
                    x = size.width * (0.16f + celebrationSeed(burst, 31.7f) * 0.68f),
                    y = size.height * (0.18f + celebrationSeed(burst, 37.1f) * 0.42f)
                )
                // The spark count cycles 52, 65, 78 as the burst index goes 0, 1, 2, then repeats.
                val sparkCount = 52 + burst % 3 * 13
                val alpha = 1f - burstProgress
                for (spark in 0 until sparkCount) {
                    // Because sparkCount is at most 78, which is below 101, every burst and spark
                    // pair gets a distinct seed.
                    val sparkSeed = burst * 101 + spark
                    // Sparks are spread evenly around the circle, each with a seeded jitter of up
                    // to ±0.045 radians.
                    val angle = (spark.toFloat() / sparkCount.toFloat()) * PI.toFloat() * 2f +
                        (celebrationSeed(sparkSeed, 41.3f) - 0.5f) * 0.09f
                    val distance = minDimension * (0.12f + celebrationSeed(sparkSeed, 43.9f) * 0.22f) * burstProgress
                    val point = Offset(
                        x = origin.x + cos(angle) * distance,
                        y = origin.y + sin(angle) * distance + minDimension * 0.08f * burstProgress * burstProgress
                    )
                    // The tail is drawn backward from the point along the spark's direction of
                    // travel, so it trails behind the spark.
                    val tailLength = 10.dp.toPx() + celebrationSeed(sparkSeed, 47.2f) * 15.dp.toPx()
                    val color = confetti[(spark + burst) % confetti.size].copy(alpha = alpha)
                    drawLine(
                        color = color,
                        start = Offset(point.x - cos(angle) * tailLength, point.y - sin(angle) * tailLength),
                        end = point,
                        strokeWidth = if (spark % 4 == 0) 2.dp.toPx() else 1.35.dp.toPx()
                    )
                    // Every fourth spark is drawn thicker and gets a white dot at its head.
                    if (spark % 4 == 0) {
                        drawCircle(Color.White.copy(alpha = alpha * 0.88f), 1.8.dp.toPx(), point)
                    }
                }
            }
        }
    }
}

/**
 * Returns a deterministic pseudo-random value in [0, 1), because it takes the fractional part of a
 * scaled sine; this still holds when raw is negative, since floor rounds down. Different salts
 * give unrelated-looking values for the same index, so one particle's angle, distance and size
 * vary independently.
 */
private fun celebrationSeed(value: Int, salt: Float): Float {
    val raw = sin((value + 1) * 12.9898f + salt * 78.233f) * 43758.5453f
    return raw - floor(raw)
}

/**
 * Themes not listed here fall back to "□".
 */
private fun celebrationMark(theme: PigBoardTheme): String = when (theme) {
    PigBoardTheme.QuestInSpace,
    PigBoardTheme.NASAAPOD -> "✦"
    PigBoardTheme.Terminal,
    PigBoardTheme.ASCII,
    PigBoardTheme.OnTheGrid -> "▣"
    PigBoardTheme.Weather,
    PigBoardTheme.LiveRadar -> "☀"
    PigBoardTheme.Maps -> "⌖"
    PigBoardTheme.Aquarium -> "◈"
    PigBoardTheme.Rainbow,
    PigBoardTheme.Aura -> "◇"
    PigBoardTheme.Lennys -> "☕"
    PigBoardTheme.USA,
    PigBoardTheme.Olympics -> "★"
    PigBoardTheme.WinterHolidays,
    PigBoardTheme.WinterAlt -> "❄"
    PigBoardTheme.Halloween -> "☾"
    else -> "□"
}

/**
 * The winner colour is always the first entry, and every list is non-empty, with 4 or 5 colours.
 * Callers can therefore index the list with a value modulo its size.
 */
private fun celebrationColors(theme: PigBoardTheme, winnerColor: Color): List<Color> = when (theme) {
    PigBoardTheme.QuestInSpace,
    PigBoardTheme.NASAAPOD -> listOf(
        winnerColor, Color.White, Color(0xFF9A8CFF), Color(0xFF40D9FF), Color(0xFFFFD45A)
    )
    PigBoardTheme.Terminal,
    PigBoardTheme.ASCII,
    PigBoardTheme.OnTheGrid -> listOf(
        winnerColor, Color(0xFF41FF70), Color.White, Color(0xFF00D8FF)
    )
    PigBoardTheme.Weather,
    PigBoardTheme.LiveRadar -> listOf(
        winnerColor, Color.White, Color(0xFFFFD54A), Color(0xFF7ED6FF)
    )
    PigBoardTheme.Aquarium -> listOf(
        winnerColor, Color(0xFF42D9D0), Color(0xFF61A8FF), Color.White
    )
    PigBoardTheme.Rainbow,
    PigBoardTheme.Aura -> listOf(
        winnerColor,
        Color(0xFFFF4D6D),
        Color(0xFFFFD93D),
        Color(0xFF55D98A),
        Color(0xFF6A8DFF)
    )
    else -> listOf(
        winnerColor, Color.White, Color(0xFFFFD54A), Color(0xFF5BE0B3), Color(0xFFFF8A4C)
    )
}
