/*
 * Supplies the destination body that shows NeuroTwinScreen. The back stack entry is ignored, so no
 * arguments reach it.
 */
package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.jalnetix.ui.screens.neurotwin.NeuroTwinScreen

internal object NeuroTwinDestination {
    val content: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        { NeuroTwinScreen() }
}
