/*
 * Immutable signal-check snapshot; defaults mean still checking, not ready, no error, zero RMS.
 */
package com.jalnetix.ui.screens.neuroknee

data class SignalCheckState(
    val status: String = "Checking signal…",
    val isReady: Boolean = false,
    val hasError: Boolean = false,
    val rmsValue: Float = 0f
)
