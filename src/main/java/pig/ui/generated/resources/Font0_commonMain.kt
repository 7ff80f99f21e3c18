/*
 * Declares one lazily created FontResource per bundled font file, each with a single unqualified
 * item under a shared path prefix, and a collector that registers all twelve by bare name into a
 * map the caller passes in, as allFontResources does.
 */
@file:OptIn(InternalResourceApi::class)

package pig.ui.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Same root as the literal in Res.readBytes and Res.getUri, so each path below equals what those
 * methods would build from its font/ subpath.
 */
private const val MD: String = "composeResources/pig.ui.generated.resources/"

/**
 * The annotation records a generated Int hash of this font file's content.
 */
@ResourceContentHash(2068527565)
internal val Res.font.akzidenz_grotesk_black: FontResource by lazy {
      // The id is the font: prefix plus the property name; the empty qualifier set makes the one
      // item apply to every locale, theme and density, and -1 for offset and size leaves the whole
      // file to be read.
      FontResource("font:akzidenz_grotesk_black", setOf(
        ResourceItem(setOf(), "${MD}font/akzidenz_grotesk_black.ttf", -1, -1),
      ))
    }

@ResourceContentHash(499175611)
internal val Res.font.cabin_sketch_bold: FontResource by lazy {
      // by lazy builds this object on first read and returns the same instance on every later
      // read.
      FontResource("font:cabin_sketch_bold", setOf(
        ResourceItem(setOf(), "${MD}font/cabin_sketch_bold.ttf", -1, -1),
      ))
    }

@ResourceContentHash(465166555)
internal val Res.font.cabin_sketch_regular: FontResource by lazy {
      FontResource("font:cabin_sketch_regular", setOf(
        ResourceItem(setOf(), "${MD}font/cabin_sketch_regular.ttf", -1, -1),
      ))
    }

@ResourceContentHash(669972856)
internal val Res.font.ftra_md: FontResource by lazy {
      FontResource("font:ftra_md", setOf(
        ResourceItem(setOf(), "${MD}font/ftra_md.ttf", -1, -1),
      ))
    }

@ResourceContentHash(652856572)
internal val Res.font.georgia_bold: FontResource by lazy {
      FontResource("font:georgia_bold", setOf(
        ResourceItem(setOf(), "${MD}font/georgia_bold.ttf", -1, -1),
      ))
    }

@ResourceContentHash(1090508038)
internal val Res.font.georgia_italic: FontResource by lazy {
      FontResource("font:georgia_italic", setOf(
        ResourceItem(setOf(), "${MD}font/georgia_italic.ttf", -1, -1),
      ))
    }

@ResourceContentHash(1255898150)
internal val Res.font.georgia_italic_bold: FontResource by lazy {
      FontResource("font:georgia_italic_bold", setOf(
        ResourceItem(setOf(), "${MD}font/georgia_italic_bold.ttf", -1, -1),
      ))
    }

@ResourceContentHash(-547365959)
internal val Res.font.georgia_regular: FontResource by lazy {
      FontResource("font:georgia_regular", setOf(
        ResourceItem(setOf(), "${MD}font/georgia_regular.ttf", -1, -1),
      ))
    }

@ResourceContentHash(-1726982094)
internal val Res.font.handwriting: FontResource by lazy {
      FontResource("font:handwriting", setOf(
        ResourceItem(setOf(), "${MD}font/handwriting.ttf", -1, -1),
      ))
    }

@ResourceContentHash(810579897)
internal val Res.font.medieval: FontResource by lazy {
      FontResource("font:medieval", setOf(
        ResourceItem(setOf(), "${MD}font/medieval.ttf", -1, -1),
      ))
    }

@ResourceContentHash(480486907)
internal val Res.font.nasaliza: FontResource by lazy {
      FontResource("font:nasaliza", setOf(
        ResourceItem(setOf(), "${MD}font/nasaliza.ttf", -1, -1),
      ))
    }

@ResourceContentHash(542066262)
internal val Res.font.westminster: FontResource by lazy {
      FontResource("font:westminster", setOf(
        ResourceItem(setOf(), "${MD}font/westminster.ttf", -1, -1),
      ))
    }

/**
 * Keys are the bare names without the font: prefix; put replaces any entry already under a key, so
 * names must stay unique across collectors that share the map.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  // Each property read here runs its lazy initializer, so one call creates all twelve FontResource
  // objects.
  map.put("akzidenz_grotesk_black", Res.font.akzidenz_grotesk_black)
  map.put("cabin_sketch_bold", Res.font.cabin_sketch_bold)
  map.put("cabin_sketch_regular", Res.font.cabin_sketch_regular)
  map.put("ftra_md", Res.font.ftra_md)
  map.put("georgia_bold", Res.font.georgia_bold)
  map.put("georgia_italic", Res.font.georgia_italic)
  map.put("georgia_italic_bold", Res.font.georgia_italic_bold)
  map.put("georgia_regular", Res.font.georgia_regular)
  map.put("handwriting", Res.font.handwriting)
  map.put("medieval", Res.font.medieval)
  map.put("nasaliza", Res.font.nasaliza)
  map.put("westminster", Res.font.westminster)
}
