package com.jalnetix.knee

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.room.Room
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.continueOffline
import com.jalnetix.database.alerts.NeuroAlertDatabase
import com.jalnetix.database.alerts.NeuroAlertType
import com.jalnetix.database.neuroknee.NeuroKneeDatabase
import com.jalnetix.database.reports.ReportType
import com.jalnetix.database.reports.UniversalReportDatabase
import com.jalnetix.home.startDeviceAndWifi
import com.jalnetix.resetAppState
import com.jalnetix.ui.MainActivity
import com.jalnetix.waitFor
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
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stubs.emgdevice.EmgDeviceStandIn

/** A recording at rest (envelope 40) with a short burst (envelope 400, trigger 1) every 5 s. */
fun kneeRecording(folder: TemporaryFolder): File = folder.newFile().apply {
    // Of 2500 rows, the first 2300 are rest (envelope 40, trigger 0) and the last 200 carry
    // envelope 400 with trigger 1.
    writeText((0 until 2500).joinToString("\n") { i -> if (i >= 2300) "$i,2448,400,400,1" else "$i,2048,0,40,0" })
}

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1600dp")
class NeuroKneeTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()
    @get:Rule val folder = TemporaryFolder()
    private var device: EmgDeviceStandIn? = null

    @After
    fun tearDown() { device?.stop() }

    @Test(timeout = 240_000)
    fun lockedUntilConnectedThenTestsTheKneeAndStoresSessionReportAndAlert() {
        // Clears stored app state first, so the single() reads later find only this run's session,
        // report and alert.
        resetAppState()
        compose.continueOffline()
        // Started once the activity exists, and kept so tearDown can stop it.
        device = startDeviceAndWifi(compose.activity, EmgDeviceStandIn(0, kneeRecording(folder)))
        // Invokes the click action directly on the node instead of a touch at its position.
        compose.onNodeWithText("KneeAI").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForText("EMG Device Not Connected")
        compose.onNodeWithText("Connect").performClick()
        compose.waitForText("Connect to device")
        compose.onNodeWithText("Connect to device").performClick()
        compose.waitForText("Status: READY")
        // Back leaves the connect screen and returns to KneeAI, which is now unlocked.
        compose.activity.onBackPressedDispatcher.onBackPressed()

        compose.waitForText("Setup Session")
        compose.onNodeWithText("EXTENSION").performClick()
        compose.onNodeWithText("Rectus Femoris").performClick()
        compose.onNodeWithText("LEFT").performClick()
        compose.onNodeWithText("Proceed to Live Session").performClick()
        compose.waitForText("Signal ready")
        compose.onNodeWithText("Begin 60-Second Test", substring = true).performClick()
        compose.waitForText("Keep your leg relaxed")
        // The protocol timer ticks with delay() on the main looper and reads the wall clock: the
        // looper is moved on while the minute passes, with the packets arriving meanwhile.
        compose.waitUntil(90_000) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            compose.onAllNodesWithText("Knee Test Complete").fetchSemanticsNodes().isNotEmpty()
        }

        compose.onNodeWithText("valid Rectus Femoris activation periods were detected", substring = true).assertExists()

        // The alert is stored last, after the session and the report.
        val ctx = compose.activity.applicationContext
        // Opens the same database file the app uses, by name, so the test reads what the app
        // wrote.
        val alerts = Room.databaseBuilder(ctx, NeuroAlertDatabase::class.java, "neuro_alerts_db").build().neuroAlertDao()
        // The alert is written last, so once it exists the session and report are already stored.
        compose.waitFor { runBlocking { alerts.getByTypeFlow(NeuroAlertType.REPORT_READY).first().isNotEmpty() } }
        val session = runBlocking {
            Room.databaseBuilder(ctx, NeuroKneeDatabase::class.java, "neuroknee_database").build()
                .neuroKneeSessionDao().getAllFlow().first().single()
        }
        assertEquals(listOf("EXTENSION", "Rectus Femoris", "LEFT"), listOf(session.testMode, session.muscle, session.side))
        val report = runBlocking {
            Room.databaseBuilder(ctx, UniversalReportDatabase::class.java, "universal_reports_db").build()
                .universalReportDao().getAllReportsFlow().first().single { it.reportType == ReportType.NEUROKNEE }
        }
        assertEquals("NeuroKnee AI — Left Rectus Femoris", report.title)
        val alert = runBlocking { alerts.getByTypeFlow(NeuroAlertType.REPORT_READY).first().single() }
        // The alert links to the report through its id as text.
        assertEquals(report.reportId.toString(), alert.destinationId)
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The shadow NotificationManager shows that at least one notification was posted.
        assertTrue(shadowOf(nm).allNotifications.isNotEmpty())
    }
}
