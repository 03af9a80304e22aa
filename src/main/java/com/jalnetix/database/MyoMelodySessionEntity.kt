/*
 * Defines the Room table myomelody_sessions, where each row records one session: patient and
 * recording settings, start and end times, sampled series stored as JSON text, computed summary
 * figures and an optional report file path.
 */
package com.jalnetix.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room assigns the key on insert because id defaults to 0 with autoGenerate set; pdfReportPath is
 * the only nullable column.
 */
@Entity(tableName = "myomelody_sessions")
data class MyoMelodySessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val patientName: String,
    val patientId: String,
    val muscle: String,
    val side: String,
    val soundMode: String,
    val sensitivity: String,
    val startTime: Long,
    val endTime: Long,
    val sampleRate: Int,
    val rawDataJson: String,
    val envelopeDataJson: String,
    val triggerDataJson: String,
    val swaraDataJson: String,
    val frequencyDataJson: String,
    val volumeDataJson: String,
    val averageActivity: Float,
    val peakActivity: Float,
    val activeTimePercentage: Float,
    val restTimePercentage: Float,
    val activationBurstCount: Int,
    val dominantSwara: String,
    val signalQualityStatus: String,
    val niaObservations: String,
    val pdfReportPath: String?
)
