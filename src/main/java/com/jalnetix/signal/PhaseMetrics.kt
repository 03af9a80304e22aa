/*
 * Per-phase summary of envelope mean, peak, activation count and active time.
 */
package com.jalnetix.signal

data class PhaseMetrics(
    val phase: ProtocolPhase,
    val meanEnvelope: Float,
    val peakEnvelope: Int,
    val activationCount: Int,
    val totalActiveDurationMs: Long,
)
