/*
 * Holds each activation band's display label, declared from lowest to above the personal
 * reference, with NOT_AVAILABLE placed last outside that scale.
 */
package com.jalnetix.engine

/** Relative Activation Band labels. */
enum class RelativeActivationBand(val label: String) {
    VERY_LOW("VERY LOW"),
    LOW("LOW"),
    MODERATE("MODERATE"),
    MODERATE_HIGH("MODERATE-HIGH"),
    HIGH("HIGH / NEAR REFERENCE"),
    ABOVE_REFERENCE("ABOVE PERSONAL REFERENCE"),
    NOT_AVAILABLE("NOT AVAILABLE"),
}
