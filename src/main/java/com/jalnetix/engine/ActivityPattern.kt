package com.jalnetix.engine

/**
 * Lists seven activity pattern categories, two of them for absent or uncertain signal, each
 * carrying a human-readable label string.
 */
enum class ActivityPattern(val label: String) {
    SUSTAINED_ACTIVATION("Sustained Activation"),
    REPEATED_ACTIVATION("Repeated Movements"),
    REPEATED_AND_SUSTAINED("Repeated & Sustained"),
    CONTINUOUS_MOVEMENT("Continuous / Free Movement"),
    MIXED_ACTIVATION("Mixed Activation"),
    NO_RELIABLE_ACTIVATION("No Reliable Activation Detected"),
    SIGNAL_UNCERTAIN("Signal Uncertain")
}
