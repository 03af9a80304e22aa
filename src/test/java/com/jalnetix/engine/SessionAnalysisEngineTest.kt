/*
 * Feeds SessionAnalysisEngine.analyzeSession with generated 500 Hz packet lists and checks the
 * figures it derives. These are episode counts, active time, rest-return grading, reliability and
 * sample coverage. It also checks the trend against an earlier session and the rejection of short
 * flag blips and flat signals. The session passed in supplies only the expected duration; its
 * stored metrics are all zero.
 */
package com.jalnetix.engine

import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.database.SessionEntity
import org.junit.Assert.assertEquals
import org.junit.Test

class SessionAnalysisEngineTest {
    private fun session(durationSec: Int) = SessionEntity(
        patientName = "P", patientId = "p1", age = "40 Y", gender = "F", muscle = "Biceps", side = "Left",
        startTime = 0L, durationSeconds = durationSec, peakEnvelope = 0, averageEnvelope = 0,
        activeTimeMs = 0L, validActivationCount = 0, signalQuality = "GOOD"
    )

    /** 500 Hz stream: per 10 s, 6 s rest then 4 s active (the stand-in device's pattern). */
    private fun stream(seconds: Int, restEnvelope: Int = 40): List<EmgDataPacket> = (0 until seconds * 500).map { i ->
        val active = (i % 5000) >= 3000
        // The first second always stays at 40 whatever restEnvelope is, which keeps the baseline
        // at 40 when rests are raised.
        val env = if (active) 450 else if (i < 500) 40 else restEnvelope
        // Timestamps step by 2 ms, matching 500 Hz.
        EmgDataPacket(i * 2L, 0, 0, env, if (active) 1 else 0)
    }

    @Test
    fun episodesRestAndCoverageFromARecordedStream() {
        val a = SessionAnalysisEngine.analyzeSession(session(60), stream(60))
        // Six 10 s cycles; in each, i % 5000 from 3000 to 4999 gives 2000 active samples. That
        // makes 6 episodes and 6 × 4 s = 24 s.
        assertEquals(6, a.activationEpisodes)
        assertEquals(6, a.sustainedActivationEpisodes)
        assertEquals(24f, a.activeTimeSec, 0.01f)
        assertEquals(RestReturnClassification.CLEAR, a.restReturnClassification)
        assertEquals(SessionReliability.GOOD, a.sessionReliability)

        // Rests between the release and activity thresholds (baseline 40: 45..50) grade PARTIAL.
        assertEquals(RestReturnClassification.PARTIAL, SessionAnalysisEngine.analyzeSession(session(60), stream(60, 48)).restReturnClassification)
        // Half the samples a 120 s session should hold: usable with caution.
        val half = SessionAnalysisEngine.analyzeSession(session(120), stream(60))
        // 30 000 samples against the 60 000 a 120 s session at 500 Hz should hold gives 0.5.
        assertEquals(0.5f, half.estimatedSampleCoverage, 0.01f)
        assertEquals(SessionReliability.USABLE_WITH_CAUTION, half.sessionReliability)
    }

    @Test
    fun trendComparesActiveTimeWithTheLastMatchingSession() {
        // The earlier session starts at 0, before this one's 10 000, so it counts as the previous
        // matching session.
        fun after(activeSec: Long) = SessionAnalysisEngine.analyzeSession(session(60).copy(startTime = 10_000L), stream(60),
            listOf(session(60).copy(id = 1, activeTimeMs = activeSec * 1000))).sessionTrend
        // 24 s active now.
        assertEquals(SessionTrend.LOWER, after(40))
        // 22 s against the current 24 s is close enough for SIMILAR, while 40 and 10 are far
        // enough apart to change the grade.
        assertEquals(SessionTrend.SIMILAR, after(22))
        assertEquals(SessionTrend.HIGHER, after(10))
    }

    @Test
    fun shortBlipsAndFlatSignalsAreNotActivity() {
        // A 149-sample flag run, about 298 ms, with the envelope kept at rest.
        val blip = (0 until 2000).map { i -> EmgDataPacket(i * 2L, 0, 0, 40, if (i in 1000 until 1149) 1 else 0) }
        assertEquals(0, SessionAnalysisEngine.analyzeSession(session(4), blip).activationEpisodes)
        // A constant envelope of 1 across 4 s.
        val flat = (0 until 2000).map { EmgDataPacket(it * 2L, 0, 0, 1, 0) }
        assertEquals(SignalQuality.POOR, SessionAnalysisEngine.analyzeSession(session(4), flat).signalQuality)
    }
}
