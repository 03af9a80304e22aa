package com.jalnetix.signal

/**
 * NeuroKneeProtocol — NIA-inspired Quadriceps MyoMelody / Knee Rehab Prototype
 */

val ALL_NIA_CUES: List<NiaCue> = listOf(
    NiaCue(
        phase         = ProtocolPhase.RESTING_BASELINE,
        extensionText = "Keep your leg relaxed and still while I check the resting muscle signal.",
        flexionText   = "Keep your leg relaxed and still while I check the resting muscle signal.",
    ),
    NiaCue(
        phase         = ProtocolPhase.SLOW_MOVEMENT,
        extensionText = "Begin slow, controlled knee extensions. Straighten your lower leg smoothly, then return slowly.",
        flexionText   = "Begin slow, controlled knee flexions. Bend your knee smoothly, then return slowly.",
    ),
    NiaCue(
        phase         = ProtocolPhase.REST_1,
        extensionText = "Stop the movement and relax your leg completely.",
        flexionText   = "Stop the movement and relax your leg completely.",
    ),
    NiaCue(
        phase         = ProtocolPhase.MODERATE_MOVEMENT,
        extensionText = "Begin again at a comfortable moderate rhythm. Keep every movement controlled.",
        flexionText   = "Begin again at a comfortable moderate rhythm. Keep every movement controlled.",
    ),
    NiaCue(
        phase         = ProtocolPhase.REST_2,
        extensionText = "Stop and allow the muscle to relax.",
        flexionText   = "Stop and allow the muscle to relax.",
    ),
    NiaCue(
        phase         = ProtocolPhase.QUICKER_MOVEMENT,
        extensionText = "Now use a slightly quicker but controlled rhythm. Do not jerk or force your knee.",
        flexionText   = "Now use a slightly quicker but controlled rhythm. Do not jerk or force your knee.",
    ),
    NiaCue(
        phase         = ProtocolPhase.FINAL_REST,
        extensionText = "Stop the movement and relax your leg. The session is almost complete.",
        flexionText   = "Stop the movement and relax your leg. The session is almost complete.",
    ),
)
