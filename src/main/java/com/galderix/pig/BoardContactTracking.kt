/*
 * Turns a single-finger press and release on the board into an edge callback. The down position
 * starts the session, and the release position goes to the session, whose result picks the
 * horizontal or vertical callback.
 */
package com.galderix.pig

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.trackBoardContact(
    session: BoardContactSession,
    onHorizontalEdge: (row: Int, col: Int) -> Unit,
    onVerticalEdge: (row: Int, col: Int) -> Unit,
) {
    val down = awaitFirstDown()
    session.begin(down.position.x, down.position.y)
    try {
        while (true) {
            val event = awaitPointerEvent()
            // If the tracked pointer no longer appears in the event, the gesture ends with no
            // callback.
            val contact = event.changes.firstOrNull { it.id == down.id } ?: break
            // A consumed contact or a second pressed pointer aborts the gesture.
            if (contact.isConsumed || event.changes.any { it.id != down.id && it.pressed }) break
            if (!contact.pressed) {
                val move = session.finish(contact.position.x, contact.position.y)
                // A null result means the release did not resolve to an edge, so neither callback
                // runs.
                if (move != null) {
                    if (move.isHorizontal) {
                        onHorizontalEdge(move.row, move.col)
                    } else {
                        onVerticalEdge(move.row, move.col)
                    }
                }
                break
            }
            // Each in-progress change is consumed so that this gesture is treated as having
            // handled it.
            contact.consume()
        }
    } finally {
        // This runs on every exit (release, abort or coroutine cancellation), so the session is
        // reset even after finish.
        session.cancel()
    }
}
