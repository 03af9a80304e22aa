package com.jalnetix.database.neuroknee

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Room entity for a stored NeuroKnee session. */
@Entity(tableName = "neuroknee_session")
data class NeuroKneeSessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val patientId: String = "",
    val patientName: String = "",
    val testMode: String = "",
    val muscle: String = "",
    val side: String = "",
    val createdAt: Long = System.currentTimeMillis(),
    val sessionDurationMs: Long = 60_000L,
    // Session params
    val validRecordingMs: Long = 0L,
    val usablePercentage: Float = 0f,
    val signalReliability: String = "",
    // Summary metrics
    val validActivationCount: Int = 0,
    val totalActiveMs: Long = 0L,
    val activeTimePercentage: Float = 0f,
    val avgActivationDurationMs: Long = 0L,
    val avgCueToActivationMs: Long = 0L,
    val avgReturnToRestMs: Long = 0L,
    val mostConsistentPhase: String = "",
    val highestActivityPhase: String = "",
    val activationConsistencyPct: Int = 0,
    val peakEnvelopeVariability: String = "",
    // Signal quality
    val meanEnvelope: Float = 0f,
    val peakEnvelope: Int = 0,
    // NIA
    val niaSummary: String = "",
    val keyFindings: String = "",
    // File paths
    val pdfPath: String? = null,
    val reportId: Int? = null,
    val sessionBinPath: String? = null
)
