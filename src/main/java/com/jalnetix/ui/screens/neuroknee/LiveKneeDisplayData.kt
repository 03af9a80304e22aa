/*
 * Holds one snapshot of live knee signal values for the display.
 */
package com.jalnetix.ui.screens.neuroknee

import com.jalnetix.signal.ActivationState
import com.jalnetix.signal.ProtocolPhase

/**
 * Defaults are empty windows and a zero threshold and time; the generated equals compares the
 * FloatArray fields by reference, not by content.
 */
data class LiveKneeDisplayData(
    val centeredWindow: FloatArray = FloatArray(0),
    val envelopeWindow: FloatArray = FloatArray(0),
    val sessionThreshold: Float = 0f,
    val currentPhase: ProtocolPhase = ProtocolPhase.RESTING_BASELINE,
    val elapsedSeconds: Int = 0,
    val activationState: ActivationState = ActivationState.RESTING
)
