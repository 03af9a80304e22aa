package com.jalnetix.signal

/**
 * Leg tested in a NeuroKnee session; the name is shown as the setup button label.
 */
enum class KneeSide { LEFT, RIGHT }
