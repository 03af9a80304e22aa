/*
 * Enumerates the stages of one repetition: signal and rest checks, activation, reaching and
 * holding the target, relaxation, recovery, and invalid attempts.
 */
package com.jalnetix.ui.screens

enum class RepState {
    WAITING_FOR_SIGNAL,
    WAITING_FOR_REST,
    REST_CONFIRMED,
    READY_COUNTDOWN,
    WAITING_FOR_ACTIVITY,
    MUSCLE_ACTIVE,
    APPROACHING_TARGET,
    TARGET_REACHED,
    HOLDING,
    HOLD_COMPLETE,
    WAITING_FOR_RELAXATION,
    POST_REST_CONFIRMED,
    REP_COMPLETE,
    RECOVERY,
    NEXT_REP,
    INVALID_ATTEMPT
}
