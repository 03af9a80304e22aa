/*
 * Session counters and activation summary; every number defaults to zero, and the signal counts as
 * reliable until set otherwise.
 */
package com.jalnetix.ui.screens.neuromotion

data class FusionMetrics(
    val totalAttempts: Int = 0,
    val validRepetitions: Int = 0,
    val totalTremorsDetected: Int = 0,
    val totalMuscleBursts: Int = 0,
    val totalMicroMovements: Int = 0,
    val averageActivation: Float = 0f,
    val peakActivation: Float = 0f,
    val isSignalReliable: Boolean = true
)
