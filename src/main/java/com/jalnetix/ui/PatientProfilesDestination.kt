/*
 * Provides the destination body for PatientProfilesScreen. Neither the back stack entry nor the
 * animation scope is used, and no arguments are passed.
 */
package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.jalnetix.ui.screens.PatientProfilesScreen

internal object PatientProfilesDestination {
    val content: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        { PatientProfilesScreen() }
}
