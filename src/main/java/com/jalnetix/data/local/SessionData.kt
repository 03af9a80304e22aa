/*
 * Defines the Room table "sessions", where each row is one recording tied to a patient through
 * patientId, which is a plain column with no declared foreign key. Each row holds scalar summaries
 * of the recording: burst counts and timing, envelope statistics, and activation per third with a
 * trend slope. Three text columns carry lists stored as JSON.
 */
package com.jalnetix.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * sessionId defaults to 0, so Room assigns a new key on insert. The timestamp is taken when the
 * object is built, not when it is saved. The JSON columns default to "[]", an empty list.
 */
@Entity(tableName = "sessions")
data class SessionData(
    @PrimaryKey(autoGenerate = true) val sessionId: Int = 0,
    val patientId: Int,
    val timestamp: Long = System.currentTimeMillis(),
    val muscleName: String = "Right Biceps Brachii",
    val testedSide: String = "Right",
    val exerciseName: String = "Isometic Contraction",
    val sessionDurationSeconds: Int = 60,
    val signalQualityScore: Int = 95,
    val validSampleCount: Int = 60000,
    val firmwareThreshold: Float = 25.0f,
    val validActivationBurstCount: Int = 12,
    val rejectedEventCount: Int = 2,
    val burstsPerMinute: Float = 12.0f,
    val activeDurationSeconds: Float = 35.5f,
    val restDurationSeconds: Float = 24.5f,
    val activeTimePercentage: Float = 59.2f,
    val meanActiveEnvelope: Float = 120.5f,
    val medianActiveEnvelope: Float = 115.0f,
    val percentile95Activation: Float = 180.2f,
    val rmsActivation: Float = 135.4f,
    val integratedActivation: Float = 7500.0f,
    val meanBurstPeak: Float = 160.0f,
    val bestBurstPeak: Float = 195.5f,
    val meanBurstDuration: Float = 2.8f,
    val longestActivationHold: Float = 4.5f,
    val burstConsistencyPercent: Float = 88.0f,
    val firstThirdActivation: Float = 130.0f,
    val middleThirdActivation: Float = 120.0f,
    val finalThirdActivation: Float = 105.0f,
    val activationTrendSlope: Float = -2.5f,
    val downsampledTimelineJson: String = "[]", // serialized list of envelope value floats
    val individualBurstPeaksJson: String = "[]", // serialized list of float peaks
    val individualBurstDurationsJson: String = "[]" // serialized list of float duration seconds
)
