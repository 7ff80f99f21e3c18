/*
 * Draws one selectable tile for a pre-made background: a rounded card whose fill and outline
 * switch on the selected flag, holding a cropped preview of the background's image above its
 * label. The caller owns selection and sizing, and the tile only reports taps through onClick.
 */
package com.galderix.pig

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource

/**
 * One pre-made background in the Backgrounds grid: its image and label, outlined when chosen.
 */
@Composable
internal fun BackgroundTile(
    background: PigBackground,
    selected: Boolean,
    colors: SettingsColors,
    fonts: PigFonts,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    // The same shape clips the card and draws its border, so the outline follows the clipped
    // corners. Padding comes last in the chain, so the fill, border and click area all cover the
    // padded edge.
    val shape = RoundedCornerShape(10.dp)
    Column(
        modifier = modifier
            .clip(shape)
            .background(if (selected) colors.controlSelected else colors.controlBackground)
            .border(if (selected) 3.dp else 1.dp, if (selected) colors.text else colors.divider, shape)
            .clickable(onClick = onClick)
            .padding(6.dp),
    ) {
        // The preview fills the tile's width at a 1.4 width-to-height ratio, so a tile 140 px wide
        // gets an image 100 px tall, cropped rather than stretched.
        Image(
            painter = painterResource(background.resource),
            contentDescription = background.label,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.4f)
                .clip(RoundedCornerShape(6.dp)),
        )
        Text(
            text = background.label,
            color = colors.text,
            fontFamily = fonts.settings,
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}
