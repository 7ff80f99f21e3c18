/*
 * Draws themed game pieces with Compose: a scrolling amber status panel with scanlines, a starry
 * control-deck background drawn into any DrawScope, and a turn pointer whose look depends on the
 * board theme. TurnPointer first maps the theme to an optional motif bitmap, a rocket bitmap or a
 * pencil style. It then gets a horizontal layout from pointerSegments, split into leading, middle
 * and trailing spans, and draws shapes and bitmaps into those spans. drawAsset fits each bitmap
 * into its span. Player ONE's pointer is mirrored so it faces the other way, except on
 * NewYearsEve.
 */
package com.galderix.pig

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galderix.pig.game.Player
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.imageResource
import pig.ui.generated.resources.Res
import pig.ui.generated.resources.pointer_autumn
import pig.ui.generated.resources.pointer_blossom
import pig.ui.generated.resources.pointer_candy_cane
import pig.ui.generated.resources.pointer_pencil_tail
import pig.ui.generated.resources.pointer_pencil_tip
import pig.ui.generated.resources.pointer_pumpkin
import pig.ui.generated.resources.pointer_rocket
import pig.ui.generated.resources.pointer_shamrock
import pig.ui.generated.resources.pointer_snowflake
import pig.ui.generated.resources.pointer_summer
import pig.ui.generated.resources.pointer_torch
import pig.ui.generated.resources.pointer_usa

/**
 * Boxed panel that shows text uppercased in amber over a scanline canvas; sidebar allows 180–320dp
 * of height instead of 100–170dp.
 */
@Composable
fun ArcadeStatusPanel(
    text: String,
    font: FontFamily,
    sidebar: Boolean
) {
    val amber = Color(0xFFFFC738)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(
                min = if (sidebar) 180.dp else 100.dp,
                max = if (sidebar) 320.dp else 170.dp
            )
            .padding(10.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(Color(0xFF07130F))
            .border(4.dp, Color(0xFF353139), RoundedCornerShape(24.dp)),
        contentAlignment = Alignment.Center
    ) {
        Canvas(Modifier.matchParentSize()) {
            val spacing = 4.dp.toPx()
            for (line in 0..min(400, (size.height / spacing).toInt())) {
                drawLine(
                    Color.Black.copy(alpha = .2f),
                    Offset(0f, line * spacing),
                    Offset(size.width, line * spacing),
                    strokeWidth = 1.dp.toPx()
                )
            }
        }

        // verticalScroll lets text longer than the capped panel height scroll instead of being cut
        // off.
        Text(
            text.uppercase(),
            color = amber,
            fontFamily = font,
            fontWeight = FontWeight.Black,
            fontSize = 24.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(20.dp)
        )
    }
}
/**
 * Fills the scope with a grey gradient and then adds faint dots, edge ticks and two indicator
 * lights, all placed by arithmetic so every frame draws the same pattern.
 */
fun DrawScope.drawArcadeControlDeck() {
    drawRect(Brush.linearGradient(listOf(Color(0xFF303035), Color(0xFF111114))))
    // Dot positions come from modular multiplication, which gives a fixed scatter; e.g. star 10
    // gives sx = 730/997 ≈ 0.73 and sy = 379/991 ≈ 0.38.
    repeat(650) { star ->
        val sx = ((star * 73) % 997) / 997f
        val sy = ((star * 137) % 991) / 991f
        drawCircle(Color.White.copy(alpha = .045f), 0.7.dp.toPx(), Offset(sx * size.width, sy * size.height))
    }
    // The 28 ticks are spaced evenly at (tick+1)/29 of the height and alternate between 8dp from
    // the left and 30dp from the right, never left of 8dp. Each rises 2dp and is 5–21dp long
    // because tick % 17 ranges 0..16.
    repeat(28) { tick ->
        val y = ((tick + 1) / 29f) * size.height
        val x = if (tick % 2 == 0) 8.dp.toPx() else max(8.dp.toPx(), size.width - 30.dp.toPx())
        drawLine(Color.White.copy(alpha = .10f), Offset(x, y), Offset(x + (5 + tick % 17).dp.toPx(), y - 2.dp.toPx()), 0.7.dp.toPx())
    }
    // Two lights; the radius shrinks to 1.75% of width on narrow decks, and the second light sits
    // one diameter plus 6dp to the right of the first.
    repeat(2) { light ->
        val radius = min(9.dp.toPx(), size.width * .0175f)
        val center = Offset(24.dp.toPx() + light * (radius * 2 + 6.dp.toPx()), 16.dp.toPx())
        drawCircle(Color(0xFFAC8D50), radius, center)
        drawCircle(Color.White.copy(alpha = .25f), max(0f, radius - 2.dp.toPx()), center, style = Stroke(.7.dp.toPx()))
    }
}
/**
 * Picks a drawing style from theme: pencil, rocket, pixel arrow, chevron or filled arrow, with
 * optional motif or clock overlays. It colours the pointer by player, or by isDark for the Arcade
 * and Terminal themes.
 */
@Composable
fun TurnPointer(
    player: Player,
    theme: PigBoardTheme,
    isDark: Boolean,
    modifier: Modifier = Modifier
) {
    // Themes not listed get no motif and fall through to the shape-only styles below.
    val motifResource: DrawableResource? = when (theme) {
        PigBoardTheme.USA -> Res.drawable.pointer_usa
        PigBoardTheme.StPatricksDay -> Res.drawable.pointer_shamrock
        PigBoardTheme.SpringHolidays -> Res.drawable.pointer_blossom
        PigBoardTheme.SummerHolidays -> Res.drawable.pointer_summer
        PigBoardTheme.FallHolidays -> Res.drawable.pointer_autumn
        PigBoardTheme.Halloween -> Res.drawable.pointer_pumpkin
        PigBoardTheme.WinterHolidays -> Res.drawable.pointer_candy_cane
        PigBoardTheme.WinterAlt -> Res.drawable.pointer_snowflake
        PigBoardTheme.Olympics -> Res.drawable.pointer_torch
        else -> null
    }

    val motif = motifResource?.let { imageResource(it) }
    val rocket = if (theme == PigBoardTheme.NASAAPOD) imageResource(Res.drawable.pointer_rocket) else null
    // The pencil style applies only to themes outside this set that also have no motif.
    val isPencil = theme !in setOf(PigBoardTheme.Classic, PigBoardTheme.Daring, PigBoardTheme.Maps, PigBoardTheme.Weather, PigBoardTheme.Chicago, PigBoardTheme.NASAAPOD, PigBoardTheme.QuestInSpace, PigBoardTheme.OnTheGrid, PigBoardTheme.Terminal, PigBoardTheme.ChestPain, PigBoardTheme.Arcade, PigBoardTheme.NewYearsEve) && motif == null
    val pencilBody = if (isPencil) imageResource(Res.drawable.pointer_pencil_tail) else null
    val pencilTip = if (isPencil) imageResource(Res.drawable.pointer_pencil_tip) else null

    val colour = if (player == Player.ONE) PlayerOneColor else PlayerTwoColor

    Canvas(modifier) {
        // Flipping x around the canvas center turns a right-pointing drawing into a left-pointing
        // one for player ONE; NewYearsEve is never flipped.
        withTransform({ scale(if (player == Player.ONE && theme != PigBoardTheme.NewYearsEve) -1f else 1f, 1f, center) }) {
            val layout = when {
                // Each style passes its own ratio arguments to pointerSegments. The height is
                // reduced by 4 px, and the spans below come from the returned leading, middle,
                // trailing and height values.
                isPencil -> pointerSegments(size.width, size.height - 4, 1.70f, 1.42f, 1.00f)
                rocket != null -> pointerSegments(size.width, size.height - 4, 0f, 4.45f)
                else -> pointerSegments(
                    size.width,
                    size.height - 4,
                    if (motif != null) 1.00f else .15f,
                    .85f
                )
            }

            // top centers the layout's height in the canvas; pathLeft and pathRight are where the
            // middle span starts and the trailing span starts.
            val h = layout.height
            val top = (size.height - h) / 2
            val pathLeft = layout.leading
            val pathRight = size.width - layout.trailing

            if (isPencil) {
                // The pencil barrel fills the middle span at 89% of the height with a
                // player-colour gradient, and a translucent white stripe near the top adds a
                // highlight.
                drawRect(Brush.verticalGradient(listOf(colour, colour.copy(alpha = .85f), colour)), Offset(pathLeft, top + h * .055f), Size(layout.middle, h * .89f))
                drawRect(Color.White.copy(alpha = .5f), Offset(pathLeft, top + h * .18f), Size(layout.middle, h * .055f))
                // The tail bitmap goes into the leading span at x = 0 and the tip into the
                // trailing span.
                drawAsset(pencilBody, 0f, layout.leading, h)
                drawAsset(pencilTip, pathRight, layout.trailing, h)
            } else if (rocket != null) {
                // The trail runs from the left edge to 0.35h past pathRight so it ends under the
                // rocket bitmap; its stroke is at least 1px thick.
                drawLine(colour, Offset(0f, center.y), Offset(pathRight + h * .35f, center.y), strokeWidth = max(1f, h * .13f))
                drawAsset(rocket, pathRight, layout.trailing, h)
            } else {
                val fill = when (theme) {
                    PigBoardTheme.Arcade -> if (isDark) Color(0xFFFFA614) else Color(0xFFBA5205)
                    PigBoardTheme.Terminal -> if (isDark) Color(0xFF59FF61) else Color(0xFF0D6E26)
                    else -> colour
                }

                // Arrow outline: a shaft 0.24h thick from pathLeft to pathRight, then a head
                // spanning the full layout height with its point at the right edge.
                val marker = Path().apply {
                    moveTo(pathLeft, center.y - h * .12f)
                    lineTo(pathRight, center.y - h * .12f)
                    lineTo(pathRight, top)
                    lineTo(size.width, center.y)
                    lineTo(pathRight, top + h)
                    lineTo(pathRight, center.y + h * .12f)
                    lineTo(pathLeft, center.y + h * .12f)
                    close()
                }

                val edge = if (isDark) Color.White.copy(alpha = .5f) else Color.Black.copy(alpha = .5f)

                when (theme) {
                    PigBoardTheme.Arcade -> {
                        // Pixel arrow built from blocks of h/10. The shaft is two blocks tall and
                        // runs one block into the head. The head has seven rows of width 4 -
                        // |row-3| blocks, giving 1,2,3,4,3,2,1; e.g. h = 40 gives 4px blocks and a
                        // 16px middle row.
                        val block = h / 10f
                        drawRect(fill, Offset(pathLeft, center.y - block), Size(max(0f, pathRight - pathLeft + block), block * 2))
                        repeat(7) { row ->
                            drawRect(fill, Offset(pathRight, center.y + (row - 3) * block - block / 2), Size((4 - abs(row - 3)) * block, block))
                        }
                    }
                    // Two parallel strokes at ±0.09h stop 0.10h short of the head, followed by an
                    // open chevron. The path is stroked wide in the edge colour, then narrower in
                    // the fill colour, to give an outline.
                    PigBoardTheme.Terminal, PigBoardTheme.OnTheGrid, PigBoardTheme.QuestInSpace -> {
                        val chevron = Path().apply {
                            listOf(-.09f, .09f).forEach { offset ->
                                moveTo(pathLeft, center.y + h * offset)
                                lineTo(pathRight - h * .10f, center.y + h * offset)
                            }
                            moveTo(pathRight, center.y - h * .33f)
                            lineTo(size.width - h * .06f, center.y)
                            lineTo(pathRight, center.y + h * .33f)
                        }
                        drawPath(chevron, edge, style = Stroke(h * .13f))
                        drawPath(chevron, fill, style = Stroke(h * .085f))
                    }
                    else -> {
                        // A 1px edge stroke goes under the fill; the edge is light on dark themes
                        // and dark on light ones.
                        drawPath(marker, edge, style = Stroke(1f))
                        drawPath(marker, fill)
                        if (theme == PigBoardTheme.Classic || theme == PigBoardTheme.Daring) {
                            // The stitch count is clamped to 0..160, and step is at least 1 so the
                            // division stays finite; e.g. h = 40 and a 100px shaft gives 10
                            // stitches at 0, 10, …, 90px.
                            val step = max(1f, h * .25f)
                            repeat(min(160, max(0, ((pathRight - pathLeft) / step).toInt()))) { stitch ->
                                val x = pathLeft + stitch * h * .25f
                                drawCircle(Color.Black.copy(alpha = .45f), h * .035f, Offset(x, center.y))
                            }
                        }
                        if (theme == PigBoardTheme.ChestPain) {
                            drawPath(Path().apply {
                                moveTo(pathLeft, center.y)
                                lineTo(pathRight - h * .50f, center.y)
                                lineTo(pathRight - h * .36f, center.y - h * .10f)
                                lineTo(pathRight - h * .25f, center.y + h * .10f)
                                lineTo(pathRight - h * .12f, center.y)
                            }, Color.White.copy(alpha = .85f), style = Stroke(max(.5f, h * .04f)))
                        }
                    }
                }

                // The motif sits in the leading span; drawAsset does nothing when motif is null.
                drawAsset(motif, 0f, layout.leading, h)

                // A clock face of radius min(0.44h, 0.2 × width) drawn at the canvas center, with
                // one hand pointing up and one pointing right.
                if (theme == PigBoardTheme.NewYearsEve) {
                    val radius = min(h * .44f, size.width * .20f)
                    drawCircle(Color(0xFFFFD454), radius, center)
                    drawLine(Color.Black, center, center + Offset(0f, -radius * .7f), 1.5f)
                    drawLine(Color.Black, center, center + Offset(radius * .5f, 0f), 1.5f)
                }
            }
        }
    }
}

/**
 * Scales bitmap uniformly to fit within width × height, centers it horizontally in [x, x + width]
 * and vertically in the whole canvas height rather than the passed height. It returns without
 * drawing for a null bitmap or a non-positive span.
 */
private fun DrawScope.drawAsset(
    bitmap: ImageBitmap?,
    x: Float,
    width: Float,
    height: Float
) {
    if (bitmap == null || width <= 0 || height <= 0) return

    // Example: a 100×50 bitmap in a 30×40 span gives scale min(0.3, 0.8) = 0.3, so it is drawn at
    // 30×15 with no horizontal inset.
    val scale = min(width / bitmap.width, height / bitmap.height)
    val drawWidth = bitmap.width * scale
    val drawHeight = bitmap.height * scale

    // Rounded sizes are kept at least 1px so a very small scale still yields a valid destination
    // size.
    drawImage(
        image = bitmap,
        dstOffset = IntOffset(
            (x + (width - drawWidth) / 2).roundToInt(),
            ((size.height - drawHeight) / 2).roundToInt()
        ),
        dstSize = IntSize(
            max(1, drawWidth.roundToInt()),
            max(1, drawHeight.roundToInt())
        )
    )
}
