/*
 * Holds a session's summary counts and durations in milliseconds, all defaulting to zero.
 */
package com.jalnetix.ui.screens

data class SessionResultData(
    val attempts: Int = 0,
    val validReps: Int = 0,
    val targetAchievements: Int = 0,
    val averageHoldDurationMs: Long = 0L,
    val longestHoldMs: Long = 0L,
    val avgRelaxationMs: Long = 0L
)
