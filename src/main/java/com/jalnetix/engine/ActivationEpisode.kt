package com.jalnetix.engine

/**
 * Records one activation span as indices and seconds, plus its duration and peak and average
 * envelope.
 */
data class ActivationEpisode(
    val startIndex: Int,
    val endIndex: Int,
    val startTimeSec: Float,
    val endTimeSec: Float,
    val durationSec: Float,
    val peakEnvelope: Int,
    val avgEnvelope: Int
)
