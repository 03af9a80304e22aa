/*
 * Defines the Room row for the sessions table: one recorded session per row, holding patient
 * details, the muscle and side it covered, signal statistics such as peak and average envelope,
 * and derived analysis results.
 */
package com.jalnetix.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With autoGenerate, an id of 0 tells Room to assign a new key on insert. Every field from
 * sessionPattern onward has a default, so a row can be built without them. intendedMuscle is the
 * only nullable field.
 */
@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val patientName: String,
    val patientId: String,
    val age: String,
    val gender: String,
    val muscle: String,
    val side: String,
    val startTime: Long,
    val durationSeconds: Int,
    val peakEnvelope: Int,
    val averageEnvelope: Int,
    val activeTimeMs: Long,
    val validActivationCount: Int,
    val signalQuality: String,
    val sessionPattern: String = "UNCERTAIN",
    val longestHoldSec: Float = 0f,
    val medianActivationSec: Float = 0f,
    val medianRestSec: Float = 0f,
    val referenceMethod: String = "NONE",
    val referenceActivity: Int = 0,
    val normalizedAveragePercent: Int = 0,
    val targetExists: Boolean = false,
    val targetCompletion: String = "",
    val analysisVersion: Int = 1,
    val reportVersion: Int = 1,
    val comparisonValid: Boolean = false,
    val sessionTrend: String = "NOT COMPARABLE",
    val bodyRegion: String = "",
    val subRegion: String = "",
    val muscleGroup: String = "",
    val intendedMuscle: String? = null,
    val exerciseName: String = "",
    val exerciseMode: String = "",
    val placementProtocolId: String = ""
)
