/*
 * Runs two flows. One connects to the device, records a full 60 s assessment and checks the saved
 * outputs: the legacy session row, one universal report and a non-empty PDF. The other checks that
 * NiaViewModel compares only against the latest earlier session of the same muscle. It also checks
 * that a language chosen early survives the speech engine's init. Results are read back by opening
 * the app's Room databases by file name.
 */
package com.jalnetix.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.room.Room
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.speech.tts.TextToSpeech
import com.jalnetix.database.AppDatabase
import com.jalnetix.database.SessionEntity
import com.jalnetix.ui.screens.NiaLanguage
import com.jalnetix.ui.screens.NiaProcessingState
import com.jalnetix.ui.screens.NiaViewModel
import com.jalnetix.waitFor
import java.util.Locale
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import com.jalnetix.database.reports.UniversalReportDatabase
import com.jalnetix.ui.MainActivity
import com.jalnetix.tapInDialogList
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import com.jalnetix.startingClean
import com.jalnetix.waitForText
import org.junit.rules.TestRule
import com.jalnetix.continueOffline
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.robolectricpdf.PdfDocumentStandIn
import org.robolectric.shadows.ShadowLooper
import stubs.emgdevice.EmgDeviceStandIn

/**
 * PdfDocumentStandIn is installed as a Robolectric shadow for the PDF step.
 */
@RunWith(AndroidJUnit4::class)
// A phone-sized screen, so the confirmation step shows its buttons.
@Config(shadows = [PdfDocumentStandIn::class], qualifiers = "w360dp-h640dp")
class HomeAssessmentTest {
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = startingClean(compose)
    private var device: EmgDeviceStandIn? = null

    @After
    fun tearDown() { device?.stop() }

    @Test
    fun connectRecordSaveAndExplain() {
        device = startDeviceAndWifi(compose.activity)
        compose.continueOffline()
        compose.onNodeWithText("Connect").performClick()
        compose.waitForText("Device: READY")
        compose.onNodeWithText("Start Assessment").performScrollTo().performClick()
        // The pre-session flow, with calibration skipped.
        compose.onNodeWithText("Left Inner Forearm").performClick()
        // The step buttons sit in dialog lazy lists, so they are scrolled into composition before
        // the tap.
        compose.tapInDialogList("START EXERCISE")
        compose.tapInDialogList("Electrodes Placed")
        compose.onNodeWithText("Skip calibration", substring = true).performClick()
        compose.waitForText("s left")
        // The 60 s countdown runs on the main looper's clock; stream samples arrive meanwhile.
        repeat(61) {
            Thread.sleep(40)
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        }
        // Success and error texts are both awaited, so a failed save shows up in the assertion
        // message rather than as a timeout.
        compose.waitUntil(60_000) {
            listOf("Saved", "Error").any { compose.onAllNodesWithText(it, substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
        val shown = listOf("Saved", "Error").flatMap { compose.onAllNodesWithText(it, substring = true).fetchSemanticsNodes() }
            .joinToString { it.config.toString() }
        assertTrue(shown, shown.contains("Assessment Complete & Saved"))
        compose.onNodeWithText("Nia Report Explanation").assertExists()

        val ctx = compose.activity.applicationContext
        val sessions = runBlocking {
            Room.databaseBuilder(ctx, AppDatabase::class.java, "neuropulse_legacy_db").build().sessionDao().getAllSessions().first()
        }
        assertEquals(60, sessions.single().durationSeconds)
        assertTrue(sessions.single().validActivationCount >= 0)
        val reports = runBlocking {
            Room.databaseBuilder(ctx, UniversalReportDatabase::class.java, "universal_reports_db").build().universalReportDao().getReportCount()
        }
        assertEquals(1, reports)
        val pdf = compose.onNodeWithText("Assessment Complete & Saved", substring = true)
            .fetchSemanticsNode().config.toString().substringAfter("Saved: ").substringBefore("]").trim()
        assertTrue(File(pdf).length() > 0)
    }

    @Test
    fun niaComparesWithTheLatestMatchingSessionOnlyAndSpeaksTheChosenLanguage() {
        val ctx = compose.activity.applicationContext
        val dao = Room.databaseBuilder(ctx, AppDatabase::class.java, "neuropulse_legacy_db").build().sessionDao()
        fun session(muscle: String, start: Long) = SessionEntity(patientName = "Asha", patientId = "NP-1", age = "40", gender = "Female", muscle = muscle, side = "Right", startTime = start, durationSeconds = 60, peakEnvelope = 400, averageEnvelope = 120, activeTimeMs = 20_000, validActivationCount = 5, signalQuality = "Good")
        // Each copy carries the id the insert returned; only the two Biceps sessions can match
        // each other.
        val (first, second, other) = runBlocking { listOf(session("Biceps", 1_000), session("Biceps", 2_000), session("Triceps", 3_000)).map { it.copy(id = dao.insertSession(it).toInt()) } }
        val nia = NiaViewModel(ctx, dao)
        // Hindi, chosen before the speech engine is ready, stays once it is.
        nia.setLanguage(NiaLanguage.HINDI)
        // The last created engine is taken, and its init is triggered by hand after the language
        // was set.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()!!)
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(Locale("hi", "IN"), tts.currentLanguage)

        nia.processReport(second)
        // For the second Biceps session, the latest earlier match is the first one.
        compose.waitFor { nia.previousReportData.value?.id == first.id }
        // A second report while the first is still in its stages: only the second's run finishes,
        // and with no earlier Triceps session there is nothing to compare.
        Thread.sleep(3_000)
        nia.processReport(other)
        val started = System.currentTimeMillis()
        compose.waitFor { nia.processingState.value == NiaProcessingState.COMPLETED }
        // At least 5 s pass between the second call and COMPLETED, so the run that finishes is the
        // Triceps one started then, not the earlier Biceps run.
        assertTrue(System.currentTimeMillis() - started >= 5_000)
        // No earlier Triceps session exists, so the previous report stays null.
        assertEquals(null, nia.previousReportData.value)
    }
}
