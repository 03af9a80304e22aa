/*
 * Room row for one NeuroMotion session; the default id 0 lets Room generate the key, and timestamp
 * sets listing order.
 */
package com.jalnetix.ui.screens.neuromotion

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "neuromotion_sessions")
data class NeuroMotionSessionEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val timestamp: Long,
    val exerciseName: String,
    val totalAttempts: Int,
    val validRepetitions: Int,
    val peakActivation: Float,
    val estimatedCalories: String,
    val niaSummary: String
)
