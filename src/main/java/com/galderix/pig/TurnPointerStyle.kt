/*
 * Seven pointer styles; private, so only code in this file can use them.
 */
package com.galderix.pig

private enum class TurnPointerStyle {
    Pencil,
    ClassicArrow,
    CheeseGrater,
    Rocket,
    Neon,
    Tech,
    Holiday,
}
