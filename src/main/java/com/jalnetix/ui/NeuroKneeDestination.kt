package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.jalnetix.ui.screens.neuroknee.NeuroKneeScreen

/**
 * Navigation destination body; the back stack entry is unused, so NeuroKneeScreen receives no
 * route arguments. The hardware lock's Connect opens Connect Device.
 */
internal object NeuroKneeDestination {
    /**
     * Each call returns a new lambda holding navController. Connect navigates without
     * launchSingleTop, so every tap pushes another Connect Device entry.
     */
    fun content(navController: NavHostController): @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
        { NeuroKneeScreen(onConnect = { navController.navigate(Screen.ConnectDevice.route) }) }
}
