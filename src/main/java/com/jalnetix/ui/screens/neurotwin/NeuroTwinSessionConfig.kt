/*
 * Immutable session settings; calling with no arguments gives Biceps, Guided Repetitions, Left
 * first, 60 seconds.
 */
package com.jalnetix.ui.screens.neurotwin

data class NeuroTwinSessionConfig(
    val muscle: String = "Biceps",
    val protocol: String = "Guided Repetitions",
    val firstSide: String = "Left",
    val durationSeconds: Int = 60
)
