package com.jalnetix.signal

/**
 * Knee movement tested in a NeuroKnee session; the name is shown as the setup button label.
 */
enum class KneeTestMode { EXTENSION, FLEXION }
