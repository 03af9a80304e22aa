/*
 * Enumerates the training screen's stages, from game selection to session results.
 */
package com.jalnetix.ui.screens

enum class TrainScreenState {
    GAME_SELECTION,
    MUSCLE_SELECTION,
    DEVICE_CONNECTION,
    SIGNAL_READINESS,
    PERSONAL_CALIBRATION,
    LIVE_GAME,
    SESSION_RESULTS
}
