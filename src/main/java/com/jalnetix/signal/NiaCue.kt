package com.jalnetix.signal

/**
 * NeuroKneeProtocol — NIA-inspired Quadriceps MyoMelody / Knee Rehab Prototype
 */

data class NiaCue(
    val phase: ProtocolPhase,
    val extensionText: String,
    val flexionText: String,
    val delayFromPhaseStartMs: Long = 0L,
)
