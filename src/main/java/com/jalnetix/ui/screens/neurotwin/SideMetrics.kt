/*
 * Groups five measurements for one side: envelope mean and peak, durations, and hold stability.
 */
package com.jalnetix.ui.screens.neurotwin

data class SideMetrics(
    val meanEnvelope: Float,
    val peakEnvelope: Int,
    val activeDurationMs: Long,
    val responseTimeMs: Long,
    val holdStability: Float
)
