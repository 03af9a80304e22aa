/*
 * Turns a route string into navigation, marking the discovery tour as seen first.
 */
package com.jalnetix.ui

import androidx.navigation.NavHostController

import com.jalnetix.ui.screens.DiscoveryViewModel

internal class MainContentNavigate(
    private val discoveryViewModel: DiscoveryViewModel,
    private val navController: NavHostController,
) : (String) -> Unit {
    /**
     * Marking runs before navigate, so any navigation through this callback also marks the tour
     * seen.
     */
    override fun invoke(route: String) { discoveryViewModel.markTourAsSeen(); navController.navigate(route) }
}
