/*
 * Tests NeuroMotionFusionEngine by collecting EmgDataPacket flows straight into it, with no device
 * on the other end. Only packets collected after startSession count as bursts, and the session's
 * coaching and time-up depend on time passing between packets, so the second test spaces packets
 * one looper second apart.
 */
package com.jalnetix.twinmotion

import android.content.Context
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.connection.TcpSocketManager
import com.jalnetix.ui.screens.neuromotion.AudioCoachManager
import com.jalnetix.ui.screens.neuromotion.CalibrationManager
import com.jalnetix.ui.screens.neuromotion.NeuroMotionFusionEngine
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

/** The engine reads System.currentTimeMillis(): instrumented, it reads the looper clock that the test runs on. */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["com.jalnetix.ui.screens.neuromotion"])
class NeuroMotionFusionEngineTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val coach = AudioCoachManager(context)
    /**
     * Properties initialise in declaration order, so the coach's TextToSpeech has just been built
     * and is the last instance; init is fired by hand with SUCCESS.
     */
    private val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()!!).also { it.onInitListener.onInit(TextToSpeech.SUCCESS) }
    private var timeUps = 0
    /**
     * The trailing lambda counts time-up calls, so the test can check that it fires exactly once.
     */
    private val engine = NeuroMotionFusionEngine(TcpSocketManager(context), CalibrationManager(), coach) { timeUps++ }

    /** Feeds the packets through the engine's collector and waits until all are processed. */
    private fun feed(packets: Flow<EmgDataPacket>) = runBlocking { coroutineScope { engine.startTcpConnection(this, packets) } }

    /**
     * Every field except the trigger is fixed, so 25 is the only value the peak activation can
     * reach.
     */
    private fun packet(trigger: Int) = EmgDataPacket(0, 2048, 0, 25, trigger)

    @Test
    fun eachRiseOfTheTriggerIsOneBurstWhileRecording() {
        // The same rises before startSession leave the count at 0.
        feed(listOf(0, 1, 0, 1).map(::packet).asFlow())
        assertEquals(0, engine.liveMetrics.value.totalMuscleBursts)
        engine.startSession()
        // Three steps up from 0 (at the 2nd, 5th and 10th packets), plus one step from 1 to 2; the
        // expected 3 holds only if the step from 1 to 2 does not start a new burst.
        feed(listOf(0, 1, 1, 0, 1, 2, 1, 0, 0, 1).map(::packet).asFlow())
        assertEquals(3, engine.liveMetrics.value.totalMuscleBursts)
        assertEquals(25f, engine.liveMetrics.value.peakActivation, 0f)
    }

    @Test
    fun encouragementEveryFiveSecondsFromTenThenTimeUpAfterSixty() {
        engine.startSession()
        // One packet a second of session time.
        fun seconds(range: IntRange) = flow { for (s in range) { SystemClock.sleep(1000); emit(packet(0)) } }
        // Keeps only the leading "N seconds" or "Almost halfway" of each phrase, so the rest of
        // each sentence can change without failing the test.
        val counted = { tts.spokenTextList.mapNotNull { Regex("^(\\d+) seconds|^Almost halfway").find(it)?.value } }
        // Nine seconds in, nothing may have been spoken yet.
        feed(seconds(1..9))
        assertEquals(emptyList<String>(), counted())
        // In the expected list, 25 s is spoken as "Almost halfway", 55 s does not appear, and 60 s
        // is the last; packets run on to 62 s to show that time-up does not repeat.
        feed(seconds(10..62))
        assertEquals(
            listOf("10 seconds", "15 seconds", "20 seconds", "Almost halfway", "30 seconds", "35 seconds", "40 seconds", "45 seconds", "50 seconds", "60 seconds"),
            counted()
        )
        assertEquals(1, timeUps)
    }
}
