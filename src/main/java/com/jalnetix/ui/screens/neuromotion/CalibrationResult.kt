/*
 * Values from completeCalibration; readings above restingBaseline are divided by
 * sessionNormalizationScale and multiplied by 100.
 */
package com.jalnetix.ui.screens.neuromotion

data class CalibrationResult(
    val restingBaseline: Float,
    val restingNoiseBand: Float,
    val personalActivityThreshold: Float,
    val comfortableActivationReference: Float,
    val sessionNormalizationScale: Float,
    val isReliable: Boolean
)
