/*
 * Callback that publishes each hand landmark result and its phase into Compose state, then passes
 * the phase on to the fusion engine.
 */
package com.jalnetix.ui.screens.neuromotion

import androidx.compose.runtime.MutableState
import com.google.mediapipe.tasks.vision.handlandmarker.HandLandmarkerResult

class HandAnalyzerResultListener(
    private val fusionEngine: NeuroMotionFusionEngine,
    private val latestResult: MutableState<HandLandmarkerResult?>,
    private val currentPhase: MutableState<HandPhase>,
) : (HandLandmarkerResult?, HandPhase) -> Unit {
    override fun invoke(result: HandLandmarkerResult?, phase: HandPhase) {
        // A null result is stored too, replacing the previous one.
        latestResult.value = result
        currentPhase.value = phase
        fusionEngine.updateVisionPhase(phase)
    }
}
