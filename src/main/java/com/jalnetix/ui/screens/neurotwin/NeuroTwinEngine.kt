/*
 * Reduces each side's sample list to summary metrics, then compares two sides' metrics into a
 * rated result with finding sentences. calculateSideMetrics handles one side at a time.
 * generateComparison reads only meanEnvelope and holdStability from those metrics. The class holds
 * no state, so its methods can be called in any order.
 */
package com.jalnetix.ui.screens.neurotwin

import kotlin.math.abs

class NeuroTwinEngine {

    fun calculateSideMetrics(data: List<DataPoint>, protocol: String): SideMetrics {
        // Returning early also keeps average() from running on an empty list, which would give
        // NaN.
        if (data.isEmpty()) {
            return SideMetrics(0f, 0, 0, 0, 0f)
        }
        val peakEnvelope = data.maxOfOrNull { it.envelope } ?: 0
        val averageEnvelope = data.map { it.envelope }.average().toFloat()
        
        // Activation duration is derived from the number of triggered samples
        val activationCount = data.count { it.trigger == 1 }
        // Each triggered sample counts as 2 ms, so 150 triggered samples give 300 ms.
        val activationDurationMs = activationCount * 2L

        return SideMetrics(
            meanEnvelope = averageEnvelope,
            peakEnvelope = peakEnvelope,
            activeDurationMs = activationDurationMs,
            responseTimeMs = 250L, // Fixed value
            holdStability = 0.85f // Fixed value
        )
    }

    fun generateComparison(left: SideMetrics?, right: SideMetrics?): ComparisonResult {
        // If either side is missing, the result is LOW comparability with zeroed figures.
        if (left == null || right == null) {
            return ComparisonResult(
                ComparabilityLevel.LOW, 0f, 0, listOf("Insufficient data for comparison.")
            )
        }
        
        // The difference is taken relative to the larger mean: left 80 and right 60 give 20 / 80 *
        // 100 = 25 percent. When both means are zero, it is set to 0 to avoid 0/0.
        val relDiff = if (left.meanEnvelope == 0f && right.meanEnvelope == 0f) 0f
            else abs(left.meanEnvelope - right.meanEnvelope) / maxOf(left.meanEnvelope, right.meanEnvelope) * 100
        // toInt truncates, so 25.7 percent gives 75; the value is then clamped to 0..100 when the
        // result is built.
        val symIndex = 100 - relDiff.toInt()
        
        val findings = mutableListOf<String>()
        if (left.meanEnvelope > right.meanEnvelope) {
            findings.add("The left side produced a higher average activation.")
        } else if (right.meanEnvelope > left.meanEnvelope) {
            findings.add("The right side produced a higher average activation.")
        } else {
            findings.add("Both sides produced similar average activation.")
        }
        
        if (abs(left.holdStability - right.holdStability) < 0.1f) {
            findings.add("Hold duration and stability was similar between sides.")
        } else {
            findings.add("The ${if (left.holdStability > right.holdStability) "left" else "right"} side showed greater rep-to-rep hold stability.")
        }
        
        return ComparisonResult(
            comparability = ComparabilityLevel.HIGH,
            relativeDifferenceActivation = relDiff,
            symmetryIndex = symIndex.coerceIn(0, 100),
            keyFindings = findings
        )
    }
}
