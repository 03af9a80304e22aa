/*
 * Builds a synthetic 60-second knee recording and feeds it sample by sample through the activation
 * state machine. It then hands the machine's completed events, together with phase cue times, to
 * the analysis engine and asserts on the session summary. The analyse helper is the path every
 * test shares: bursts become an envelope, each sample is tagged with the protocol phase for its
 * whole second, and cues sit at each phase's start on the same clock as the samples. Tests check
 * counts, durations, per-phase metrics, cue responses, relaxation and the generated wording.
 */
package com.jalnetix.knee

import com.jalnetix.signal.ActivationStateMachine
import com.jalnetix.signal.KneeMuscle
import com.jalnetix.signal.KneeSide
import com.jalnetix.signal.KneeTestMode
import com.jalnetix.signal.NeuroKneeAnalysisEngine
import com.jalnetix.signal.NeuroKneeSessionResult
import com.jalnetix.signal.ProtocolPhase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The knee analysis over a 60 s recording at 10 samples a second, with activations found by the
 * state machine and phases and cues on the packets' clock, as NeuroKneeViewModel feeds them.
 */
class NeuroKneeAnalysisTest {
    /**
     * Base timestamp: every sample time and cue time is offset from it, so the engine sees
     * packet-clock values rather than times from zero.
     */
    private val t0 = 50_000L

    private fun analyse(bursts: List<Pair<LongRange, Int>>): NeuroKneeSessionResult {
        // 600 samples 100 ms apart cover 60 s.
        val n = 600
        val times = LongArray(n) { t0 + it * 100L }
        // Sample i lies i×100 ms after t0 and takes the level of the first burst whose range holds
        // that offset, otherwise rest level 40; for example, i=80 is 8000 ms, inside the first
        // test's first burst, so it gets 400.
        val envelope = IntArray(n) { i -> bursts.firstOrNull { i * 100L in it.first }?.second ?: 40 }
        val machine = ActivationStateMachine()
        for (i in 0 until n) {
            // Integer division floors to the whole second, so samples 0 to 9 all get the phase for
            // second 0.
            val phase = ProtocolPhase.atSecond(((times[i] - t0) / 1000).toInt())
            // The fifth argument is 1 only where the envelope exceeds 100, so only burst samples
            // carry it; the last argument is passed as null.
            machine.processSample(i, times[i], envelope[i], if (envelope[i] > 100) 1 else 0, phase, null)
        }
        // Each phase's cue is its start second converted to ms on the same t0 clock as the
        // samples.
        val cues = ProtocolPhase.entries.associateWith { t0 + it.startSec * 1000L }
        // The second array is all zeros, n is the full sample count, and the trailing three values
        // are fixed constants.
        return NeuroKneeAnalysisEngine().analyse(
            KneeTestMode.EXTENSION, KneeMuscle.RECTUS_FEMORIS, KneeSide.LEFT, envelope, IntArray(n), times, n,
            machine.completedEvents, cues, 40f, 0f, 60f
        )
    }

    @Test
    fun activationPeriodsPhasesCueResponsesAndReturnToRest() {
        val r = analyse(listOf(
            8_000L until 10_000L to 400,   // slow phase, 2 s after its cue
            24_000L until 27_000L to 400,  // moderate phase, 1 s after its cue
            36_000L until 37_000L to 300,  // second rest: unexpected activity
            50_000L until 56_000L to 400   // quicker phase, running 4 s into the final rest
        ))
        // Four bursts of 2000, 3000, 1000 and 6000 ms sum to 12000 ms, with shortest 1000 and
        // longest 6000.
        assertEquals(4, r.validActivationCount)
        assertEquals(12_000L, r.totalActiveMs)
        assertEquals(listOf(1_000L, 6_000L), listOf(r.shortestActivationMs, r.longestActivationMs))
        val byPhase = r.phaseMetrics.associateBy { it.phase }
        assertEquals(1, byPhase.getValue(ProtocolPhase.SLOW_MOVEMENT).activationCount)
        assertEquals(6_000L, byPhase.getValue(ProtocolPhase.QUICKER_MOVEMENT).totalActiveDurationMs)
        assertEquals(0, byPhase.getValue(ProtocolPhase.REST_1).activationCount)
        assertEquals("Moderate Movement", r.highestActivityPhase)
        assertEquals(1, r.unexpectedRestActivityCount)
        // Responses 2000, 1000, 1000 (rest cue) and 10000 ms.
        assertEquals(listOf(3_500L, 1_000L, 10_000L), listOf(r.avgCueToActivationMs, r.fastestCueResponseMs, r.slowestCueResponseMs))
        // Rest phases return at once, except the final rest: 4000 ms after its cue.
        assertEquals(listOf(3, 1), listOf(r.completeRelaxationCount, r.incompleteRelaxationCount))
        // Four rest phases return after 0, 0, 0 and 4000 ms, which averages to 1000.
        assertEquals(1_000L, r.avgReturnToRestMs)
        assertEquals(4_000L, r.finalReturnToRestMs)
        assertEquals(220f, r.finalResidualActivity, 0.01f)
        assertEquals("Good", r.signalReliabilityLabel)
        assertTrue(r.keyFindings.first().startsWith("4 valid Rectus Femoris activation periods"))
        // All three movement cues answered.
        assertEquals("3 of 3", r.cueAdherence)
    }

    @Test
    fun twoEqualQuickerPhaseActivationsMakeItTheMostConsistentPhase() {
        // Two bursts of equal 2000 ms length, both inside the quicker phase and nowhere else.
        val r = analyse(listOf(41_000L until 43_000L to 400, 46_000L until 48_000L to 400))
        assertEquals("Quicker Controlled Movement", r.mostConsistentPhase)
        assertTrue(r.keyFindings.toString(), "Activation timing was most consistent during the quicker movement phase." in r.keyFindings)
        assertTrue(r.niaSummary, "most consistent during the quicker movement phase" in r.niaSummary)
    }

    @Test
    fun flatRecordingHasNoActivationPeriods() {
        // The envelope stays at 40, never above 100, so the machine completes no events and the
        // cue response comes out null rather than zero.
        val r = analyse(emptyList())
        assertEquals(0, r.validActivationCount)
        assertEquals(null, r.avgCueToActivationMs)
        assertEquals("No clearly valid activation periods were detected. Review electrode placement and repeat the test.", r.keyFindings.first())
        assertTrue(r.niaSummary.startsWith("This knee-extension session recorded 0 valid Rectus Femoris activations."))
    }
}
