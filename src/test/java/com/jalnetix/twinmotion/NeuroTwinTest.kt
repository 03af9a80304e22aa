/*
 * Runs the Twin flow end to end: a strong steady right side, then the device is swapped for a weak
 * one and the left side is recorded, and the test checks the symmetry shown on screen, the report
 * row in Room and the PDF in Downloads. The two helpers are top-level, so other tests in the
 * package can use them. PdfDocument comes from the PdfDocumentStandIn shadow, so the export can
 * write a file under Robolectric.
 */
package com.jalnetix.twinmotion

import android.os.Environment
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.continueOffline
import com.jalnetix.database.reports.ReportType
import com.jalnetix.database.reports.UniversalReportDatabase
import com.jalnetix.home.startDeviceAndWifi
import com.jalnetix.resetAppState
import com.jalnetix.ui.MainActivity
import com.jalnetix.waitForText
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.emgdevice.EmgDeviceStandIn
import stubs.robolectricpdf.PdfDocumentStandIn

/** A stream file for the stand-in device: every sample at one envelope level. */
fun steadyCsv(envelope: Int, trigger: Int): File = File.createTempFile("emg", ".csv").apply {
    // Fifty rows loop every 0.1 s at 500 lines a second, so envelope and trigger never change.
    writeText((0 until 50).joinToString("\n") { "$it,2048,0,$envelope,$trigger" })
}

/** Runs the main looper's clock on by [seconds], one second at a time, while the device streams. */
fun advanceSeconds(seconds: Int, sleepMs: Long = 40) = repeat(seconds) {
    // A real sleep lets socket data reach the app before the looper jumps a whole second ahead.
    Thread.sleep(sleepMs)
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
}

@RunWith(AndroidJUnit4::class)
@Config(shadows = [PdfDocumentStandIn::class])
class NeuroTwinTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var device: EmgDeviceStandIn? = null

    @After
    fun tearDown() { device?.stop() }

    @Test(timeout = 180_000)
    fun strongRightThenWeakLeftGivesAnAsymmetricReportAndPdf() {
        resetAppState()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The right side is strong: envelope 400, with the trigger always on.
        device = startDeviceAndWifi(context, EmgDeviceStandIn(0, steadyCsv(400, 1)))
        // Read after startDeviceAndWifi, so the replacement device below can use the same port.
        val port = System.getProperty("neuropulse.device.port")!!.toInt()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.continueOffline()
            compose.onNodeWithText("Connect").performClick()
            compose.waitForText("Device: READY")
            compose.onNodeWithText("Twin").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForText("Start with")
            compose.onNodeWithText("Biceps").performTextReplacement("Quadriceps")
            compose.onNodeWithText("Right").performClick()
            compose.onNodeWithText("Start Right Side").performScrollTo().performClick()
            // 61 seconds, one more than a minute, before the left side is offered.
            advanceSeconds(61)
            compose.waitForText("Start Left Side")

            // Electrodes moved to the other side: the weaker signal comes from there.
            device!!.stop()
            // The server sets reuseAddress before binding, so it can rebind the port just freed by
            // stop.
            device = EmgDeviceStandIn(port, steadyCsv(100, 0)).also { it.start() }
            // One real second for the app to reach the new server before the left side starts.
            Thread.sleep(1000)
            compose.waitForText("Start Left Side")
            compose.onNodeWithText("Start Left Side").performScrollTo().performClick()
            // Longer sleeps give the weaker stream more real time per looper second.
            advanceSeconds(63, sleepMs = 100)
            // 25 is the same 100 / 400 ratio that the engine test works out.
            compose.waitForText("Symmetry Index: 25/100", 60_000)
            compose.onNodeWithText("The right side produced a higher average activation.", substring = true).assertExists()

            val reports = Room.databaseBuilder(context, UniversalReportDatabase::class.java, "universal_reports_db").build()
            // single fails if there is no comparison report or more than one.
            val report = runBlocking { reports.universalReportDao().getAllReportsFlow().first() }.single { it.reportType == ReportType.NEUROTWIN_COMPARISON }
            assertEquals("Quadriceps", report.selectedMuscle)
            // The right side's peak must equal the 400 envelope it was given.
            assertTrue(report.structuredMetricsJson, report.structuredMetricsJson.contains("\"rightPeak\":400"))
            reports.close()
            val pdf = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JalneTix_Guest_NEUROTWIN_COMPARISON")
            // A non-empty file shows that the export wrote through the shadowed PdfDocument.
            assertTrue(pdf.length() > 0)
        }
    }
}
