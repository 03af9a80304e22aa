/*
 * Holds live knee metrics as display values, mostly as preformatted text.
 */
package com.jalnetix.ui.screens.neuroknee

/**
 * Defaults are zeros and placeholder strings.
 */
data class LiveKneeMetrics(
    val relativeActivity: Float = 0f,
    val activationCount: Int = 0,
    val signalReliability: String = "Checking...",
    val returnToRest: String = "—",
    val muscleState: String = "Resting",
    val cadenceMatch: String = "—"
)
