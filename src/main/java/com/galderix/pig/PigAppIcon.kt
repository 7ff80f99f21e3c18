/*
 * Lists the selectable app icons as a fixed enum. Each constant pairs a string id with a display
 * label, a PigAppIconSection that groups it, an alias suffix, and a preview drawable from the
 * generated Compose resources. The 40 constants sit in three contiguous runs by section: 2 Main,
 * 14 Kids, then 24 Submitted. Walking the entries in declaration order therefore visits whole
 * sections in that order. Every id and aliasSuffix is distinct across the enum, and each preview
 * is the generated drawable named app_icon_ plus the id; for example, pig_maps gives
 * app_icon_pig_maps. PigAppIconController reports its current choice as one of these constants and
 * takes one in select.
 */
package com.galderix.pig

import org.jetbrains.compose.resources.DrawableResource
import pig.ui.generated.resources.Res
import pig.ui.generated.resources.app_icon_discoball1
import pig.ui.generated.resources.app_icon_discoball2
import pig.ui.generated.resources.app_icon_pig_aquarium
import pig.ui.generated.resources.app_icon_pig_black_circle
import pig.ui.generated.resources.app_icon_pig_blueprint
import pig.ui.generated.resources.app_icon_pig_cartoon_1
import pig.ui.generated.resources.app_icon_pig_cartoon_2
import pig.ui.generated.resources.app_icon_pig_dark_01
import pig.ui.generated.resources.app_icon_pig_kids_1
import pig.ui.generated.resources.app_icon_pig_kids_2
import pig.ui.generated.resources.app_icon_pig_kids_3
import pig.ui.generated.resources.app_icon_pig_kids_4
import pig.ui.generated.resources.app_icon_pig_kids_5
import pig.ui.generated.resources.app_icon_pig_kids_6
import pig.ui.generated.resources.app_icon_pig_kids_pencil_01
import pig.ui.generated.resources.app_icon_pig_kids_pencil_02
import pig.ui.generated.resources.app_icon_pig_kids_pencil_03
import pig.ui.generated.resources.app_icon_pig_kids_pencil_04
import pig.ui.generated.resources.app_icon_pig_kids_pencil_05
import pig.ui.generated.resources.app_icon_pig_kids_pencil_06
import pig.ui.generated.resources.app_icon_pig_kids_pencil_07
import pig.ui.generated.resources.app_icon_pig_maps
import pig.ui.generated.resources.app_icon_pig_nasa
import pig.ui.generated.resources.app_icon_pig_on_the_grid
import pig.ui.generated.resources.app_icon_pig_pointsingrid_02
import pig.ui.generated.resources.app_icon_pig_pointsingrid_03
import pig.ui.generated.resources.app_icon_pig_quest_in_space
import pig.ui.generated.resources.app_icon_pig_rainbow
import pig.ui.generated.resources.app_icon_pig_retro_01
import pig.ui.generated.resources.app_icon_pig_retro_02
import pig.ui.generated.resources.app_icon_pig_retro_03
import pig.ui.generated.resources.app_icon_pig_terminal
import pig.ui.generated.resources.app_icon_pig_weather
import pig.ui.generated.resources.app_icon_pigbot
import pig.ui.generated.resources.app_icon_sunset1
import pig.ui.generated.resources.app_icon_sunset2
import pig.ui.generated.resources.app_icon_woundclinic_01
import pig.ui.generated.resources.app_icon_woundclinic_02
import pig.ui.generated.resources.app_icon_woundclinic_03
import pig.ui.generated.resources.app_icon_woundclinic_04

/**
 * id is a lowercase key, and aliasSuffix is a capitalised form of the same words with any zero
 * padding kept: pig_kids_pencil_03 becomes PigKidsPencil03. The constant name need not match
 * either, as Default shows. label is free display text and may differ from id in wording or case.
 * Adding a constant needs a matching app_icon_<id> drawable so the Res.drawable reference
 * compiles. Both id and aliasSuffix must stay unique, since nothing here checks them. preview is a
 * generated resource handle rather than a loaded image.
 */
enum class PigAppIcon(
    val id: String,
    val label: String,
    val section: PigAppIconSection,
    val aliasSuffix: String,
    val preview: DrawableResource,
) {
    /**
     * Default is the first constant (ordinal 0) and its label is the plain word Default. Its id,
     * suffix and preview, however, are the first pencil artwork, pig_kids_pencil_01, which is why
     * the Pencil run below starts at 2. Renaming this constant leaves its id untouched, while
     * changing its id changes the key other code receives for this same artwork.
     */
    Default(
        id = "pig_kids_pencil_01",
        label = "Default",
        section = PigAppIconSection.Main,
        aliasSuffix = "PigKidsPencil01",
        preview = Res.drawable.app_icon_pig_kids_pencil_01,
    ),
    /**
     * PigBot closes the Main run. Its aliasSuffix capitalises Bot even though the id pigbot is one
     * word, so suffixes cannot be derived mechanically from ids.
     */
    PigBot(
        id = "pigbot",
        label = "PigBot",
        section = PigAppIconSection.Main,
        aliasSuffix = "PigBot",
        preview = Res.drawable.app_icon_pigbot,
    ),
    /**
     * Kids1 opens the Kids section, which holds 14 constants: Kids1 to Kids6, Pencil2 to Pencil7,
     * and Piggy1 to Piggy2. The labels carry the PIG prefix except on the two Piggy constants.
     */
    Kids1(
        id = "pig_kids_1",
        label = "PIG Kids 1",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKids1",
        preview = Res.drawable.app_icon_pig_kids_1,
    ),
    Kids2(
        id = "pig_kids_2",
        label = "PIG Kids 2",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKids2",
        preview = Res.drawable.app_icon_pig_kids_2,
    ),
    Kids3(
        id = "pig_kids_3",
        label = "PIG Kids 3",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKids3",
        preview = Res.drawable.app_icon_pig_kids_3,
    ),
    Kids4(
        id = "pig_kids_4",
        label = "PIG Kids 4",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKids4",
        preview = Res.drawable.app_icon_pig_kids_4,
    ),
    Kids5(
        id = "pig_kids_5",
        label = "PIG Kids 5",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKids5",
        preview = Res.drawable.app_icon_pig_kids_5,
    ),
    Kids6(
        id = "pig_kids_6",
        label = "PIG Kids 6",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKids6",
        preview = Res.drawable.app_icon_pig_kids_6,
    ),
    /**
     * Pencil2 to Pencil7 keep the zero-padded numbers of their ids in aliasSuffix
     * (PigKidsPencil02). Kids1 to Kids6 differ: their ids and suffixes use a single digit.
     */
    Pencil2(
        id = "pig_kids_pencil_02",
        label = "PIG Kids Pencil 2",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKidsPencil02",
        preview = Res.drawable.app_icon_pig_kids_pencil_02,
    ),
    Pencil3(
        id = "pig_kids_pencil_03",
        label = "PIG Kids Pencil 3",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKidsPencil03",
        preview = Res.drawable.app_icon_pig_kids_pencil_03,
    ),
    Pencil4(
        id = "pig_kids_pencil_04",
        label = "PIG Kids Pencil 4",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKidsPencil04",
        preview = Res.drawable.app_icon_pig_kids_pencil_04,
    ),
    Pencil5(
        id = "pig_kids_pencil_05",
        label = "PIG Kids Pencil 5",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKidsPencil05",
        preview = Res.drawable.app_icon_pig_kids_pencil_05,
    ),
    Pencil6(
        id = "pig_kids_pencil_06",
        label = "PIG Kids Pencil 6",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKidsPencil06",
        preview = Res.drawable.app_icon_pig_kids_pencil_06,
    ),
    Pencil7(
        id = "pig_kids_pencil_07",
        label = "PIG Kids Pencil 7",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigKidsPencil07",
        preview = Res.drawable.app_icon_pig_kids_pencil_07,
    ),
    /**
     * The Piggy constants use id pig_cartoon_N and suffix PigCartoonN, so the constant name and
     * label share no wording with the id. Matching should go by id or constant, not by label text.
     */
    Piggy1(
        id = "pig_cartoon_1",
        label = "Piggy 1",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigCartoon1",
        preview = Res.drawable.app_icon_pig_cartoon_1,
    ),
    Piggy2(
        id = "pig_cartoon_2",
        label = "Piggy 2",
        section = PigAppIconSection.Kids,
        aliasSuffix = "PigCartoon2",
        preview = Res.drawable.app_icon_pig_cartoon_2,
    ),
    /**
     * BlackCircle begins the Submitted run of 24 constants that lasts to the end of the enum. A
     * Main or Kids icon added after it would split its section's run in declaration order.
     */
    BlackCircle(
        id = "pig_black_circle",
        label = "Black Circle",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigBlackCircle",
        preview = Res.drawable.app_icon_pig_black_circle,
    ),
    DiscoBall1(
        id = "discoball1",
        label = "Disco Ball 1",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "DiscoBall1",
        preview = Res.drawable.app_icon_discoball1,
    ),
    DiscoBall2(
        id = "discoball2",
        label = "Disco Ball 2",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "DiscoBall2",
        preview = Res.drawable.app_icon_discoball2,
    ),
    PigDark1(
        id = "pig_dark_01",
        label = "PIG Dark 1",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigDark01",
        preview = Res.drawable.app_icon_pig_dark_01,
    ),
    Aquarium(
        id = "pig_aquarium",
        label = "Aquarium",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigAquarium",
        preview = Res.drawable.app_icon_pig_aquarium,
    ),
    Blueprint(
        id = "pig_blueprint",
        label = "Blueprint",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigBlueprint",
        preview = Res.drawable.app_icon_pig_blueprint,
    ),
    Maps(
        id = "pig_maps",
        label = "Maps",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigMaps",
        preview = Res.drawable.app_icon_pig_maps,
    ),
    /**
     * Label and id differ in case here: the label is NASA, the id pig_nasa, and the suffix
     * PigNasa.
     */
    Nasa(
        id = "pig_nasa",
        label = "NASA",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigNasa",
        preview = Res.drawable.app_icon_pig_nasa,
    ),
    OnTheGrid(
        id = "pig_on_the_grid",
        label = "On the Grid",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigOnTheGrid",
        preview = Res.drawable.app_icon_pig_on_the_grid,
    ),
    QuestInSpace(
        id = "pig_quest_in_space",
        label = "Quest in Space",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigQuestInSpace",
        preview = Res.drawable.app_icon_pig_quest_in_space,
    ),
    Rainbow(
        id = "pig_rainbow",
        label = "Rainbow",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigRainbow",
        preview = Res.drawable.app_icon_pig_rainbow,
    ),
    Terminal(
        id = "pig_terminal",
        label = "Terminal",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigTerminal",
        preview = Res.drawable.app_icon_pig_terminal,
    ),
    Weather(
        id = "pig_weather",
        label = "Weather",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigWeather",
        preview = Res.drawable.app_icon_pig_weather,
    ),
    /**
     * Points2 and Points3 start at 02 to match their drawables. The id spells pointsingrid as one
     * word, while the suffix splits it into PointsInGrid.
     */
    Points2(
        id = "pig_pointsingrid_02",
        label = "Points in Grid 2",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigPointsInGrid02",
        preview = Res.drawable.app_icon_pig_pointsingrid_02,
    ),
    Points3(
        id = "pig_pointsingrid_03",
        label = "Points in Grid 3",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigPointsInGrid03",
        preview = Res.drawable.app_icon_pig_pointsingrid_03,
    ),
    Retro1(
        id = "pig_retro_01",
        label = "Retro 1",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigRetro01",
        preview = Res.drawable.app_icon_pig_retro_01,
    ),
    Retro2(
        id = "pig_retro_02",
        label = "Retro 2",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigRetro02",
        preview = Res.drawable.app_icon_pig_retro_02,
    ),
    Retro3(
        id = "pig_retro_03",
        label = "Retro 3",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "PigRetro03",
        preview = Res.drawable.app_icon_pig_retro_03,
    ),
    /**
     * Sunset ids lack the pig_ prefix and padding, so each suffix is just the id with its first
     * letter capitalised: sunset1 becomes Sunset1.
     */
    Sunset1(
        id = "sunset1",
        label = "Sunset 1",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "Sunset1",
        preview = Res.drawable.app_icon_sunset1,
    ),
    Sunset2(
        id = "sunset2",
        label = "Sunset 2",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "Sunset2",
        preview = Res.drawable.app_icon_sunset2,
    ),
    /**
     * WoundClinic ids also lack the pig_ prefix but keep two-digit padding, giving WoundClinic01
     * through WoundClinic04.
     */
    WoundClinic1(
        id = "woundclinic_01",
        label = "Wound Clinic 1",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "WoundClinic01",
        preview = Res.drawable.app_icon_woundclinic_01,
    ),
    WoundClinic2(
        id = "woundclinic_02",
        label = "Wound Clinic 2",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "WoundClinic02",
        preview = Res.drawable.app_icon_woundclinic_02,
    ),
    WoundClinic3(
        id = "woundclinic_03",
        label = "Wound Clinic 3",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "WoundClinic03",
        preview = Res.drawable.app_icon_woundclinic_03,
    ),
    /**
     * WoundClinic4 is the last constant, so it has the highest ordinal (39) and ends the Submitted
     * run.
     */
    WoundClinic4(
        id = "woundclinic_04",
        label = "Wound Clinic 4",
        section = PigAppIconSection.Submitted,
        aliasSuffix = "WoundClinic04",
        preview = Res.drawable.app_icon_woundclinic_04,
    ),
}
