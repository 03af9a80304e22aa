package com.jalnetix.twinmotion

import com.google.mediapipe.tasks.vision.handlandmarker.HandLandmarkerResult
import com.jalnetix.ui.screens.neuromotion.HandAnalyzer
import com.jalnetix.ui.screens.neuromotion.HandPhase
import com.jalnetix.ui.screens.neuromotion.ReWritingResult
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.handtracking.HandTrackingStandIn

class HandAnalyzerTest {
    private val phases = mutableListOf<HandPhase>()
    private val contractions = mutableListOf<ReWritingResult>()
    private val warnings = mutableListOf<String>()
    private var microMovements = 0
    /**
     * Callbacks in order: phase, finished contraction, micro-movement, warning.
     */
    private val analyzer = HandAnalyzer({ _, phase -> phases += phase }, { contractions += it }, { microMovements++ }, { warnings += it })
    private var timeMs = 0L

    /** One camera frame of a hand closed by [closure] (0 open, 1 fist), or with no hand. */
    private fun frames(vararg closure: Float?) = closure.forEach { c ->
        analyzer.analyze(HandLandmarkerResult(listOfNotNull(c?.let { HandTrackingStandIn.handFrame(it) }), timeMs))
        // 66 ms between frames, about 15 frames a second.
        timeMs += 66
    }

    @Test
    fun phasesAreClassifiedFromTheLandmarks() {
        frames(0f, 0.5f, 1f, null)
        assertEquals(listOf(HandPhase.OPEN_PALM, HandPhase.TRANSITIONING, HandPhase.CLOSED_FIST, HandPhase.NO_HAND), phases)
    }

    @Test
    fun closingsBecomeContractionsOrMicroMovements() {
        frames(0f, 0.5f, 1f, 1f, 0.5f, 0f)
        // Six frames from open to fist and back span five 66 ms steps, 330 ms, with no reversals.
        assertEquals(ReWritingResult(true, 0, 5 * 66L), contractions.single())
        // Short of a fist: a micro-movement, not an attempt.
        frames(0.4f, 0f)
        assertEquals(1, microMovements)
        assertEquals(1, contractions.size)
        // Shaking back and forth on the way to the fist: an attempt that is not valid.
        frames(0.5f, 0.8f, 0.6f, 0.9f, 0.6f, 1f, 0f)
        assertEquals(ReWritingResult(false, 4, 14 * 66L), contractions.last())
    }

    @Test
    fun aHandOutOfViewIsWarnedOncePerAbsence() {
        frames(0f)
        // Forty frames with no hand, about 2.6 s, still give only one warning.
        frames(*arrayOfNulls(40))
        assertEquals(1, warnings.size)
        // One frame with a hand ends the absence, so the next run of empty frames warns again.
        frames(0f, null)
        frames(*arrayOfNulls(40))
        assertEquals(2, warnings.size)
    }
}
