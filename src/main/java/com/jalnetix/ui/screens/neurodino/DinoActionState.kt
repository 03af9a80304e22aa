package com.jalnetix.ui.screens.neurodino

/**
 * Steps of one jump cycle, listed in the order a jump passes through them.
 */
enum class DinoActionState {
    RESTING,           // Dino on ground, waiting
    ACTIVATION_RISING, // Signal increasing
    JUMP_STARTED,      // Jump initiated
    AIRBORNE,          // Dino in air
    LANDING,           // Dino descending
    CONFIRMED_REST,    // Stabilized after jump
    READY_FOR_NEXT_JUMP // Ready to jump again
}
