/*
 * Builds the fixed catalogue of bundled background images, each a PigBackground pairing a string
 * key, a human-readable name, a BackgroundFolder group and a generated drawable resource from Res.
 * The entries come in three runs, Paper, Outside and Artwork, so anything that shows the list in
 * its given order sees the folders grouped that way. Nothing here holds state, and the whole
 * catalogue is written out by hand in one function.
 */
package com.galderix.pig

import pig.ui.generated.resources.Res
import pig.ui.generated.resources.bg_art_black
import pig.ui.generated.resources.bg_art_painting_white
import pig.ui.generated.resources.bg_art_red
import pig.ui.generated.resources.bg_art_wound_2
import pig.ui.generated.resources.bg_art_wound_3
import pig.ui.generated.resources.bg_art_wound_4
import pig.ui.generated.resources.bg_outside_clouds
import pig.ui.generated.resources.bg_outside_clouds_1
import pig.ui.generated.resources.bg_outside_clouds_2
import pig.ui.generated.resources.bg_outside_concrete
import pig.ui.generated.resources.bg_outside_grass
import pig.ui.generated.resources.bg_outside_sky_blue
import pig.ui.generated.resources.bg_paper_blue
import pig.ui.generated.resources.bg_paper_brown
import pig.ui.generated.resources.bg_paper_card_stock
import pig.ui.generated.resources.bg_paper_cardboard
import pig.ui.generated.resources.bg_paper_college_ruled
import pig.ui.generated.resources.bg_paper_graph
import pig.ui.generated.resources.bg_paper_green
import pig.ui.generated.resources.bg_paper_pink
import pig.ui.generated.resources.bg_paper_school_notebook_lined

/**
 * Returns 21 entries, 9 Paper, 6 Outside and 6 Artwork, in the order written. Each key string is
 * the drawable's resource name with the leading bg_ dropped, for example
 * bg_paper_school_notebook_lined gives paper_school_notebook_lined, so a new background keeps that
 * pattern by adding both an import and an entry. Because listOf runs on each call, callers get a
 * new list every time.
 */
fun preMadeBackgrounds(): List<PigBackground> {
    // Keys are distinct across all entries. In the Artwork run the wound resources get plain
    // numbered names (Artwork 2, 3, 4) while their keys keep the resource wording, so the key, not
    // the name, is what ties an entry to its image.
    return listOf(
        // Paper (9)
        PigBackground("paper_cardboard",       "Cardboard",           BackgroundFolder.Paper,   Res.drawable.bg_paper_cardboard),
        PigBackground("paper_blue",            "Blue Paper",          BackgroundFolder.Paper,   Res.drawable.bg_paper_blue),
        PigBackground("paper_brown",           "Brown Paper",         BackgroundFolder.Paper,   Res.drawable.bg_paper_brown),
        PigBackground("paper_green",           "Green Paper",         BackgroundFolder.Paper,   Res.drawable.bg_paper_green),
        PigBackground("paper_pink",            "Pink Paper",          BackgroundFolder.Paper,   Res.drawable.bg_paper_pink),
        PigBackground("paper_school_notebook_lined", "School Notebook", BackgroundFolder.Paper,  Res.drawable.bg_paper_school_notebook_lined),
        PigBackground("paper_graph",           "Graph Paper",         BackgroundFolder.Paper,   Res.drawable.bg_paper_graph),
        PigBackground("paper_card_stock",      "Card Stock",          BackgroundFolder.Paper,   Res.drawable.bg_paper_card_stock),
        PigBackground("paper_college_ruled",   "College Ruled",       BackgroundFolder.Paper,   Res.drawable.bg_paper_college_ruled),

        // Outside (6)
        PigBackground("outside_clouds",        "Clouds",              BackgroundFolder.Outside, Res.drawable.bg_outside_clouds),
        PigBackground("outside_clouds_1",      "Clouds 1",            BackgroundFolder.Outside, Res.drawable.bg_outside_clouds_1),
        PigBackground("outside_clouds_2",      "Clouds 2",            BackgroundFolder.Outside, Res.drawable.bg_outside_clouds_2),
        PigBackground("outside_concrete",      "Concrete",            BackgroundFolder.Outside, Res.drawable.bg_outside_concrete),
        PigBackground("outside_grass",         "Grass",               BackgroundFolder.Outside, Res.drawable.bg_outside_grass),
        PigBackground("outside_sky_blue",      "Blue Sky",            BackgroundFolder.Outside, Res.drawable.bg_outside_sky_blue),

        // Artwork (6)
        PigBackground("art_red",               "Red Artwork",         BackgroundFolder.Artwork, Res.drawable.bg_art_red),
        PigBackground("art_black",             "Black Artwork",       BackgroundFolder.Artwork, Res.drawable.bg_art_black),
        PigBackground("art_wound_2",           "Artwork 2",           BackgroundFolder.Artwork, Res.drawable.bg_art_wound_2),
        PigBackground("art_wound_3",           "Artwork 3",           BackgroundFolder.Artwork, Res.drawable.bg_art_wound_3),
        PigBackground("art_wound_4",           "Artwork 4",           BackgroundFolder.Artwork, Res.drawable.bg_art_wound_4),
        PigBackground("art_painting_white",    "White Painting",      BackgroundFolder.Artwork, Res.drawable.bg_art_painting_white),
    )
}
