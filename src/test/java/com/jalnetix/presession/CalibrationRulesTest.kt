/*
 * Checks the calibration dialog's peak capture and the storage of peaks per patient and muscle.
 * calibrate swaps the activity's content for the dialog, fed by a test-owned shared flow. It emits
 * one packet before Start and one after moving the compose clock past the window, so only values
 * emitted in between can count. The preferences test writes and reads values directly, without the
 * UI.
 */
package com.jalnetix.presession

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.data.local.MvcPreferences
import com.jalnetix.resetAppState
import com.jalnetix.ui.MainActivity
import com.jalnetix.ui.screens.presession.SessionCalibrationDialog
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CalibrationRulesTest {
    // The dialog is shown in place of the app's content.
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Only the envelope varies between packets; every other field is fixed.
     */
    private fun packet(envelope: Int) = EmgDataPacket(0L, 2048, 0, envelope, 1)

    /** Runs one calibration and returns the peak it hands on; [during] feeds the capture window. */
    private fun calibrate(stream: MutableSharedFlow<EmgDataPacket>, during: () -> Unit): Float? {
        // Set by onComplete when Save & Continue is tapped; stays null if the dialog never
        // completes.
        var saved: Float? = null
        compose.runOnUiThread {
            (compose.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ComposeView)
                .setContent { SessionCalibrationDialog("Biceps", stream, onComplete = { saved = it }, onCancel = {}) }
        }
        stream.tryEmit(packet(950)) // before Start: not captured
        compose.onNodeWithText("Start").performClick()
        compose.waitForIdle()
        during()
        compose.waitForIdle()
        // Moves the compose clock 3.5 s on, past the capture window.
        compose.mainClock.advanceTimeBy(3_500)
        stream.tryEmit(packet(5000)) // after the window: not captured
        compose.onNodeWithText("Save & Continue").performClick()
        return saved
    }

    @Test
    fun peakIsTheHighestEnvelopeInsideTheWindow() {
        // Buffer room lets tryEmit succeed without suspending while the dialog's collector catches
        // up.
        val stream = MutableSharedFlow<EmgDataPacket>(extraBufferCapacity = 16)
        // 950 before Start and 5000 after the window are excluded, leaving the maximum of 300, 700
        // and 500.
        assertEquals(700f, calibrate(stream) { listOf(300, 700, 500).forEach { stream.tryEmit(packet(it)) } })
    }

    @Test
    fun aWindowWithNoSignalGivesOne() {
        val stream = MutableSharedFlow<EmgDataPacket>(extraBufferCapacity = 16)
        // A window holding only a zero envelope yields 1, not 0.
        assertEquals(1f, calibrate(stream) { stream.tryEmit(packet(0)) })
    }

    @Test
    fun peaksAreKeptPerPatientAndMuscle() {
        // Clears earlier values so that an unset pair reads as the default.
        resetAppState()
        val prefs = MvcPreferences(ApplicationProvider.getApplicationContext<Context>())
        runBlocking {
            prefs.setMvcForMuscle("NP-1", "Biceps", 800f)
            prefs.setMvcForMuscle("NP-1", "Triceps", 200f)
            prefs.setMvcForMuscle("NP-2", "Biceps", 450f)
            assertEquals(800f, prefs.getMvcForMuscle("NP-1", "Biceps").first())
            assertEquals(200f, prefs.getMvcForMuscle("NP-1", "Triceps").first())
            assertEquals(450f, prefs.getMvcForMuscle("NP-2", "Biceps").first())
            // A pair never set reads 0, even though this patient and this muscle each have values
            // elsewhere.
            assertEquals(0f, prefs.getMvcForMuscle("NP-2", "Triceps").first())
        }
    }
}
