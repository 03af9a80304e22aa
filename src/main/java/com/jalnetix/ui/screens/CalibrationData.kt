/*
 * Holds five float calibration levels; every field has a default, so CalibrationData() needs no
 * arguments.
 */
package com.jalnetix.ui.screens

data class CalibrationData(
    val restEnvelope: Float = 5f,
    val activeEnvelope: Float = 30f,
    val targetEnvelope: Float = 21f,
    val relaxationThreshold: Float = 10f,
    val upperBoundary: Float = 50f
)
