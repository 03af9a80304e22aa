package com.jalnetix.ui.screens.neurodino

/**
 * Mutable fields let calibration update the reference and noise floor in place; defaults apply
 * before any calibration runs.
 */
data class CalibrationData(
    var comfortableSessionReference: Float = 0.5f,  // Default reference
    var noiseFloor: Float = 0.0f                    // Default noise floor
)
