/*
 * Renders the pieces of the Board Themes picker. Each theme tile shows the theme's preview art for
 * the given light or dark mode. Where the theme has no art, the tile shows a small pattern of dots
 * in the theme's own colours instead. A star on the tile toggles the theme as a favourite. The
 * Custom drawer offers a fixed row of swatches for each of its two colours. All state stays with
 * the caller: the tile reports taps on itself and on its star separately, and the drawer hands
 * each chosen colour to its callback.
 */
package com.galderix.pig

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource

/**
 * One theme in the Board Themes grid: its preview art, or its own colours with a few dots where it
 * has no art, its label, and a star that toggles it as a favourite.
 */
@Composable
internal fun BoardThemeTile(
    theme: PigBoardTheme,
    isSelected: Boolean,
    isFavorite: Boolean,
    previewIsDark: Boolean,
    colors: SettingsColors,
    fonts: PigFonts,
    modifier: Modifier,
    onFavoriteClick: () -> Unit,
    onClick: () -> Unit,
) {
    // Resolved for previewIsDark, so the canvas, the dot colour and the selected border all match
    // the preview variant being shown.
    val style = theme.style(previewIsDark)
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = modifier
            .clip(shape)
            .background(if (isSelected) colors.controlSelected else colors.controlBackground)
            .border(if (isSelected) 3.dp else 1.dp, if (isSelected) style.controlSelectionBorder else colors.divider, shape)
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Twice as wide as it is tall and clipped to its own corners, with the theme's canvas
        // colour behind whatever is drawn on top.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f)
                .clip(RoundedCornerShape(8.dp))
                .background(style.canvas),
        ) {
            // Null means there is no preview art for this mode, and the dot pattern below stands
            // in for it.
            val preview = theme.previewResource(previewIsDark)
            if (preview != null) {
                Image(
                    painter = painterResource(preview),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.matchParentSize(),
                )
            } else {
                Canvas(Modifier.matchParentSize()) {
                    // Columns 1 to 3 at quarter widths and rows 1 to 2 at third heights give six
                    // dots. On a 200×100 px box they sit at x 50, 100 and 150, and at y about 33
                    // and 67.
                    val step = size.width / 4f
                    for (column in 1..3) {
                        for (row in 1..2) {
                            drawCircle(style.gridStrong, 3.dp.toPx(), Offset(column * step, row * size.height / 3f))
                        }
                    }
                }
            }
        }
        // The label takes the leftover width through weight, so the star keeps its size at the end
        // of the row however long the label is.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = theme.label,
                color = colors.text,
                fontFamily = fonts.settings,
                fontSize = 13.sp,
                modifier = Modifier.weight(1f),
            )
            // The star has its own clickable inside the tile's clickable, so a tap on the star
            // goes to onFavoriteClick and not to the tile's onClick. The tag carries theme.name so
            // each star can be found on its own.
            Text(
                text = if (isFavorite) "★" else "☆",
                color = if (isFavorite) Color(0xFFE0A100) else colors.secondaryText,
                fontSize = 18.sp,
                modifier = Modifier
                    .clickable(onClick = onFavoriteClick)
                    .padding(horizontal = 4.dp)
                    .testTag("favorite ${theme.name}"),
            )
        }
    }
}

/**
 * Twelve fixed swatches shared by both rows of the Custom drawer. A swatch's index in this list is
 * the number in its test tag.
 */
private val CustomThemeColorChoices = listOf(
    Color.White,
    Color(0xFFF4EDE1),
    Color(0xFFFFE082),
    Color(0xFFA5D6A7),
    Color(0xFF90CAF9),
    Color(0xFFF48FB1),
    Color(0xFFE53935),
    Color(0xFF1E88E5),
    Color(0xFF43A047),
    Color(0xFF6D4C41),
    Color(0xFF424242),
    Color.Black,
)

/**
 * The Custom theme's choices of board background and dot colour, shown under its row while open.
 */
@Composable
internal fun CustomThemeOptionsDrawer(
    expanded: Boolean,
    customThemeBackground: Color,
    onCustomThemeBackgroundChange: (Color) -> Unit,
    customThemeDots: Color,
    onCustomThemeDotsChange: (Color) -> Unit,
    colors: SettingsColors,
    fonts: PigFonts,
) {
    // When collapsed, the drawer emits nothing, so it takes no space under the row.
    if (!expanded) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 12.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colors.controlBackground)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each entry pairs a label with its current colour and its setter, so the same swatch code
        // serves both the background and the dots.
        listOf(
            Triple("Background", customThemeBackground, onCustomThemeBackgroundChange),
            Triple("Dots", customThemeDots, onCustomThemeDotsChange),
        ).forEach { (label, current, onChange) ->
            Text(label, color = colors.text, fontFamily = fonts.settings, fontSize = 14.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // A swatch gets the 3 dp border only when its colour equals the current one
                // exactly. A current colour that matches no swatch leaves every swatch with the
                // thin border. Tags are the label plus the index, such as "Dots 3" for the fourth
                // swatch.
                CustomThemeColorChoices.forEachIndexed { index, choice ->
                    Box(
                        modifier = Modifier
                            .testTag("$label $index")
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(choice)
                            .border(if (choice == current) 3.dp else 1.dp, colors.text, CircleShape)
                            .clickable { onChange(choice) },
                    )
                }
            }
        }
    }
}
