/*
 * Checks NeuroTwinEngine's side metrics and left/right comparison on flat synthetic signals, where
 * every expected figure can be worked out by hand.
 */
package com.jalnetix.twinmotion

import com.jalnetix.ui.screens.neurotwin.ComparabilityLevel
import com.jalnetix.ui.screens.neurotwin.DataPoint
import com.jalnetix.ui.screens.neurotwin.NeuroTwinEngine
import org.junit.Assert.assertEquals
import org.junit.Test

class NeuroTwinEngineTest {
    private val engine = NeuroTwinEngine()

    /** 500 samples at one envelope level, the first [triggered] of them marked active. */
    private fun side(envelope: Int, triggered: Int = 0) =
        engine.calculateSideMetrics(List(500) { DataPoint(it * 2L, 0, 0, envelope, if (it < triggered) 1 else 0) }, "Guided Repetitions")

    @Test
    fun equalSidesAreSymmetric() {
        val left = side(300, triggered = 150)
        assertEquals(300L, left.activeDurationMs)
        val result = engine.generateComparison(left, side(300, triggered = 150))
        assertEquals(100, result.symmetryIndex)
        assertEquals(0f, result.relativeDifferenceActivation, 0f)
        assertEquals(ComparabilityLevel.HIGH, result.comparability)
        assertEquals(
            listOf("Both sides produced similar average activation.", "Hold duration and stability was similar between sides."),
            result.keyFindings
        )
    }

    @Test
    fun unequalSidesNameTheStrongerOne() {
        // Left 100 against right 400: the difference is (400 − 100) / 400 = 75 %, and the symmetry
        // index is 100 / 400 = 25.
        val result = engine.generateComparison(side(100), side(400))
        assertEquals(75f, result.relativeDifferenceActivation, 0.01f)
        assertEquals(25, result.symmetryIndex)
        assertEquals("The right side produced a higher average activation.", result.keyFindings.first())
    }
}
