/*
 * Runs a whole motion session through the UI: an EmgDeviceStandIn loops half a second at rest and
 * half a second active, the session starts from the Control screen and shows a hand phase and a
 * non-zero burst count, and eleven looper seconds later it is stopped. The check is on the coach's
 * speech: the start line, the ten-second encouragement and, last, the report read aloud. The
 * activity is launched by hand, after app state is reset and the device has started.
 */
package com.jalnetix.twinmotion

import android.speech.tts.TextToSpeech
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.continueOffline
import com.jalnetix.home.startDeviceAndWifi
import com.jalnetix.resetAppState
import com.jalnetix.ui.MainActivity
import com.jalnetix.waitFor
import com.jalnetix.waitForText
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.emgdevice.EmgDeviceStandIn

/** The session clock (System.currentTimeMillis() in the engine and coach) follows the looper clock. */
@RunWith(AndroidJUnit4::class)
@Config(instrumentedPackages = ["com.jalnetix.ui.screens.neuromotion"])
class NeuroMotionTest {
    /**
     * An empty rule launches no activity, so the test can reset state and start the device before
     * launching MainActivity.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private var device: EmgDeviceStandIn? = null

    @After
    fun tearDown() { device?.stop() }

    @Test(timeout = 180_000)
    fun sessionFusesHandPhaseWithEmgCoachesAndReadsTheReportAloud() {
        resetAppState()
        // Half a second at rest, half a second active, over and over.
        val csv = File.createTempFile("emg", ".csv").apply {
            // 500 rows at 500 lines a second make one loop a second: rows 0–249 at rest (envelope
            // 40, trigger 0) and rows 250–499 active (envelope 450, trigger 1).
            writeText((0 until 500).joinToString("\n") { if (it < 250) "$it,2048,0,40,0" else "$it,2448,400,450,1" })
        }
        device = startDeviceAndWifi(ApplicationProvider.getApplicationContext(), EmgDeviceStandIn(0, csv))
        // use closes the scenario when the block ends, even after a failed assertion.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.continueOffline()
            compose.onNodeWithText("Connect").performClick()
            compose.waitForText("Device: READY")
            compose.onNodeWithText("Control").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForText("Start Session")
            val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()!!)
            // The coach's TextToSpeech is initialised by hand; otherwise the spoken list stays
            // empty.
            tts.onInitListener.onInit(TextToSpeech.SUCCESS)
            compose.onNodeWithText("Start Session").performClick()

            compose.waitForText("Hand: CLOSED FIST")
            compose.waitFor {
                val line = compose.onAllNodesWithText("EMG bursts:", substring = true).fetchSemanticsNodes()
                    .firstOrNull()?.config?.get(SemanticsProperties.Text)?.first()?.text
                // The trailing space after 0 keeps a count such as "EMG bursts: 10" from looking
                // like zero.
                line != null && !line.startsWith("EMG bursts: 0 ")
            }
            // Eleven seconds of looper time carry the session past the ten-second encouragement
            // checked below.
            advanceSeconds(11)
            compose.onNodeWithText("Stop Session").performScrollTo().performClick()
            compose.waitForText("ReWriting AI Report")

            val spoken = tts.spokenTextList
            assertTrue(spoken.toString(), spoken.contains("Session started. 60 seconds remaining."))
            assertTrue(spoken.toString(), spoken.contains("10 seconds in! Great start, keep going!"))
            // The report line must be the last thing spoken, after every coaching line.
            assertTrue(spoken.toString(), spoken.last().startsWith("Session complete. Analyzing fusion data."))
        }
    }
}
