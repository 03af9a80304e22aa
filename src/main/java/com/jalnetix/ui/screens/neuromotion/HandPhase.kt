package com.jalnetix.ui.screens.neuromotion

/**
 * What the hand analyzer sees in a camera frame.
 */
enum class HandPhase {
    OPEN_PALM,
    CLOSED_FIST,
    TRANSITIONING,
    NO_HAND
}
