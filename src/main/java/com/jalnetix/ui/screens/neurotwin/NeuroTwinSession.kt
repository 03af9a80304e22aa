package com.jalnetix.ui.screens.neurotwin

import java.util.UUID

/**
 * Mutable record of one two-sided session with a random UUID id; samples, per-side metrics and the
 * comparison start empty or null and are set later through var fields.
 */
data class NeuroTwinSession(
    val sessionId: String = UUID.randomUUID().toString(),
    val config: NeuroTwinSessionConfig,
    var firstSideData: List<DataPoint> = emptyList(),
    var secondSideData: List<DataPoint> = emptyList(),
    var firstSideMetrics: SideMetrics? = null,
    var secondSideMetrics: SideMetrics? = null,
    var comparisonResult: ComparisonResult? = null
)
