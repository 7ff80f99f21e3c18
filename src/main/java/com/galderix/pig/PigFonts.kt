/*
 * Loads the game's bundled font files through Compose Multiplatform resources and groups them into
 * named font families, one for each text role. A data class holds the families, and a composable
 * function builds them. The resource `Font` loader is itself composable, so the families can only
 * be built during composition. Callers must obtain them inside a composable and pass the result
 * down.
 */
package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.Font
import pig.ui.generated.resources.Res
import pig.ui.generated.resources.akzidenz_grotesk_black
import pig.ui.generated.resources.cabin_sketch_bold
import pig.ui.generated.resources.cabin_sketch_regular
import pig.ui.generated.resources.ftra_md
import pig.ui.generated.resources.georgia_bold
import pig.ui.generated.resources.georgia_italic
import pig.ui.generated.resources.georgia_italic_bold
import pig.ui.generated.resources.georgia_regular
import pig.ui.generated.resources.handwriting
import pig.ui.generated.resources.medieval
import pig.ui.generated.resources.nasaliza
import pig.ui.generated.resources.westminster

/**
 * Each property is one family. The settings family uses the platform sans-serif font instead of a
 * bundled file. Six families hold a single face, so bold or italic text in them is matched to that
 * face or synthesized.
 */
data class PigFonts(
    val gameText: FontFamily,
    val settings: FontFamily,
    val asciiArt: FontFamily,
    val medieval: FontFamily,
    val lennys: FontFamily,
    val westminster: FontFamily,
    val georgia: FontFamily,
    val nasaliza: FontFamily,
    val akzidenzBlack: FontFamily
)

/**
 * Builds fresh `PigFonts` objects on every call, because nothing here is remembered.
 */
@Composable
fun pigFonts(): PigFonts {
    /**
     * Faces given no weight register as `FontWeight.Normal`. The `akzidenzBlack` face registers
     * only at `Black` (900), so normal-weight text in that family still resolves to it as the
     * nearest weight.
     */
    return PigFonts(
        gameText = FontFamily(
            Font(Res.font.cabin_sketch_regular, FontWeight.Normal),
            Font(Res.font.cabin_sketch_bold, FontWeight.Bold)
        ),
        settings = FontFamily.SansSerif,
        asciiArt = FontFamily(
            Font(Res.font.handwriting)
        ),
        medieval = FontFamily(
            Font(Res.font.medieval)
        ),
        lennys = FontFamily(
            Font(Res.font.ftra_md)
        ),
        westminster = FontFamily(
            Font(Res.font.westminster)
        ),
        georgia = FontFamily(
            Font(Res.font.georgia_regular, FontWeight.Normal),
            Font(Res.font.georgia_bold, FontWeight.Bold),
            Font(Res.font.georgia_italic, FontWeight.Normal, FontStyle.Italic),
            Font(Res.font.georgia_italic_bold, FontWeight.Bold, FontStyle.Italic)
        ),
        nasaliza = FontFamily(
            Font(Res.font.nasaliza)
        ),
        akzidenzBlack = FontFamily(
            Font(Res.font.akzidenz_grotesk_black, FontWeight.Black)
        )
    )
}
