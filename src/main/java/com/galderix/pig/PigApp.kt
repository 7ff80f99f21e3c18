package com.galderix.pig

import androidx.compose.runtime.Composable

@Composable
internal fun PigApp(buildInfo: PigBuildInfo, openToThemes: Boolean) {
}
