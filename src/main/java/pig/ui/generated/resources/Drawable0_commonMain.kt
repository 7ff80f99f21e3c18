/*
 * Declares one DrawableResource per image under the drawable folder, each as an internal extension
 * property on Res.drawable, plus one function that copies all of them into a map supplied by the
 * caller, keyed by bare name. Each property pairs an id of the form "drawable:<name>" with a
 * single ResourceItem whose path is the prefix MD plus "drawable/<name>.<ext>". Nothing is built
 * when the file loads. A property's initializer runs on its first read, and
 * _collectCommonMainDrawable0Resources reads all 100 of them, so calling it builds every instance.
 * The declarations and the map entries follow the same ascending name order.
 */
package pig.ui.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash

/**
 * Every path below starts with this prefix, so a change of folder touches only this value in this
 * file. For example, app_icon_discoball1 resolves to
 * "composeResources/pig.ui.generated.resources/drawable/app_icon_discoball1.png". Being private,
 * it is visible to this file only, and as a const it must stay a compile-time String.
 */
private const val MD: String = "composeResources/pig.ui.generated.resources/"

/**
 * ResourceContentHash carries an Int that no code in this file reads. The same annotation sits
 * above each of the 100 properties, each with its own value, and it must stay directly above the
 * property it marks because it applies only to the next declaration.
 */
@ResourceContentHash(-283664401)
internal val Res.drawable.app_icon_discoball1: DrawableResource by lazy {
      // Built once, on the first read of app_icon_discoball1. By lazy defaults to synchronized
      // initialization, so concurrent first reads still get a single instance, and later reads
      // return the cached one. The id "drawable:app_icon_discoball1" is the string the library
      // uses to identify this resource, and the set holds exactly one item.
      DrawableResource(
    "drawable:app_icon_discoball1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_discoball1.png", -1, -1),
    )
  )
}

/**
 * Every property repeats one shape: annotation, internal extension on Res.drawable, lazy
 * initializer and one DrawableResource. An extension property cannot hold a backing field, so the
 * lazy delegate stores the built instance. That delegate lives at top level, so all callers share
 * it.
 */
@ResourceContentHash(2117585099)
internal val Res.drawable.app_icon_discoball2: DrawableResource by lazy {
      // The ResourceItem has an empty qualifier set, so it is the only candidate and matches any
      // locale, theme or density. The two -1 arguments are offset and size, and with those values
      // the whole file at the path is read rather than a slice of it.
      DrawableResource(
    "drawable:app_icon_discoball2",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_discoball2.png", -1, -1),
    )
  )
}

/**
 * The id keeps the "drawable:" prefix, while the collector below uses the bare name as the map
 * key. To look this one up by name you use "app_icon_pig_aquarium", while its id is
 * "drawable:app_icon_pig_aquarium".
 */
@ResourceContentHash(2022119211)
internal val Res.drawable.app_icon_pig_aquarium: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_aquarium",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_aquarium.png", -1, -1),
    )
  )
}

/**
 * The id ends at the name and carries no file extension. Only the path names the ".png" file, so
 * switching this image to another format changes the path string alone.
 */
@ResourceContentHash(1105622789)
internal val Res.drawable.app_icon_pig_black_circle: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_black_circle",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_black_circle.png", -1, -1),
    )
  )
}

/**
 * Four strings must agree for this resource: the property name, the id suffix, the file stem in
 * the path and the map key further down. Renaming one without the others leaves name lookups or
 * file reads pointing at a name that is not declared.
 */
@ResourceContentHash(-1940296527)
internal val Res.drawable.app_icon_pig_blueprint: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_blueprint",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_blueprint.png", -1, -1),
    )
  )
}

/**
 * Internal visibility makes this property usable from anywhere in the same module and hidden
 * outside it. The map filled below is a second route to it, by string, for code that holds that
 * map.
 */
@ResourceContentHash(-1126356483)
internal val Res.drawable.app_icon_pig_cartoon_1: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_cartoon_1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_cartoon_1.png", -1, -1),
    )
  )
}

/**
 * Reading app_icon_pig_cartoon_2 does not touch app_icon_pig_cartoon_1. Each lazy has its own
 * initializer and its own lock, so reading one property builds only that resource.
 */
@ResourceContentHash(1129957848)
internal val Res.drawable.app_icon_pig_cartoon_2: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_cartoon_2",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_cartoon_2.png", -1, -1),
    )
  )
}

/**
 * The path is only stored here. Nothing in this file opens or checks the image, so a wrong or
 * missing file name does not fail at this point but later, when the library reads the bytes.
 */
@ResourceContentHash(-303878780)
internal val Res.drawable.app_icon_pig_dark_01: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_dark_01",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_dark_01.png", -1, -1),
    )
  )
}

/**
 * The numbered variants app_icon_pig_kids_1 to _6 are six unrelated resources as far as this code
 * goes. Nothing iterates over them by number, and each is reached only by its own property or its
 * own map key.
 */
@ResourceContentHash(2105360282)
internal val Res.drawable.app_icon_pig_kids_1: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_1.png", -1, -1),
    )
  )
}

/**
 * Adding an image takes two edits made together: a block like this one with its own annotation, id
 * and path, and a matching map.put in the collector. Leaving out the map.put keeps the property
 * usable in code but invisible to lookups through the map.
 */
@ResourceContentHash(-176537944)
internal val Res.drawable.app_icon_pig_kids_2: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_2",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_2.png", -1, -1),
    )
  )
}

/**
 * The single-element set keeps a trailing comma after its item, which Kotlin accepts, so any
 * further ResourceItem would go on a new line after it without editing this one.
 */
@ResourceContentHash(-56865920)
internal val Res.drawable.app_icon_pig_kids_3: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_3",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_3.png", -1, -1),
    )
  )
}

@ResourceContentHash(159001711)
internal val Res.drawable.app_icon_pig_kids_4: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_4",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_4.png", -1, -1),
    )
  )
}

@ResourceContentHash(-982818306)
internal val Res.drawable.app_icon_pig_kids_5: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_5",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_5.png", -1, -1),
    )
  )
}

/**
 * Declarations follow the names in ascending character order, and the collector uses the same
 * order. Keeping new entries in their sorted place lets the two lists be compared line by line.
 */
@ResourceContentHash(972457434)
internal val Res.drawable.app_icon_pig_kids_6: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_6",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_6.png", -1, -1),
    )
  )
}

/**
 * The zero-padded suffix is part of every string here. The property name, the id
 * "drawable:app_icon_pig_kids_pencil_01", the file "app_icon_pig_kids_pencil_01.png" and the map
 * key all carry "01", so a file saved as "app_icon_pig_kids_pencil_1.png" would not match.
 */
@ResourceContentHash(1687065007)
internal val Res.drawable.app_icon_pig_kids_pencil_01: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_pencil_01",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_pencil_01.png", -1, -1),
    )
  )
}

@ResourceContentHash(-775622122)
internal val Res.drawable.app_icon_pig_kids_pencil_02: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_pencil_02",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_pencil_02.png", -1, -1),
    )
  )
}

@ResourceContentHash(1135843980)
internal val Res.drawable.app_icon_pig_kids_pencil_03: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_pencil_03",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_pencil_03.png", -1, -1),
    )
  )
}

/**
 * ResourceItem is written with its full package name, while DrawableResource is imported. Both
 * resolve to the same library package, org.jetbrains.compose.resources.
 */
@ResourceContentHash(327047922)
internal val Res.drawable.app_icon_pig_kids_pencil_04: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_pencil_04",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_pencil_04.png", -1, -1),
    )
  )
}

@ResourceContentHash(1689204495)
internal val Res.drawable.app_icon_pig_kids_pencil_05: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_pencil_05",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_pencil_05.png", -1, -1),
    )
  )
}

@ResourceContentHash(1089429318)
internal val Res.drawable.app_icon_pig_kids_pencil_06: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_pencil_06",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_pencil_06.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1381567001)
internal val Res.drawable.app_icon_pig_kids_pencil_07: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_kids_pencil_07",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_kids_pencil_07.png", -1, -1),
    )
  )
}

/**
 * The string template joins MD and the relative part with no separator of its own, giving
 * "composeResources/pig.ui.generated.resources/drawable/app_icon_pig_maps.png". MD must therefore
 * keep its trailing slash.
 */
@ResourceContentHash(-387216576)
internal val Res.drawable.app_icon_pig_maps: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_maps",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_maps.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1366415136)
internal val Res.drawable.app_icon_pig_nasa: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_nasa",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_nasa.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1428107685)
internal val Res.drawable.app_icon_pig_on_the_grid: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_on_the_grid",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_on_the_grid.png", -1, -1),
    )
  )
}

@ResourceContentHash(-162920785)
internal val Res.drawable.app_icon_pig_pointsingrid_01: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_pointsingrid_01",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_pointsingrid_01.png", -1, -1),
    )
  )
}

@ResourceContentHash(2102996056)
internal val Res.drawable.app_icon_pig_pointsingrid_02: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_pointsingrid_02",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_pointsingrid_02.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1463480108)
internal val Res.drawable.app_icon_pig_pointsingrid_03: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_pointsingrid_03",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_pointsingrid_03.png", -1, -1),
    )
  )
}

@ResourceContentHash(1524055787)
internal val Res.drawable.app_icon_pig_quest_in_space: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_quest_in_space",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_quest_in_space.png", -1, -1),
    )
  )
}

@ResourceContentHash(582282205)
internal val Res.drawable.app_icon_pig_rainbow: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_rainbow",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_rainbow.png", -1, -1),
    )
  )
}

@ResourceContentHash(-84382606)
internal val Res.drawable.app_icon_pig_retro_01: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_retro_01",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_retro_01.png", -1, -1),
    )
  )
}

@ResourceContentHash(-543859730)
internal val Res.drawable.app_icon_pig_retro_02: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_retro_02",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_retro_02.png", -1, -1),
    )
  )
}

@ResourceContentHash(-712727283)
internal val Res.drawable.app_icon_pig_retro_03: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_retro_03",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_retro_03.png", -1, -1),
    )
  )
}

@ResourceContentHash(1512713196)
internal val Res.drawable.app_icon_pig_terminal: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_terminal",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_terminal.png", -1, -1),
    )
  )
}

@ResourceContentHash(-922259834)
internal val Res.drawable.app_icon_pig_weather: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pig_weather",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pig_weather.png", -1, -1),
    )
  )
}

/**
 * app_icon_pig_weather comes before app_icon_pigbot because the underscore in "pig_" sorts before
 * the "b" in "pigbot" by character code. The same rule puts bg_paper_card_stock ahead of
 * bg_paper_cardboard.
 */
@ResourceContentHash(-905762206)
internal val Res.drawable.app_icon_pigbot: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_pigbot",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_pigbot.png", -1, -1),
    )
  )
}

/**
 * If this initializer threw, lazy would not cache the failure, and the next read would run it
 * again. Here it only calls two constructors with constant arguments.
 */
@ResourceContentHash(-1188673955)
internal val Res.drawable.app_icon_sunset1: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_sunset1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_sunset1.png", -1, -1),
    )
  )
}

@ResourceContentHash(-656899706)
internal val Res.drawable.app_icon_sunset2: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_sunset2",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_sunset2.png", -1, -1),
    )
  )
}

/**
 * The four woundclinic entries, _01 to _04, each point at their own .png under drawable/, and the
 * collector lists them as the last four app_icon_ keys.
 */
@ResourceContentHash(1684027604)
internal val Res.drawable.app_icon_woundclinic_01: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_woundclinic_01",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_woundclinic_01.png", -1, -1),
    )
  )
}

@ResourceContentHash(-806932556)
internal val Res.drawable.app_icon_woundclinic_02: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_woundclinic_02",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_woundclinic_02.png", -1, -1),
    )
  )
}

@ResourceContentHash(-234749953)
internal val Res.drawable.app_icon_woundclinic_03: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_woundclinic_03",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_woundclinic_03.png", -1, -1),
    )
  )
}

@ResourceContentHash(399722154)
internal val Res.drawable.app_icon_woundclinic_04: DrawableResource by lazy {
      DrawableResource(
    "drawable:app_icon_woundclinic_04",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/app_icon_woundclinic_04.png", -1, -1),
    )
  )
}

/**
 * From here on, the bg_art_ and bg_outside_ images are .jpg files. The format shows only in the
 * path, so callers using the id or the map key need not know it.
 */
@ResourceContentHash(-822088548)
internal val Res.drawable.bg_art_black: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_art_black",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_art_black.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-1450265743)
internal val Res.drawable.bg_art_painting_white: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_art_painting_white",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_art_painting_white.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(741288839)
internal val Res.drawable.bg_art_red: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_art_red",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_art_red.jpg", -1, -1),
    )
  )
}

/**
 * The "drawable/" segment in the path and the "drawable:" prefix in the id are separate literals.
 * The code does not derive one from the other, so each must be edited on its own.
 */
@ResourceContentHash(-1900067091)
internal val Res.drawable.bg_art_wound_2: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_art_wound_2",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_art_wound_2.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(2135365549)
internal val Res.drawable.bg_art_wound_3: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_art_wound_3",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_art_wound_3.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(1040453180)
internal val Res.drawable.bg_art_wound_4: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_art_wound_4",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_art_wound_4.jpg", -1, -1),
    )
  )
}

/**
 * bg_outside_clouds and bg_outside_clouds_1 share a prefix, but ids and map keys are compared as
 * whole strings. The unsuffixed name is therefore its own resource, not an alias of the numbered
 * ones.
 */
@ResourceContentHash(1328882406)
internal val Res.drawable.bg_outside_clouds: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_outside_clouds",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_outside_clouds.jpg", -1, -1),
    )
  )
}

/**
 * These cloud variants use single-digit suffixes without padding, unlike the _01 style of several
 * app icons. Keys must be typed in the exact form each name uses.
 */
@ResourceContentHash(-1985023514)
internal val Res.drawable.bg_outside_clouds_1: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_outside_clouds_1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_outside_clouds_1.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(2109243098)
internal val Res.drawable.bg_outside_clouds_2: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_outside_clouds_2",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_outside_clouds_2.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-674277897)
internal val Res.drawable.bg_outside_concrete: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_outside_concrete",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_outside_concrete.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(656127193)
internal val Res.drawable.bg_outside_grass: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_outside_grass",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_outside_grass.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(237602938)
internal val Res.drawable.bg_outside_sky_blue: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_outside_sky_blue",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_outside_sky_blue.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-188544456)
internal val Res.drawable.bg_paper_blue: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_paper_blue",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_paper_blue.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(826233724)
internal val Res.drawable.bg_paper_brown: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_paper_brown",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_paper_brown.jpg", -1, -1),
    )
  )
}

/**
 * bg_paper_card_stock is a .png among mostly .jpg paper backgrounds. The four .png ones are
 * card_stock, college_ruled, graph and school_notebook_lined, so a path edit must keep each file's
 * own extension.
 */
@ResourceContentHash(-1932672989)
internal val Res.drawable.bg_paper_card_stock: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_paper_card_stock",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_paper_card_stock.png", -1, -1),
    )
  )
}

@ResourceContentHash(-592870077)
internal val Res.drawable.bg_paper_cardboard: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_paper_cardboard",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_paper_cardboard.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-1774613851)
internal val Res.drawable.bg_paper_college_ruled: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_paper_college_ruled",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_paper_college_ruled.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1457975664)
internal val Res.drawable.bg_paper_graph: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_paper_graph",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_paper_graph.png", -1, -1),
    )
  )
}

@ResourceContentHash(207173660)
internal val Res.drawable.bg_paper_green: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_paper_green",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_paper_green.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(1079069938)
internal val Res.drawable.bg_paper_lined: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_paper_lined",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_paper_lined.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-1040660199)
internal val Res.drawable.bg_paper_pink: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_paper_pink",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_paper_pink.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-484777961)
internal val Res.drawable.bg_paper_school_notebook_lined: DrawableResource by lazy {
      DrawableResource(
    "drawable:bg_paper_school_notebook_lined",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/bg_paper_school_notebook_lined.png", -1, -1),
    )
  )
}

/**
 * The twelve pointer_ resources run from pointer_autumn to pointer_usa, and all are .png files.
 * Like the rest, they carry no qualifiers, so one file serves every device.
 */
@ResourceContentHash(-1046988250)
internal val Res.drawable.pointer_autumn: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_autumn",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_autumn.png", -1, -1),
    )
  )
}

@ResourceContentHash(919865502)
internal val Res.drawable.pointer_blossom: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_blossom",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_blossom.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1630111922)
internal val Res.drawable.pointer_candy_cane: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_candy_cane",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_candy_cane.png", -1, -1),
    )
  )
}

/**
 * pointer_pencil_tail and pointer_pencil_tip are separate resources with separate files, and no
 * code here links them as a pair.
 */
@ResourceContentHash(-1437930490)
internal val Res.drawable.pointer_pencil_tail: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_pencil_tail",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_pencil_tail.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1158304383)
internal val Res.drawable.pointer_pencil_tip: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_pencil_tip",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_pencil_tip.png", -1, -1),
    )
  )
}

@ResourceContentHash(451887008)
internal val Res.drawable.pointer_pumpkin: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_pumpkin",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_pumpkin.png", -1, -1),
    )
  )
}

@ResourceContentHash(511476140)
internal val Res.drawable.pointer_rocket: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_rocket",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_rocket.png", -1, -1),
    )
  )
}

@ResourceContentHash(421176960)
internal val Res.drawable.pointer_shamrock: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_shamrock",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_shamrock.png", -1, -1),
    )
  )
}

@ResourceContentHash(110637947)
internal val Res.drawable.pointer_snowflake: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_snowflake",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_snowflake.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1634171519)
internal val Res.drawable.pointer_summer: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_summer",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_summer.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1506610851)
internal val Res.drawable.pointer_torch: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_torch",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_torch.png", -1, -1),
    )
  )
}

@ResourceContentHash(-548909692)
internal val Res.drawable.pointer_usa: DrawableResource by lazy {
      DrawableResource(
    "drawable:pointer_usa",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/pointer_usa.png", -1, -1),
    )
  )
}

/**
 * The _dark and _light variants here are two independent resources. Both have empty qualifier
 * sets, so nothing in this file chooses between them by system theme, and whoever reads the
 * property makes that choice.
 */
@ResourceContentHash(1064760397)
internal val Res.drawable.see_through_unavailable_dark: DrawableResource by lazy {
      DrawableResource(
    "drawable:see_through_unavailable_dark",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/see_through_unavailable_dark.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1327613596)
internal val Res.drawable.see_through_unavailable_light: DrawableResource by lazy {
      DrawableResource(
    "drawable:see_through_unavailable_light",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/see_through_unavailable_light.png", -1, -1),
    )
  )
}

/**
 * theme_aquarium here and app_icon_pig_aquarium earlier are separate resources with separate
 * files. Sharing a word in their names links nothing in this code.
 */
@ResourceContentHash(-502678598)
internal val Res.drawable.theme_aquarium: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_aquarium",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_aquarium.png", -1, -1),
    )
  )
}

@ResourceContentHash(-232449785)
internal val Res.drawable.theme_chicago_dark: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_chicago_dark",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_chicago_dark.png", -1, -1),
    )
  )
}

@ResourceContentHash(1864534786)
internal val Res.drawable.theme_chicago_light: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_chicago_light",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_chicago_light.png", -1, -1),
    )
  )
}

/**
 * theme_fall points at a .jpg, while the theme_fall_ variants that follow are .png files. The
 * names differ, so the two formats never compete for one id.
 */
@ResourceContentHash(756886088)
internal val Res.drawable.theme_fall: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_fall",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_fall.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-1105469441)
internal val Res.drawable.theme_fall_day_sunset: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_fall_day_sunset",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_fall_day_sunset.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1619664522)
internal val Res.drawable.theme_fall_leaf: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_fall_leaf",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_fall_leaf.png", -1, -1),
    )
  )
}

@ResourceContentHash(-2027863118)
internal val Res.drawable.theme_fall_morning: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_fall_morning",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_fall_morning.png", -1, -1),
    )
  )
}

@ResourceContentHash(1211102045)
internal val Res.drawable.theme_fall_night: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_fall_night",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_fall_night.png", -1, -1),
    )
  )
}

@ResourceContentHash(1231271570)
internal val Res.drawable.theme_fall_overnight: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_fall_overnight",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_fall_overnight.png", -1, -1),
    )
  )
}

/**
 * The fall, halloween and new_year sets each have morning, day_sunset, night and overnight
 * variants. The code treats these as twelve independent properties, and no time value is computed
 * here to choose one.
 */
@ResourceContentHash(-294119844)
internal val Res.drawable.theme_halloween_day_sunset: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_halloween_day_sunset",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_halloween_day_sunset.png", -1, -1),
    )
  )
}

@ResourceContentHash(-2021340097)
internal val Res.drawable.theme_halloween_morning: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_halloween_morning",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_halloween_morning.png", -1, -1),
    )
  )
}

@ResourceContentHash(1504253177)
internal val Res.drawable.theme_halloween_night: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_halloween_night",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_halloween_night.png", -1, -1),
    )
  )
}

@ResourceContentHash(1767052160)
internal val Res.drawable.theme_halloween_overnight: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_halloween_overnight",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_halloween_overnight.png", -1, -1),
    )
  )
}

@ResourceContentHash(632038892)
internal val Res.drawable.theme_lennys_dark: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_lennys_dark",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_lennys_dark.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(2022118529)
internal val Res.drawable.theme_lennys_light: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_lennys_light",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_lennys_light.jpg", -1, -1),
    )
  )
}

/**
 * theme_new_year follows the same split as theme_fall: the bare name is a .jpg and the suffixed
 * ones are .png, each with its own id and path.
 */
@ResourceContentHash(1274854333)
internal val Res.drawable.theme_new_year: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_new_year",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_new_year.jpg", -1, -1),
    )
  )
}

@ResourceContentHash(-396332914)
internal val Res.drawable.theme_new_year_day_sunset: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_new_year_day_sunset",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_new_year_day_sunset.png", -1, -1),
    )
  )
}

@ResourceContentHash(1660979875)
internal val Res.drawable.theme_new_year_morning: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_new_year_morning",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_new_year_morning.png", -1, -1),
    )
  )
}

@ResourceContentHash(-818558821)
internal val Res.drawable.theme_new_year_night: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_new_year_night",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_new_year_night.png", -1, -1),
    )
  )
}

@ResourceContentHash(1463840349)
internal val Res.drawable.theme_new_year_overnight: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_new_year_overnight",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_new_year_overnight.png", -1, -1),
    )
  )
}

/**
 * The landscape and portrait images are two ids as well. With one unqualified item each, there is
 * nothing for the library to choose between by screen shape, so the reader of these properties
 * decides.
 */
@ResourceContentHash(-478249563)
internal val Res.drawable.theme_olympics_landscape: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_olympics_landscape",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_olympics_landscape.png", -1, -1),
    )
  )
}

@ResourceContentHash(-1125751282)
internal val Res.drawable.theme_olympics_portrait: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_olympics_portrait",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_olympics_portrait.png", -1, -1),
    )
  )
}

/**
 * theme_preview_aquarium is the last declaration and also the last key put into the map, which
 * closes the shared ascending order.
 */
@ResourceContentHash(-2067193011)
internal val Res.drawable.theme_preview_aquarium: DrawableResource by lazy {
      DrawableResource(
    "drawable:theme_preview_aquarium",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/theme_preview_aquarium.png", -1, -1),
    )
  )
}

/**
 * Every call site of this function must opt in to InternalResourceApi. The map is not cleared
 * first: map.put replaces any value already stored under one of these keys and leaves other keys
 * alone. Because each lazy returns the same instance every time, calling it twice gives the same
 * contents.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Each put reads a property, which runs its lazy initializer on first use. By the end of this
  // function all 100 resources in this file have been built, even if the caller later looks up
  // only one.
  map.put("app_icon_discoball1", Res.drawable.app_icon_discoball1)
  // The value that put returns, either the previous mapping or null, is discarded on every line
  // here.
  map.put("app_icon_discoball2", Res.drawable.app_icon_discoball2)
  map.put("app_icon_pig_aquarium", Res.drawable.app_icon_pig_aquarium)
  map.put("app_icon_pig_black_circle", Res.drawable.app_icon_pig_black_circle)
  map.put("app_icon_pig_blueprint", Res.drawable.app_icon_pig_blueprint)
  map.put("app_icon_pig_cartoon_1", Res.drawable.app_icon_pig_cartoon_1)
  map.put("app_icon_pig_cartoon_2", Res.drawable.app_icon_pig_cartoon_2)
  map.put("app_icon_pig_dark_01", Res.drawable.app_icon_pig_dark_01)
  // The six app_icon_pig_kids_ keys come before the seven app_icon_pig_kids_pencil_ keys because
  // "6" sorts before "p". A new kids number would go among the first group.
  map.put("app_icon_pig_kids_1", Res.drawable.app_icon_pig_kids_1)
  map.put("app_icon_pig_kids_2", Res.drawable.app_icon_pig_kids_2)
  map.put("app_icon_pig_kids_3", Res.drawable.app_icon_pig_kids_3)
  map.put("app_icon_pig_kids_4", Res.drawable.app_icon_pig_kids_4)
  map.put("app_icon_pig_kids_5", Res.drawable.app_icon_pig_kids_5)
  map.put("app_icon_pig_kids_6", Res.drawable.app_icon_pig_kids_6)
  map.put("app_icon_pig_kids_pencil_01", Res.drawable.app_icon_pig_kids_pencil_01)
  map.put("app_icon_pig_kids_pencil_02", Res.drawable.app_icon_pig_kids_pencil_02)
  map.put("app_icon_pig_kids_pencil_03", Res.drawable.app_icon_pig_kids_pencil_03)
  map.put("app_icon_pig_kids_pencil_04", Res.drawable.app_icon_pig_kids_pencil_04)
  map.put("app_icon_pig_kids_pencil_05", Res.drawable.app_icon_pig_kids_pencil_05)
  map.put("app_icon_pig_kids_pencil_06", Res.drawable.app_icon_pig_kids_pencil_06)
  map.put("app_icon_pig_kids_pencil_07", Res.drawable.app_icon_pig_kids_pencil_07)
  map.put("app_icon_pig_maps", Res.drawable.app_icon_pig_maps)
  map.put("app_icon_pig_nasa", Res.drawable.app_icon_pig_nasa)
  map.put("app_icon_pig_on_the_grid", Res.drawable.app_icon_pig_on_the_grid)
  map.put("app_icon_pig_pointsingrid_01", Res.drawable.app_icon_pig_pointsingrid_01)
  map.put("app_icon_pig_pointsingrid_02", Res.drawable.app_icon_pig_pointsingrid_02)
  map.put("app_icon_pig_pointsingrid_03", Res.drawable.app_icon_pig_pointsingrid_03)
  map.put("app_icon_pig_quest_in_space", Res.drawable.app_icon_pig_quest_in_space)
  map.put("app_icon_pig_rainbow", Res.drawable.app_icon_pig_rainbow)
  map.put("app_icon_pig_retro_01", Res.drawable.app_icon_pig_retro_01)
  map.put("app_icon_pig_retro_02", Res.drawable.app_icon_pig_retro_02)
  map.put("app_icon_pig_retro_03", Res.drawable.app_icon_pig_retro_03)
  map.put("app_icon_pig_terminal", Res.drawable.app_icon_pig_terminal)
  map.put("app_icon_pig_weather", Res.drawable.app_icon_pig_weather)
  map.put("app_icon_pigbot", Res.drawable.app_icon_pigbot)
  map.put("app_icon_sunset1", Res.drawable.app_icon_sunset1)
  map.put("app_icon_sunset2", Res.drawable.app_icon_sunset2)
  map.put("app_icon_woundclinic_01", Res.drawable.app_icon_woundclinic_01)
  map.put("app_icon_woundclinic_02", Res.drawable.app_icon_woundclinic_02)
  map.put("app_icon_woundclinic_03", Res.drawable.app_icon_woundclinic_03)
  map.put("app_icon_woundclinic_04", Res.drawable.app_icon_woundclinic_04)
  // The 22 bg_ keys start here, after 41 app_icon_ keys. With 12 pointer_, 2 see_through_ and 23
  // theme_ keys, they add up to 100 puts, one for each property declared above. No key appears
  // twice, so the map gains 100 entries if it held none of them before.
  map.put("bg_art_black", Res.drawable.bg_art_black)
  map.put("bg_art_painting_white", Res.drawable.bg_art_painting_white)
  map.put("bg_art_red", Res.drawable.bg_art_red)
  map.put("bg_art_wound_2", Res.drawable.bg_art_wound_2)
  map.put("bg_art_wound_3", Res.drawable.bg_art_wound_3)
  map.put("bg_art_wound_4", Res.drawable.bg_art_wound_4)
  map.put("bg_outside_clouds", Res.drawable.bg_outside_clouds)
  map.put("bg_outside_clouds_1", Res.drawable.bg_outside_clouds_1)
  map.put("bg_outside_clouds_2", Res.drawable.bg_outside_clouds_2)
  map.put("bg_outside_concrete", Res.drawable.bg_outside_concrete)
  map.put("bg_outside_grass", Res.drawable.bg_outside_grass)
  map.put("bg_outside_sky_blue", Res.drawable.bg_outside_sky_blue)
  map.put("bg_paper_blue", Res.drawable.bg_paper_blue)
  map.put("bg_paper_brown", Res.drawable.bg_paper_brown)
  map.put("bg_paper_card_stock", Res.drawable.bg_paper_card_stock)
  map.put("bg_paper_cardboard", Res.drawable.bg_paper_cardboard)
  map.put("bg_paper_college_ruled", Res.drawable.bg_paper_college_ruled)
  map.put("bg_paper_graph", Res.drawable.bg_paper_graph)
  map.put("bg_paper_green", Res.drawable.bg_paper_green)
  map.put("bg_paper_lined", Res.drawable.bg_paper_lined)
  map.put("bg_paper_pink", Res.drawable.bg_paper_pink)
  map.put("bg_paper_school_notebook_lined", Res.drawable.bg_paper_school_notebook_lined)
  // Pointer keys, like all others, are exactly the property names. A typo in one string here would
  // leave the property reachable in code but absent from lookups by its real name.
  map.put("pointer_autumn", Res.drawable.pointer_autumn)
  map.put("pointer_blossom", Res.drawable.pointer_blossom)
  map.put("pointer_candy_cane", Res.drawable.pointer_candy_cane)
  map.put("pointer_pencil_tail", Res.drawable.pointer_pencil_tail)
  map.put("pointer_pencil_tip", Res.drawable.pointer_pencil_tip)
  map.put("pointer_pumpkin", Res.drawable.pointer_pumpkin)
  map.put("pointer_rocket", Res.drawable.pointer_rocket)
  map.put("pointer_shamrock", Res.drawable.pointer_shamrock)
  map.put("pointer_snowflake", Res.drawable.pointer_snowflake)
  map.put("pointer_summer", Res.drawable.pointer_summer)
  map.put("pointer_torch", Res.drawable.pointer_torch)
  map.put("pointer_usa", Res.drawable.pointer_usa)
  // These two keys differ only in their _dark and _light endings. A key built by appending "dark"
  // or "light" to "see_through_unavailable_" matches one of them exactly.
  map.put("see_through_unavailable_dark", Res.drawable.see_through_unavailable_dark)
  map.put("see_through_unavailable_light", Res.drawable.see_through_unavailable_light)
  // The theme_ keys run from theme_aquarium to theme_preview_aquarium. Those two are different
  // keys and point at different .png files.
  map.put("theme_aquarium", Res.drawable.theme_aquarium)
  map.put("theme_chicago_dark", Res.drawable.theme_chicago_dark)
  map.put("theme_chicago_light", Res.drawable.theme_chicago_light)
  map.put("theme_fall", Res.drawable.theme_fall)
  map.put("theme_fall_day_sunset", Res.drawable.theme_fall_day_sunset)
  map.put("theme_fall_leaf", Res.drawable.theme_fall_leaf)
  map.put("theme_fall_morning", Res.drawable.theme_fall_morning)
  map.put("theme_fall_night", Res.drawable.theme_fall_night)
  map.put("theme_fall_overnight", Res.drawable.theme_fall_overnight)
  map.put("theme_halloween_day_sunset", Res.drawable.theme_halloween_day_sunset)
  map.put("theme_halloween_morning", Res.drawable.theme_halloween_morning)
  map.put("theme_halloween_night", Res.drawable.theme_halloween_night)
  map.put("theme_halloween_overnight", Res.drawable.theme_halloween_overnight)
  map.put("theme_lennys_dark", Res.drawable.theme_lennys_dark)
  map.put("theme_lennys_light", Res.drawable.theme_lennys_light)
  // theme_new_year sits before theme_new_year_day_sunset because a string that is a prefix of
  // another sorts first.
  map.put("theme_new_year", Res.drawable.theme_new_year)
  map.put("theme_new_year_day_sunset", Res.drawable.theme_new_year_day_sunset)
  map.put("theme_new_year_morning", Res.drawable.theme_new_year_morning)
  map.put("theme_new_year_night", Res.drawable.theme_new_year_night)
  map.put("theme_new_year_overnight", Res.drawable.theme_new_year_overnight)
  map.put("theme_olympics_landscape", Res.drawable.theme_olympics_landscape)
  map.put("theme_olympics_portrait", Res.drawable.theme_olympics_portrait)
  // This is the last put. After it returns, the caller's map holds every drawable declared in this
  // file under its bare name.
  map.put("theme_preview_aquarium", Res.drawable.theme_preview_aquarium)
}
