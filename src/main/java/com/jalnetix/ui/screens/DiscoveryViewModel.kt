/*
 * Exposes whether the onboarding tour has been seen as a StateFlow, and persists the seen flag
 * through DiscoveryPreferences.
 */
package com.jalnetix.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnetix.data.local.DiscoveryPreferences

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class DiscoveryViewModel @Inject constructor(
    private val discoveryPreferences: DiscoveryPreferences
) : ViewModel() {

    /**
     * The flow starts as true, so the tour stays hidden until the stored value arrives, and it
     * keeps collecting for 5 seconds after the last subscriber leaves.
     */
    val hasSeenTour: StateFlow<Boolean> =
        discoveryPreferences.hasSeenTour.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = true
        )

    fun markTourAsSeen() {
        viewModelScope.launch {
            discoveryPreferences.markTourAsSeen()
        }
    }
}
