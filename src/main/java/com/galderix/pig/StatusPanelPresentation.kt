/*
 * Two presentations, Inline or Sidebar, visible only inside this module.
 */
package com.galderix.pig

internal enum class StatusPanelPresentation {
    Inline,
    Sidebar,
}
