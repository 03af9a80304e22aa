package com.jalnetix.signal

/**
 * Target muscle of a NeuroKnee session, listed in setup under the movement it is tested with.
 */
enum class KneeMuscle(val displayName: String, val testMode: KneeTestMode) {
    /**
     * testMode decides which movement the muscle is listed under.
     */
    RECTUS_FEMORIS("Rectus Femoris", KneeTestMode.EXTENSION),
    BICEPS_FEMORIS("Biceps Femoris", KneeTestMode.FLEXION)
}
