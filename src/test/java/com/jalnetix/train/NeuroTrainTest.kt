package com.jalnetix.train

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.continueOffline
import com.jalnetix.home.startDeviceAndWifi
import com.jalnetix.resetAppState
import com.jalnetix.ui.MainActivity
import com.jalnetix.waitForText
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import stubs.emgdevice.EmgDeviceStandIn

@RunWith(AndroidJUnit4::class)
class NeuroTrainTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    private var device: EmgDeviceStandIn? = null

    @After
    fun tearDown() { device?.stop() }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Lets the stream (wall clock) and the game's timers (main looper clock) run side by side. */
    private fun playUntil(text: String, seconds: Int = 60) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!shown(text)) {
            assertTrue("\"$text\" not shown in $seconds s", System.currentTimeMillis() < end)
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS)
        }
    }

    private fun connectAndOpenTrain() {
        resetAppState()
        device = startDeviceAndWifi(compose.activity, EmgDeviceStandIn(0, contractionsCsv()))
        compose.continueOffline()
        compose.onNodeWithText("Connect").performClick()
        compose.waitForText("Device: READY")
        compose.onNodeWithText("Train").performClick()
        compose.waitForText("Choose a game")
    }

    @Test(timeout = 180_000)
    fun dumbbellGameCountsFiveContractions() {
        connectAndOpenTrain()
        compose.onNodeWithText("NeuroDumbbell").performClick()
        compose.onNodeWithText("Continue").performClick()
        compose.waitForText("Device connected")
        compose.onNodeWithText("Calibrate").performClick()
        playUntil("Personal calibration", 5)
        playUntil("Reps: 0 / 5")
        playUntil("Session Results")
        compose.onNodeWithText("Reps: 5 / 5").assertExists()
        compose.onNodeWithText("Play Again").performClick()
        compose.waitForText("Choose a game")
    }

    @Test(timeout = 180_000)
    fun neuroDinoJumpsPausesResumesAndEndsOnACollision() {
        connectAndOpenTrain()
        compose.onNodeWithText("NeuroDino").performClick()
        compose.onNodeWithText("Calibrate").performClick()
        playUntil("Muscle control ready.")
        compose.onNodeWithText("Start Game").performClick()
        playUntil("AIRBORNE")
        compose.onNodeWithText("Home").performClick()
        compose.waitForText("Device: READY")
        compose.onNodeWithText("Train").performClick()
        compose.waitForText("Game Paused")
        compose.onNodeWithText("Resume Game").performClick()
        playUntil("Run Complete")
        compose.onNodeWithText("Score:", substring = true).assertExists()
        compose.onNodeWithText("Exit & Go Home").performClick()
        compose.waitForText("Choose a game")
    }
}
