/*
 * Holds the whole result of analysing one recorded session as a single immutable value. It covers
 * signal quality, activation episodes with their timing and envelope statistics, thresholds,
 * reference normalisation, comparison with an earlier session, and the report text and graph bins.
 * Every property has a default, so a bare constructor call gives a report that marks the signal as
 * uncertain, recommends a repeat and shows no activity. A value is changed through copy() with
 * named arguments.
 */
package com.jalnetix.engine

/**
 * The constructor does not check how fields relate. The episode counts are stored apart from
 * finalizedEpisodes, so whoever builds the value must keep them consistent. comparisonAnalysis may
 * be null whatever comparisonAvailable says, and previousMatchedSessionId stays -1 unless set.
 */
data class SessionAnalysis(
    val signalQuality: SignalQuality = SignalQuality.UNCERTAIN,
    val signalQualityReasons: List<String> = emptyList(),
    val sessionReliability: SessionReliability = SessionReliability.REPEAT_RECOMMENDED,
    val estimatedSampleCoverage: Float = 0f,
    val activityDetected: Boolean = false,
    val sessionPattern: ActivityPattern = ActivityPattern.SIGNAL_UNCERTAIN,
    val finalizedEpisodes: List<ActivationEpisode> = emptyList(),
    val activationEpisodes: Int = 0,
    val sustainedActivationEpisodes: Int = 0,
    val shortActivationEpisodes: Int = 0,
    val activeTimeSec: Float = 0f,
    val activePercent: Float = 0f,
    val longestActivationSec: Float = 0f,
    val medianActivationSec: Float = 0f,
    val averageActivationSec: Float = 0f,
    val meanEpisodeSec: Float = 0f,
    val medianRestSec: Float = 0f,
    val restReturnClassification: RestReturnClassification = RestReturnClassification.NOT_ASSESSABLE,
    val averageActiveEnvelope: Int = 0,
    val peakActiveEnvelope: Int = 0,
    val baselineValue: Int = 0,
    val activityThreshold: Int = 0,
    val releaseThreshold: Int = 0,
    val referenceAvailable: Boolean = false,
    val referenceValue: Int = 0,
    val normalizedAveragePercent: Int = 0,
    val normalizedPeakPercent: Int = 0,
    val relativeActivationBand: RelativeActivationBand = RelativeActivationBand.NOT_AVAILABLE,
    val targetExists: Boolean = false,
    val targetDefinition: String = "",
    val targetCompletion: String = "",
    val comparisonAvailable: Boolean = false,
    val comparisonValid: Boolean = false,
    val comparisonReasons: List<String> = emptyList(),
    val previousMatchedSessionId: Int = -1,
    val sessionTrend: SessionTrend = SessionTrend.NOT_COMPARABLE,
    val comparisonAnalysis: ComparisonAnalysis? = null,
    val warnings: List<String> = emptyList(),
    val keyFindings: List<ReportFinding> = emptyList(),
    val interpretationNarrative: String = "",
    val oneSentenceSummary: String = "",
    val whyThisMatters: String = "",
    val nextAction: String = "",
    val followUpGuidance: String = "",
    val technicalPeakEvents: Int = 0,
    val downsampledGraph: List<GraphBin> = emptyList(),
    val sessionStartedAt: Long = 0L,
    val sessionEndedAt: Long = 0L,
    val reportGeneratedAt: Long = 0L,
    val firmwareVersion: String = "1.0",
    val appVersion: String = "4.2.0",
    val analysisVersion: Int = 2,
    val reportVersion: Int = 2
)
