package com.jalnetix.presession

import android.content.Context
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.continueOffline
import com.jalnetix.data.local.MvcPreferences
import com.jalnetix.data.local.NeuroDatabase
import com.jalnetix.data.local.PatientProfile
import com.jalnetix.database.AppDatabase
import com.jalnetix.database.SessionEntity
import com.jalnetix.home.startDeviceAndWifi
import com.jalnetix.resetAppState
import com.jalnetix.tapInDialogList
import com.jalnetix.ui.MainActivity
import com.jalnetix.waitForText
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.emgdevice.EmgDeviceStandIn
import stubs.robolectricpdf.PdfDocumentStandIn

@RunWith(AndroidJUnit4::class)
// A phone-sized screen, so the confirmation step shows its buttons.
@Config(shadows = [PdfDocumentStandIn::class], qualifiers = "w360dp-h640dp")
class PreSessionTest {
    /**
     * An empty rule: each test launches the activity itself after seeding, so the activity sees
     * the seeded data from its first start.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private var device: EmgDeviceStandIn? = null

    @After
    fun tearDown() { device?.stop() }

    /** Moves both clocks on (the screen's and the main looper's) until the text shows. */
    private fun passTimeUntil(text: String) {
        // Up to 200 rounds, each moving both clocks on by one second, before the test fails.
        repeat(200) {
            if (compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()) return
            Thread.sleep(40)
            // Runs main-looper tasks due within the next second.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            compose.mainClock.advanceTimeBy(1000)
        }
        fail("\"$text\" never showed")
    }

    /** Patient Meera (Right, Biceps) and a device with a strong, steady contraction: envelope 800 in every sample. */
    private fun seedPatientAndDevice() {
        resetAppState()
        // Written through a separate instance on the app's database file and then closed, so the
        // app opens it with the patient already present.
        val patients = Room.databaseBuilder(context, NeuroDatabase::class.java, "neuropulse_db").build()
        runBlocking { patients.patientDao().insertPatient(PatientProfile(patientId = "NP-2026-0005", name = "Meera", age = 35, gender = "Female", side = "Right", muscle = "Biceps", diagnosis = "Stroke")) }
        patients.close()
        // A single CSV row with envelope 800 and trigger 1.
        val csv = File.createTempFile("strong", ".csv").apply { writeText("0,2848,800,800,1\n") }
        device = startDeviceAndWifi(context, EmgDeviceStandIn(0, csv))
    }

    /** From the start to the confirmation step, with the left Flexor Carpi Ulnaris and a grip exercise. */
    private fun openConfirmation() {
        compose.continueOffline()
        compose.waitForText("Meera")
        compose.onNodeWithText("Connect").performClick()
        compose.waitForText("Device: READY")
        // Scrolled into view first, since it can sit below the phone-sized screen.
        compose.onNodeWithText("Start Assessment").performScrollTo().performClick()
        compose.onNodeWithText("Left Inner Forearm").performClick()
        // onNode fails unless exactly one toggleable node exists on screen.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("Flexor Carpi Ulnaris").performClick()
        compose.onNodeWithText("Grip exercise").performClick()
        compose.tapInDialogList("START EXERCISE")
        compose.tapInDialogList("Electrodes Placed")
    }

    /**
     * Reads the legacy database; single() requires exactly one stored session.
     */
    private fun storedSession(): SessionEntity {
        val legacy = Room.databaseBuilder(context, AppDatabase::class.java, "neuropulse_legacy_db").build()
        return runBlocking { legacy.sessionDao().getAllSessions().first() }.single().also { legacy.close() }
    }

    @Test
    fun chosenMuscleIsCalibratedKeptAndRecorded() {
        seedPatientAndDevice()
        ActivityScenario.launch(MainActivity::class.java).use {
            openConfirmation()
            compose.onNodeWithText("Confirm & Start Recording").performClick()
            compose.onNodeWithText("Start").performClick()
            // The calibration's duration passes as simulated time.
            passTimeUntil("Calibration Complete")
            compose.onNodeWithText("Save & Continue").performClick()
            compose.waitForText("s left")
            // Waits for the recording to run out its time and report it was saved.
            passTimeUntil("Saved")
        }

        val stored = Room.databaseBuilder(context, NeuroDatabase::class.java, "neuropulse_db").build()
        val patient = runBlocking { stored.patientDao().getAllPatients().first() }.single()
        stored.close()
        assertEquals("Left" to "Flexor Carpi Ulnaris", patient.side to patient.muscle)
        // The saved peak equals the device's constant envelope of 800.
        assertEquals(800f, runBlocking { MvcPreferences(context).getMvcForMuscle("NP-2026-0005", "Flexor Carpi Ulnaris").first() })
        val session = storedSession()
        assertEquals("Flexor Carpi Ulnaris", session.muscle)
        assertEquals("Grip Exercise", session.exerciseName)
        assertEquals("MVC_CALIBRATION", session.referenceMethod)
        // The reference activity is the calibrated peak stored as an integer.
        assertEquals(800, session.referenceActivity)
    }

    @Test
    fun skippingCalibrationKeepsTheOneSavedEarlier() {
        seedPatientAndDevice()
        // A peak saved earlier for the muscle the flow will choose.
        runBlocking { MvcPreferences(context).setMvcForMuscle("NP-2026-0005", "Flexor Carpi Ulnaris", 500f) }
        ActivityScenario.launch(MainActivity::class.java).use {
            openConfirmation()
            compose.onNodeWithText("Skip calibration", substring = true).performClick()
            compose.waitForText("s left")
            passTimeUntil("Saved")
        }
        // Skipping leaves the earlier 500 in place, and the session takes it as its reference.
        assertEquals(500f, runBlocking { MvcPreferences(context).getMvcForMuscle("NP-2026-0005", "Flexor Carpi Ulnaris").first() })
        assertEquals("MVC_CALIBRATION" to 500, storedSession().let { it.referenceMethod to it.referenceActivity })
    }
}
