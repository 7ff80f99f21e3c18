/*
 * Single-method callback that hands text off to be shared.
 */
package com.galderix.pig

fun interface PigShareController {
    fun share(text: String)
}
