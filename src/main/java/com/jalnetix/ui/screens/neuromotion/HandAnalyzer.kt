package com.jalnetix.ui.screens.neuromotion

import com.google.mediapipe.tasks.components.containers.NormalizedLandmark
import com.google.mediapipe.tasks.vision.handlandmarker.HandLandmarkerResult
import kotlin.math.abs
import kotlin.math.hypot

/**
 * Turns hand-landmark frames into hand phases and contraction events. A closing that reaches a
 * fist and opens again is one contraction attempt, valid when the hand shook (turned back and
 * forth) fewer than three times on the way; a closing that opens again short of a fist is a
 * micro-movement; a hand out of view for 2 s gives one warning.
 */
class HandAnalyzer(
    private val onResult: (HandLandmarkerResult?, HandPhase) -> Unit,
    private val onContraction: (ReWritingResult) -> Unit,
    private val onMicroMovement: () -> Unit,
    private val onWarning: (String) -> Unit
) {
    private var closing = false
    private var reachedFist = false
    private var turns = 0
    private var direction = 0
    private var lastOpenness = 0f
    private var handLostAtMs: Long? = null
    private var warned = false

    fun analyze(result: HandLandmarkerResult) {
        val openness = result.landmarks().firstOrNull()?.takeIf { it.size == 21 }?.let(::openness)
        val phase = classify(openness)
        onResult(result, phase)
        val now = result.timestampMs()
        if (openness == null) {
            val lostAt = handLostAtMs ?: now.also { handLostAtMs = it }
            if (!warned && now - lostAt >= HAND_LOST_WARNING_MS) {
                warned = true
                onWarning("I can't see your hand. Keep it in front of the camera.")
            }
            return
        }
        handLostAtMs = null
        warned = false
        if (phase != HandPhase.OPEN_PALM && !closing) {
            closing = true
            reachedFist = false
            turns = 0
            direction = 0
        }
        if (closing) {
            val delta = openness - lastOpenness
            if (abs(delta) >= TREMOR_STEP) {
                val newDirection = if (delta > 0) 1 else -1
                if (direction != 0 && newDirection != direction) turns++
                direction = newDirection
            }
            if (phase == HandPhase.CLOSED_FIST) reachedFist = true
            if (phase == HandPhase.OPEN_PALM) {
                closing = false
                // One turn, from closing to opening, belongs to every attempt.
                val tremors = (turns - 1).coerceAtLeast(0)
                if (reachedFist) onContraction(ReWritingResult(tremors < MAX_TREMORS, tremors, now))
                else onMicroMovement()
            }
        }
        lastOpenness = openness
    }

    companion object {
        const val OPEN_THRESHOLD = 1.6f
        const val FIST_THRESHOLD = 1.1f
        const val TREMOR_STEP = 0.05f
        const val MAX_TREMORS = 3
        const val HAND_LOST_WARNING_MS = 2000L

        /**
         * How far the four fingertips reach from the wrist, as a multiple of their knuckles'
         * distance: about 2 for straight fingers, under 1 for a fist.
         */
        fun openness(hand: List<NormalizedLandmark>): Float {
            fun dist(a: Int, b: Int) = hypot(hand[a].x() - hand[b].x(), hand[a].y() - hand[b].y())
            return listOf(8, 12, 16, 20).map { tip -> dist(0, tip) / dist(0, tip - 3).coerceAtLeast(1e-6f) }.average().toFloat()
        }

        fun classify(openness: Float?): HandPhase = when {
            openness == null -> HandPhase.NO_HAND
            openness >= OPEN_THRESHOLD -> HandPhase.OPEN_PALM
            openness <= FIST_THRESHOLD -> HandPhase.CLOSED_FIST
            else -> HandPhase.TRANSITIONING
        }
    }
}
