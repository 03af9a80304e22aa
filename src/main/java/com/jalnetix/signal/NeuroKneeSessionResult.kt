package com.jalnetix.signal

// ---------------------------------------------------------------------------
// Session result — metrics computed for a recorded session
// ---------------------------------------------------------------------------

data class NeuroKneeSessionResult(
    // 1. Stream quality
    val totalRecordedMs: Long,
    val validRecordingMs: Long,
    val usablePercentage: Float,
    val signalReliabilityLabel: String,
    val possibleArtefactIntervals: Int,
    val possibleStreamInterruptions: Int,

    // 2. Global activation
    val validActivationCount: Int,
    val totalActiveMs: Long,
    val activeTimePercentage: Float,
    val avgActivationDurationMs: Long,
    val medianActivationDurationMs: Long,
    val longestActivationMs: Long,
    val shortestActivationMs: Long,
    val meanEnvelope: Float,
    val medianEnvelope: Float,
    val peakEnvelope: Int,
    val integratedEnvelopeArea: Long,
    val highestActivityPhase: String,

    // 3. Voluntary regulation
    val avgCueToActivationMs: Long?,
    val fastestCueResponseMs: Long?,
    val slowestCueResponseMs: Long?,
    val missedCueCount: Int,
    val cueAdherence: String,
    val avgReturnToRestMs: Long?,
    val completeRelaxationCount: Int,
    val incompleteRelaxationCount: Int,

    // 4. Phase breakdown
    val phaseMetrics: List<PhaseMetrics>,
    val mostConsistentPhase: String,
    val activationDurationConsistencyPct: Int,
    val peakEnvelopeVariabilityLabel: String,

    // 5. Unexpected activity + final return to rest
    val unexpectedRestActivityCount: Int,
    val finalReturnToRestMs: Long?,
    val finalResidualActivity: Float,

    // NIA summary
    val niaSummary: String,

    // Key findings
    val keyFindings: List<String>,
)
