/*
 * Adapts DiscoveryViewModel's markTourAsSeen call into a plain no-argument callback function.
 */
package com.jalnetix.ui

import com.jalnetix.ui.screens.DiscoveryViewModel

internal class MainContentMarkTourSeen(private val discoveryViewModel: DiscoveryViewModel) : () -> Unit { override fun invoke() { discoveryViewModel.markTourAsSeen() } }
