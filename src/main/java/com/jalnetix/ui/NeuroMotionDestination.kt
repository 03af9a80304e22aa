/*
 * Supplies the destination body for NeuroMotionScreen. It ignores the back stack entry, so the
 * screen receives no route arguments.
 */
package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.jalnetix.ui.screens.neuromotion.NeuroMotionScreen

internal object NeuroMotionDestination {
    val content: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        { NeuroMotionScreen() }
}
