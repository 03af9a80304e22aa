/*
 * Provides the destination body for StoreScreen. It discards the back stack entry, so the screen
 * takes no route arguments.
 */
package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.jalnetix.ui.screens.StoreScreen

internal object StoreDestination {
    val content: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        { StoreScreen() }
}
