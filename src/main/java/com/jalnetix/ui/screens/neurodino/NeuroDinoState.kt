package com.jalnetix.ui.screens.neurodino

/**
 * Screen phases, from device connection through calibration to play and game over.
 */
enum class NeuroDinoState {
    DEVICE_OFFLINE,    // Device is offline
    CONNECTING,        // Connecting to device
    CALIBRATING,       // Calibration in progress
    READY,             // Ready to start
    PLAYING,           // Game in progress
    PAUSED,           // Game paused
    GAME_OVER         // Game over
}
