package com.jalnetix.engine

/**
 * Results of comparing current session with the previous one.
 * Includes both comparison deltas and historical trend context.
 *
 * TIME-DOMAIN DELTAS (literal differences vs. previous session):
 * - Shows raw change in each metric (+X or -X)
 *
 * HISTORICAL TREND CONTEXT (trajectory vs. established baseline):
 * - Support level and a narrative describing the state relative to the baseline
 * - Defaults to unavailable with an empty narrative
 */
data class ComparisonAnalysis(
    // === Previous Session Context ===
    val previousSessionId: Int,
    val previousSessionTimestamp: Long,
    val isValid: Boolean,
    val reasons: List<String>,

    // === Time Domain Deltas (literal differences) ===
    val prevActiveTimeSec: Float,
    val activeTimeChangeSec: Float,          // +X or -X seconds

    val prevActivePercent: Float,
    val activePercentChange: Float,          // +X or -X

    val prevActivationEpisodes: Int,
    val activationEpisodesChange: Int,       // +X or -X

    val prevSustainedEpisodes: Int,
    val sustainedEpisodesChange: Int,        // +X or -X

    val prevLongestActivationSec: Float,
    val longestActivationChangeSec: Float,   // +X or -X

    val prevAvgRelativePercent: Int,
    val avgRelativePercentChange: Int,       // +X or -X

    val prevSignalQuality: SignalQuality,

    // === Inference ===
    val sessionTrend: SessionTrend,

    // === Historical Context (Embedded Trend) ===
    val historicalTrendAvailable: Boolean = false,
    val trendSupport: TrendSupport = TrendSupport.EARLY,
    val trendNarrative: String = ""  // Where the state is vs baseline
)
