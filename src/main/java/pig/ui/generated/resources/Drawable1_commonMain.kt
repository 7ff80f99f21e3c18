/*
 * Declares one lazily built DrawableResource per image in this module's resource directory, each
 * exposed as an internal extension property on Res.drawable, plus a collector function that copies
 * all of them into a caller-supplied map keyed by bare name. Each property builds its resource
 * from an id of the form "drawable:<name>" and a single ResourceItem with no qualifiers, whose
 * path joins MD with the file name. Nothing is built until a property is read. Reading it, or
 * calling the collector, constructs the object once and caches it. Property names, id suffixes,
 * file base names and map keys are identical entry by entry.
 */
package pig.ui.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Shared path prefix ending in a slash, so each item path is MD followed by "drawable/" and the
 * file name. For example, theme_red resolves to
 * "composeResources/pig.ui.generated.resources/drawable/theme_red.jpg". It is private, so nothing
 * outside this file depends on it, but changing it moves every entry below at once.
 */
private const val MD: String = "composeResources/pig.ui.generated.resources/"

/**
 * The annotation sits on the lazy delegate rather than on the property and carries an integer hash
 * that nothing in this file reads. The id passes the "drawable:" prefix plus the name, and the
 * item set holds exactly one ResourceItem. Its qualifier set is empty, so this single item is the
 * only candidate whatever the environment. Kotlin's default lazy mode is synchronized, so
 * concurrent first reads still produce a single instance.
 */
@delegate:ResourceContentHash(hash = 55536918)
internal val Res.drawable.theme_preview_chicago_dark: DrawableResource by lazy { DrawableResource("drawable:theme_preview_chicago_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_chicago_dark.png", -1, -1),
    )) }

/**
 * Dark and light versions are separate ids, each with one unqualified item, so switching between
 * them is done by picking the property rather than by the library resolving a qualifier.
 */
@delegate:ResourceContentHash(hash = -987642338)
internal val Res.drawable.theme_preview_chicago_light: DrawableResource by lazy { DrawableResource("drawable:theme_preview_chicago_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_chicago_light.png", -1, -1),
    )) }

/**
 * Unlike the two entries above, this one points at a .jpg. The extension lives only in the path,
 * so the id and map key stay "theme_preview_fall" whatever the format, and changing the image
 * format means editing just the path string.
 */
@delegate:ResourceContentHash(hash = -2066638898)
internal val Res.drawable.theme_preview_fall: DrawableResource by lazy { DrawableResource("drawable:theme_preview_fall", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_fall.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -179243532)
internal val Res.drawable.theme_preview_lennys_dark: DrawableResource by lazy { DrawableResource("drawable:theme_preview_lennys_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_lennys_dark.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -1231319593)
internal val Res.drawable.theme_preview_lennys_light: DrawableResource by lazy { DrawableResource("drawable:theme_preview_lennys_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_lennys_light.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 411255921)
internal val Res.drawable.theme_preview_new_year: DrawableResource by lazy { DrawableResource("drawable:theme_preview_new_year", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_new_year.jpg", -1, -1),
    )) }

/**
 * The landscape and portrait previews are separate resources with separate ids rather than
 * qualifier variants of one id, so any choice between them must be made by the code reading
 * Res.drawable, not by resource resolution.
 */
@delegate:ResourceContentHash(hash = -2075959291)
internal val Res.drawable.theme_preview_olympics_landscape: DrawableResource by lazy { DrawableResource("drawable:theme_preview_olympics_landscape", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_olympics_landscape.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 1002162104)
internal val Res.drawable.theme_preview_olympics_portrait: DrawableResource by lazy { DrawableResource("drawable:theme_preview_olympics_portrait", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_olympics_portrait.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 1455015499)
internal val Res.drawable.theme_preview_red: DrawableResource by lazy { DrawableResource("drawable:theme_preview_red", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_red.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -864796803)
internal val Res.drawable.theme_preview_spring_grass: DrawableResource by lazy { DrawableResource("drawable:theme_preview_spring_grass", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_spring_grass.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 84845306)
internal val Res.drawable.theme_preview_st_patricks: DrawableResource by lazy { DrawableResource("drawable:theme_preview_st_patricks", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_st_patricks.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -803142719)
internal val Res.drawable.theme_preview_summer_dark: DrawableResource by lazy { DrawableResource("drawable:theme_preview_summer_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_summer_dark.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -1490354232)
internal val Res.drawable.theme_preview_summer_light: DrawableResource by lazy { DrawableResource("drawable:theme_preview_summer_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_summer_light.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -1893849510)
internal val Res.drawable.theme_preview_winter_alt: DrawableResource by lazy { DrawableResource("drawable:theme_preview_winter_alt", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_winter_alt.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 1255150505)
internal val Res.drawable.theme_preview_winter_dark: DrawableResource by lazy { DrawableResource("drawable:theme_preview_winter_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_winter_dark.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -485862388)
internal val Res.drawable.theme_preview_winter_light: DrawableResource by lazy { DrawableResource("drawable:theme_preview_winter_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_preview_winter_light.jpg", -1, -1),
    )) }

/**
 * From here the entries drop the "preview_" part. theme_red and theme_preview_red are distinct ids
 * pointing at distinct files, so both keys coexist in the collected map.
 */
@delegate:ResourceContentHash(hash = -721511479)
internal val Res.drawable.theme_red: DrawableResource by lazy { DrawableResource("drawable:theme_red", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_red.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -422968194)
internal val Res.drawable.theme_spring_dirt: DrawableResource by lazy { DrawableResource("drawable:theme_spring_dirt", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_spring_dirt.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -1981084881)
internal val Res.drawable.theme_spring_grass: DrawableResource by lazy { DrawableResource("drawable:theme_spring_grass", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_spring_grass.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -669517262)
internal val Res.drawable.theme_st_patricks: DrawableResource by lazy { DrawableResource("drawable:theme_st_patricks", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_st_patricks.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 1943353800)
internal val Res.drawable.theme_summer_dark: DrawableResource by lazy { DrawableResource("drawable:theme_summer_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_summer_dark.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 1767497695)
internal val Res.drawable.theme_summer_light: DrawableResource by lazy { DrawableResource("drawable:theme_summer_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_summer_light.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -450552147)
internal val Res.drawable.theme_winter_alt: DrawableResource by lazy { DrawableResource("drawable:theme_winter_alt", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_winter_alt.jpg", -1, -1),
    )) }

/**
 * The suffixed winter entries day_sunset, morning, night and overnight exist for both the plain
 * and the alt series, each as its own id. These are PNGs while theme_winter_alt itself is a JPG,
 * so a shared naming pattern does not imply a shared extension.
 */
@delegate:ResourceContentHash(hash = 2143818324)
internal val Res.drawable.theme_winter_alt_day_sunset: DrawableResource by lazy { DrawableResource("drawable:theme_winter_alt_day_sunset", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_winter_alt_day_sunset.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 1692700530)
internal val Res.drawable.theme_winter_alt_morning: DrawableResource by lazy { DrawableResource("drawable:theme_winter_alt_morning", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_winter_alt_morning.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -1087157097)
internal val Res.drawable.theme_winter_alt_night: DrawableResource by lazy { DrawableResource("drawable:theme_winter_alt_night", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_winter_alt_night.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 430264443)
internal val Res.drawable.theme_winter_alt_overnight: DrawableResource by lazy { DrawableResource("drawable:theme_winter_alt_overnight", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_winter_alt_overnight.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 1334186698)
internal val Res.drawable.theme_winter_dark: DrawableResource by lazy { DrawableResource("drawable:theme_winter_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_winter_dark.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 665201150)
internal val Res.drawable.theme_winter_day_sunset: DrawableResource by lazy { DrawableResource("drawable:theme_winter_day_sunset", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_winter_day_sunset.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 975942912)
internal val Res.drawable.theme_winter_light: DrawableResource by lazy { DrawableResource("drawable:theme_winter_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_winter_light.jpg", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -1518945213)
internal val Res.drawable.theme_winter_morning: DrawableResource by lazy { DrawableResource("drawable:theme_winter_morning", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_winter_morning.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 1689452574)
internal val Res.drawable.theme_winter_night: DrawableResource by lazy { DrawableResource("drawable:theme_winter_night", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_winter_night.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -1356246745)
internal val Res.drawable.theme_winter_overnight: DrawableResource by lazy { DrawableResource("drawable:theme_winter_overnight", setOf(
      ResourceItem(setOf(), "${MD}drawable/theme_winter_overnight.png", -1, -1),
    )) }

/**
 * The plate entries form their own group under the "weather_" prefix, and all six point at PNG
 * files.
 */
@delegate:ResourceContentHash(hash = -1671613360)
internal val Res.drawable.weather_day_plate: DrawableResource by lazy { DrawableResource("drawable:weather_day_plate", setOf(
      ResourceItem(setOf(), "${MD}drawable/weather_day_plate.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -1655040558)
internal val Res.drawable.weather_night_plate: DrawableResource by lazy { DrawableResource("drawable:weather_night_plate", setOf(
      ResourceItem(setOf(), "${MD}drawable/weather_night_plate.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = -1599123365)
internal val Res.drawable.weather_severe_plate: DrawableResource by lazy { DrawableResource("drawable:weather_severe_plate", setOf(
      ResourceItem(setOf(), "${MD}drawable/weather_severe_plate.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 1889794268)
internal val Res.drawable.weather_storm_plate: DrawableResource by lazy { DrawableResource("drawable:weather_storm_plate", setOf(
      ResourceItem(setOf(), "${MD}drawable/weather_storm_plate.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 2010562394)
internal val Res.drawable.weather_twilight_plate: DrawableResource by lazy { DrawableResource("drawable:weather_twilight_plate", setOf(
      ResourceItem(setOf(), "${MD}drawable/weather_twilight_plate.png", -1, -1),
    )) }

@delegate:ResourceContentHash(hash = 1577695841)
internal val Res.drawable.weather_winter_plate: DrawableResource by lazy { DrawableResource("drawable:weather_winter_plate", setOf(
      ResourceItem(setOf(), "${MD}drawable/weather_winter_plate.png", -1, -1),
    )) }

/**
 * Copies all 39 resources declared above into the given map, keyed by the name without the
 * "drawable:" prefix. Reading each property forces its lazy initializer, so after this call every
 * DrawableResource here exists, and later property reads return the same instances. Because put
 * replaces values, entries already present under these keys are overwritten, and a later writer of
 * the same key would in turn replace these. The opt-in marker means callers must opt into the
 * internal resource API to invoke it.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable1Resources(map: MutableMap<String, DrawableResource>) {
  // Keys follow the order of the declarations above. That order matters only if the map keeps
  // insertion order, and no key repeats within this function.
  map.put("theme_preview_chicago_dark", Res.drawable.theme_preview_chicago_dark)
  map.put("theme_preview_chicago_light", Res.drawable.theme_preview_chicago_light)
  map.put("theme_preview_fall", Res.drawable.theme_preview_fall)
  map.put("theme_preview_lennys_dark", Res.drawable.theme_preview_lennys_dark)
  map.put("theme_preview_lennys_light", Res.drawable.theme_preview_lennys_light)
  map.put("theme_preview_new_year", Res.drawable.theme_preview_new_year)
  map.put("theme_preview_olympics_landscape", Res.drawable.theme_preview_olympics_landscape)
  map.put("theme_preview_olympics_portrait", Res.drawable.theme_preview_olympics_portrait)
  map.put("theme_preview_red", Res.drawable.theme_preview_red)
  map.put("theme_preview_spring_grass", Res.drawable.theme_preview_spring_grass)
  map.put("theme_preview_st_patricks", Res.drawable.theme_preview_st_patricks)
  map.put("theme_preview_summer_dark", Res.drawable.theme_preview_summer_dark)
  map.put("theme_preview_summer_light", Res.drawable.theme_preview_summer_light)
  map.put("theme_preview_winter_alt", Res.drawable.theme_preview_winter_alt)
  map.put("theme_preview_winter_dark", Res.drawable.theme_preview_winter_dark)
  map.put("theme_preview_winter_light", Res.drawable.theme_preview_winter_light)
  // A property added above cannot be found by name until a matching put is added here, using the
  // same string as its property name.
  map.put("theme_red", Res.drawable.theme_red)
  map.put("theme_spring_dirt", Res.drawable.theme_spring_dirt)
  map.put("theme_spring_grass", Res.drawable.theme_spring_grass)
  map.put("theme_st_patricks", Res.drawable.theme_st_patricks)
  map.put("theme_summer_dark", Res.drawable.theme_summer_dark)
  map.put("theme_summer_light", Res.drawable.theme_summer_light)
  map.put("theme_winter_alt", Res.drawable.theme_winter_alt)
  map.put("theme_winter_alt_day_sunset", Res.drawable.theme_winter_alt_day_sunset)
  map.put("theme_winter_alt_morning", Res.drawable.theme_winter_alt_morning)
  map.put("theme_winter_alt_night", Res.drawable.theme_winter_alt_night)
  map.put("theme_winter_alt_overnight", Res.drawable.theme_winter_alt_overnight)
  map.put("theme_winter_dark", Res.drawable.theme_winter_dark)
  map.put("theme_winter_day_sunset", Res.drawable.theme_winter_day_sunset)
  map.put("theme_winter_light", Res.drawable.theme_winter_light)
  map.put("theme_winter_morning", Res.drawable.theme_winter_morning)
  map.put("theme_winter_night", Res.drawable.theme_winter_night)
  map.put("theme_winter_overnight", Res.drawable.theme_winter_overnight)
  map.put("weather_day_plate", Res.drawable.weather_day_plate)
  map.put("weather_night_plate", Res.drawable.weather_night_plate)
  map.put("weather_severe_plate", Res.drawable.weather_severe_plate)
  map.put("weather_storm_plate", Res.drawable.weather_storm_plate)
  map.put("weather_twilight_plate", Res.drawable.weather_twilight_plate)
  // This is the last of 39 puts, one per property above. An image removed from the declarations
  // must also be removed here, or this reference will not compile.
  map.put("weather_winter_plate", Res.drawable.weather_winter_plate)
}
