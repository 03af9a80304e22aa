/*
 * Stages of CalibrationManager; FAILED covers missing samples and noisy rest.
 */
package com.jalnetix.ui.screens.neuromotion

enum class CalibrationPhase {
    NOT_STARTED,
    REST,
    EFFORT,
    COMPLETED,
    FAILED
}
