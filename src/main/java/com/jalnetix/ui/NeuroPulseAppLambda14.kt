package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.jalnetix.ui.screens.neuroknee.NeuroKneeScreen

/**
 * Navigation destination body; the back stack entry is unused, so NeuroKneeScreen receives no
 * route arguments.
 */
internal object NeuroPulseAppLambda14 {
    val content: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        { NeuroKneeScreen() }
}
