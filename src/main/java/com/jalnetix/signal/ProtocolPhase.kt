/*
 * Splits a 60-second session into seven back-to-back phases, each with a start and end second and
 * a movement-or-rest flag.
 */
package com.jalnetix.signal

/**
 * NeuroKneeProtocol — NIA-inspired Quadriceps MyoMelody / Knee Rehab Prototype
 */

// ─────────────────────────────────────────────────────────────────────────────
//  PROTOCOL PHASES
// ─────────────────────────────────────────────────────────────────────────────

enum class ProtocolPhase(
    val label: String,
    val startSec: Int,
    val endSec: Int,
    val isMovement: Boolean,
) {
    /**
     * Each phase ends where the next starts, so every second from 0 to 59 falls in exactly one
     * phase.
     */
    RESTING_BASELINE (
        label      = "Resting Baseline",
        startSec   = 0,  endSec = 6,  isMovement = false
    ),
    SLOW_MOVEMENT    (
        label      = "Slow Controlled Movement",
        startSec   = 6,  endSec = 18, isMovement = true
    ),
    REST_1           (
        label      = "Rest",
        startSec   = 18, endSec = 23, isMovement = false
    ),
    MODERATE_MOVEMENT(
        label      = "Moderate Movement",
        startSec   = 23, endSec = 35, isMovement = true
    ),
    REST_2           (
        label      = "Rest",
        startSec   = 35, endSec = 40, isMovement = false
    ),
    QUICKER_MOVEMENT (
        label      = "Quicker Controlled Movement",
        startSec   = 40, endSec = 52, isMovement = true
    ),
    FINAL_REST       (
        label      = "Final Return to Rest",
        startSec   = 52, endSec = 60, isMovement = false
    );

    /**
     * Whole seconds in the phase, e.g. SLOW_MOVEMENT gives 18 - 6 = 12.
     */
    val durationSec: Int get() = endSec - startSec

    companion object {
        /**
         * Start is inclusive and end exclusive, so second 18 maps to REST_1; negative seconds or
         * 60 and beyond match nothing and fall back to FINAL_REST.
         */
        fun atSecond(sec: Int): ProtocolPhase =
            entries.firstOrNull { sec >= it.startSec && sec < it.endSec }
                ?: FINAL_REST
    }
}
