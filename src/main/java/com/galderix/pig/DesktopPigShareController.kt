/*
 * Shares text on desktop by copying it to the system clipboard.
 */
package com.galderix.pig

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

private class DesktopPigShareController : PigShareController {
    override fun share(text: String) {
        // A null owner means no callback when another program later replaces the clipboard
        // contents.
        Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(text), null)
    }
}

@Composable
fun rememberPigShareController(): PigShareController = remember { DesktopPigShareController() }
