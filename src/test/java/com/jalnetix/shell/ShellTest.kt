/*
 * Covers app-wide behaviour of MainActivity: start-up work, the theme choice, the first-run tour
 * and switching between tabs and drawer pages. Each test clears state with resetAppState before
 * launching. Some tests launch the activity twice, to show that a choice made in the first run is
 * still in force in the second. Results are read from the compose tree, the notification channels,
 * the report database and the theme colour value BackgroundLight.
 */
package com.jalnetix.shell

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.continueOffline
import com.jalnetix.database.AppDatabase
import com.jalnetix.database.SessionEntity
import com.jalnetix.database.reports.ReportType
import com.jalnetix.database.reports.UniversalReportDatabase
import com.jalnetix.tapInDrawer
import com.jalnetix.resetAppState
import com.jalnetix.ui.MainActivity
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.waitFor
import com.jalnetix.waitForText
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ShellTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun startMakesChannelsMovesLegacySessionsAndShowsSignIn() {
        resetAppState()
        // Stores one session in the legacy database before launch, so start-up finds something to
        // move.
        val legacy = Room.databaseBuilder(context, AppDatabase::class.java, "neuropulse_legacy_db").build()
        runBlocking { legacy.sessionDao().insertSession(SessionEntity(patientName = "Asha", patientId = "NP-2026-1234", age = "40", gender = "Female", muscle = "Biceps", side = "Right", startTime = 1_700_000_000_000, durationSeconds = 60, peakEnvelope = 400, averageEnvelope = 120, activeTimeMs = 20_000, validActivationCount = 5, signalQuality = "Good")) }
        legacy.close()

        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Continue offline")
            val channels = (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notificationChannels
            // The report notification channel exists as soon as the sign-in screen shows.
            assertTrue(channels.any { it.id == "neuro_reports" })
            val reports = Room.databaseBuilder(context, UniversalReportDatabase::class.java, "universal_reports_db").build()
            // Polls the report database for up to 10 s, because the move runs in the background
            // after launch.
            compose.waitFor(10_000) { runBlocking { reports.universalReportDao().getAllReportsFlow().first() }.isNotEmpty() }
            // single() fails if the session was moved zero times or more than once.
            val moved = runBlocking { reports.universalReportDao().getAllReportsFlow().first() }.single()
            assertEquals(ReportType.STANDARD_EMG, moved.reportType)
            assertEquals("Asha", moved.patientName)
            // A legacy session has no PDF.
            assertEquals("MISSING PDF", moved.reportGenerationStatus)
            reports.close()
        }
    }

    @Test
    fun darkModeChosenInTheDrawerStaysAfterRestart() {
        resetAppState()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.continueOffline()
            compose.onNodeWithContentDescription("Dark Mode").tapInDrawer()
            // Waits for the theme colour to leave its light value, which shows that the drawer
            // toggle changed the theme.
            compose.waitFor(20_000) { BackgroundLight != LIGHT_BACKGROUND }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Continue offline")
            // In the second launch the dark choice is already in force before offline entry, so it
            // was stored.
            compose.waitFor(20_000) { BackgroundLight != LIGHT_BACKGROUND }
            compose.continueOffline()
            compose.onNodeWithContentDescription("Light Mode").tapInDrawer()
            compose.waitFor(20_000) { BackgroundLight == LIGHT_BACKGROUND }
        }
    }

    @Test
    fun tourShowsOnFirstStartOnlyUntilDismissed() {
        // tourSeen = false makes this launch behave like a first start.
        resetAppState(tourSeen = false)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("LIVE EMG")
            // Next and Back move between tour pages, showing LIVE EMG and NEUROTRAIN in turn.
            compose.onNodeWithText("Next").performClick()
            compose.waitForText("NEUROTRAIN")
            compose.onNodeWithText("Back").performClick()
            compose.waitForText("LIVE EMG")
            compose.onNodeWithText("Skip").performClick()
            // Skip removes the tour, so the wait ends once no LIVE EMG text is left.
            compose.waitFor(5_000) { compose.onAllNodesWithText("LIVE EMG").fetchSemanticsNodes().isEmpty() }
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Continue offline")
            compose.waitForIdle()
            // The second launch shows no tour, so the dismissal was stored.
            compose.onNodeWithText("LIVE EMG").assertDoesNotExist()
        }
    }

    @Test
    fun aTabShowsItsOwnScreenAfterADrawerPage() {
        resetAppState()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.continueOffline()
            compose.onNodeWithText("Patient Profiles").tapInDrawer()
            compose.waitForText("No patients yet")
            // Choosing the Home tab from a drawer page must replace the page's content with
            // Home's.
            compose.onNodeWithText("Home").performClick()
            compose.waitFor { showsOnly("Start Assessment", "No patients yet") }
            compose.onNodeWithText("Progress").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            compose.waitForText("No sessions yet")
            compose.onNodeWithText("Patient Profiles").tapInDrawer()
            compose.waitForText("No patients yet")
            compose.onNodeWithText("Train").performClick()
            compose.waitForText("Choose a game")
            // Clicking Progress from the Train tab must leave no drawer page text behind.
            compose.onNodeWithText("Progress").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
            compose.waitFor { showsOnly("No sessions yet", "No patients yet") }
        }
    }

    /**
     * True only when the first text is on screen and the second is gone, so one wait checks both
     * the new screen and the removal of the old one.
     */
    private fun showsOnly(shown: String, gone: String) =
        compose.onAllNodesWithText(shown).fetchSemanticsNodes().isNotEmpty() && compose.onAllNodesWithText(gone).fetchSemanticsNodes().isEmpty()

    private companion object {
        // The light theme background colour used to tell which theme BackgroundLight currently
        // holds.
        val LIGHT_BACKGROUND = androidx.compose.ui.graphics.Color(0xFFF8FAFC)
    }
}
