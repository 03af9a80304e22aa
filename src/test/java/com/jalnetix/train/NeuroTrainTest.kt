/*
 * Drives the Train screen end to end under Robolectric against an EmgDeviceStandIn that streams a
 * recorded contraction file: each test connects, opens a game, calibrates, plays to the results
 * and returns to the game list. Game data arrives over a real socket in wall-clock time, but the
 * game's timers run on the main looper and its frames on the Compose clock, and neither moves
 * unless the test moves it; playUntil advances both by the wall time that has passed. The dino
 * test also stops the Compose clock's auto-advance, so that frames move only through playUntil.
 */
package com.jalnetix.train

import android.os.VibratorManager
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.continueOffline
import com.jalnetix.home.startDeviceAndWifi
import com.jalnetix.ui.MainActivity
import com.jalnetix.waitForText
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import org.junit.Rule
import com.jalnetix.startingClean
import org.junit.rules.TestRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import stubs.emgdevice.EmgDeviceStandIn

@RunWith(AndroidJUnit4::class)
class NeuroTrainTest {
    /**
     * Not annotated as a rule itself; it takes effect only through the startingClean rule below,
     * which wraps it.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = startingClean(compose)
    /**
     * Kept so that tearDown can stop the server even when a test fails midway; it stays null if
     * connectAndOpenTrain never ran.
     */
    private var device: EmgDeviceStandIn? = null

    @After
    fun tearDown() { device?.stop() }

    /**
     * Matches on substrings, and unlike assertExists it returns false rather than failing when no
     * node matches, so it can serve as a polling condition.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Lets the stream (wall clock), the game's timers (main looper) and its frames (compose clock) run side by side. */
    private fun playUntil(text: String, seconds: Int = 60, done: () -> Boolean = { shown(text) }) {
        // With seconds = 5 the deadline is 5000 ms from now, and the default gives each phase of
        // play a minute.
        val end = System.currentTimeMillis() + seconds * 1000
        var last = System.currentTimeMillis()
        while (!done()) {
            // The deadline is checked against the previous tick, so the test fails on the first
            // pass after the deadline, with the whole semantics tree dumped to show where play
            // stopped.
            if (last > end) fail("\"$text\" not reached in $seconds s; shown: " + compose.onRoot().printToString())
            Thread.sleep(20)
            val now = System.currentTimeMillis()
            // Runs every looper task that falls due within the real time just slept, typically a
            // little over 20 ms, so game timers keep pace with the stream.
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS)
            // While auto-advance is on, the Compose clock moves by itself; only after the test
            // switches it off is it stepped here by the same delta as the looper.
            if (!compose.mainClock.autoAdvance) compose.mainClock.advanceTimeBy(now - last)
            last = now
        }
    }

    private fun connectAndOpenTrain(recording: java.io.File) {
        // Port 0 lets the operating system choose a free port; the returned device is kept for
        // tearDown.
        device = startDeviceAndWifi(compose.activity, EmgDeviceStandIn(0, recording))
        compose.continueOffline()
        compose.onNodeWithText("Connect").performClick()
        compose.waitForText("Device: READY")
        compose.onNodeWithText("Train").performClick()
        compose.waitForText("Choose a game")
    }

    @Test(timeout = 180_000)
    fun dumbbellGameCountsFiveContractions() {
        connectAndOpenTrain(contractionsCsv(restMs = 1800, contractionMs = 1200))
        compose.onNodeWithText("NeuroDumbbell").performClick()
        compose.onNodeWithText("Continue").performClick()
        compose.waitForText("Device connected")
        compose.onNodeWithText("Calibrate").performClick()
        // Calibration must appear within 5 s, while the reps and the results that follow each get
        // the default minute.
        playUntil("Personal calibration", 5)
        playUntil("Reps: 0 / 5")
        playUntil("Session Results")
        // Checked only once the results screen is up, so the count is final rather than a passing
        // value.
        compose.onNodeWithText("Reps: 5 / 5").assertExists()
        compose.onNodeWithText("Play Again").performClick()
        compose.waitForText("Choose a game")
    }

    @Test(timeout = 180_000)
    fun neuroDinoJumpsPausesResumesAndEndsOnACollision() {
        // Quick contractions, so that the dino jumps before the first obstacle arrives.
        connectAndOpenTrain(contractionsCsv(restMs = 500, contractionMs = 500))
        // Mute on and haptics off: the run follows both switches.
        compose.onAllNodes(isToggleable())[0].performClick()
        // The index picks the second switch in screen order, so reordering the switches on that
        // screen changes which one this test flips.
        compose.onAllNodes(isToggleable())[1].performClick()
        compose.onNodeWithText("NeuroDino").performClick()
        compose.onNodeWithText("Calibrate").performClick()
        playUntil("Muscle control ready.")
        // Taken after calibration, so it is the most recently created TextToSpeech; the run's
        // speech is later checked on this instance.
        val dinoVoice = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The run's frames follow the wall clock from here, not as fast as the test can idle.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("Start Game").performClick()
        playUntil("AIRBORNE")
        // Leaves while the dino is still high in the air, clear of any obstacle.
        compose.onNodeWithText("Home").performClick()
        // The custom condition replaces the text check, so the loop ends once no node shows
        // "Score:"; the text argument appears only in a failure message.
        playUntil("the run left") { !shown("Score:") }
        compose.onNodeWithText("Train").performClick()
        // Coming back through Train is expected to show the paused run, not a fresh game.
        playUntil("Game Paused")
        compose.onNodeWithText("Resume Game").performClick()
        playUntil("Run Complete")
        // Restored before the closing assertions and waits, which rely on the clock advancing by
        // itself.
        compose.mainClock.autoAdvance = true
        compose.onNodeWithText("Score:", substring = true).assertExists()
        // Muted, so nothing may have been spoken on the instance taken after calibration.
        assertEquals(emptyList<String>(), dinoVoice.spokenTextList)
        // Zero milliseconds on the shadow vibrator means no timed vibration was requested while
        // haptics were off.
        assertEquals(0L, shadowOf(compose.activity.getSystemService(VibratorManager::class.java)!!.defaultVibrator).milliseconds)
        compose.onNodeWithText("Exit & Go Home").performClick()
        playUntil("Choose a game")
    }
}
