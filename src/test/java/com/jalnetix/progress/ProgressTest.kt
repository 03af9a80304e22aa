/*
 * Checks the Progress screen against sessions stored in the app's session database. Two tests
 * write sessions, launch MainActivity, enter offline mode and open the Progress tab, then check
 * the chart titles, the empty state and what the report button answers. The third test skips the
 * UI: it feeds an in-memory database straight into ProgressViewModel and reads the figures it
 * derives from each stored session. Each UI test calls resetAppState before writing data, so
 * sessions from other tests do not leak in.
 */
package com.jalnetix.progress

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.continueOffline
import com.jalnetix.data.local.SessionData
import com.jalnetix.database.AppDatabase
import com.jalnetix.database.SessionEntity
import com.jalnetix.resetAppState
import com.jalnetix.ui.MainActivity
import com.jalnetix.ui.screens.ProgressViewModel
import com.jalnetix.waitForText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ProgressTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Application context used for both the on-disk and the in-memory Room databases.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Builds a session with fixed patient fields, so each test only varies the numbers the charts
     * read; seconds defaults to 60.
     */
    private fun session(start: Long, peak: Int, average: Int, activeMs: Long, activations: Int, seconds: Int = 60) =
        SessionEntity(patientName = "Unknown", patientId = "Unknown", age = "0 Y", gender = "Unknown", muscle = "Biceps", side = "Left",
            startTime = start, durationSeconds = seconds, peakEnvelope = peak, averageEnvelope = average,
            activeTimeMs = activeMs, validActivationCount = activations, signalQuality = "GOOD")

    /**
     * Shared path into the Progress tab after leaving the sign-in screen offline.
     */
    private fun openProgress() {
        compose.continueOffline()
        // Scrolls the tab label into view, then invokes its semantic click action directly.
        compose.onNodeWithText("Progress").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
    }

    @Test
    fun threeSessionsAreChartedAndTheReportRequestAnswers() {
        resetAppState()
        // Writes to the same database file the app opens, and closes it before launch so the app
        // reads the committed rows.
        val db = Room.databaseBuilder(context, AppDatabase::class.java, "neuropulse_legacy_db").build()
        // Three sessions one day (86,400,000 ms) apart, with peaks 400, 500 and 600, averages 120,
        // 140 and 160, and 6, 7 and 8 activations, all with 20 s active.
        runBlocking { (1..3).forEach { db.sessionDao().insertSession(session(1_700_000_000_000 + it * 86_400_000L, 300 + it * 100, 100 + it * 20, 20_000, 5 + it)) } }
        db.close()
        ActivityScenario.launch(MainActivity::class.java).use {
            openProgress()
            compose.waitForText("Muscle Activation Trend")
            compose.onNodeWithText("Activation Distribution").assertExists()
            compose.onNodeWithText("Activation Bursts per Minute").assertExists()
            compose.onNodeWithText("Generate Progress Report").performScrollTo().performClick()
            // Three sessions pass the minimum count, and the test expects the request to answer
            // with this failure message.
            compose.waitForText("Progress Report Generation Failed")
        }
    }

    @Test
    fun noSessionsShowTheEmptyState() {
        resetAppState()
        ActivityScenario.launch(MainActivity::class.java).use {
            openProgress()
            compose.waitForText("No sessions yet")
            compose.onNodeWithText("Generate Progress Report").performScrollTo().performClick()
            // With no stored sessions, the minimum-of-three message reports a current count of 0.
            compose.waitForText("Need minimum 3 sessions for Progress Report (Current: 0)")
        }
    }

    @Test
    fun chartFiguresComeFromTheStoredSessions() {
        // In-memory database, so this test needs no resetAppState and leaves no file behind.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        runBlocking {
            db.sessionDao().insertSession(session(1_000, peak = 640, average = 210, activeMs = 45_000, activations = 12, seconds = 180))
            db.sessionDao().insertSession(session(2_000, peak = 0, average = 0, activeMs = 0, activations = 0, seconds = 0))
        }
        var history = emptyList<SessionData>()
        // Collects on the Main dispatcher, whose looper Robolectric only runs when it is idled
        // below.
        val job = CoroutineScope(Dispatchers.Main).launch { ProgressViewModel(db.sessionDao()).sessionHistory.collect { history = it } }
        var tries = 0
        // Idles the main looper until both sessions arrive, giving up after 500 tries of 20 ms; if
        // fewer than two arrive, the destructuring below throws.
        while (history.size < 2 && tries++ < 500) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        job.cancel()
        db.close()
        val (empty, first) = history // newest first
        assertEquals(210f, first.meanActiveEnvelope)
        assertEquals(640f, first.bestBurstPeak)
        // 45,000 ms active of a 180 s session is 45,000 / 180,000 = 25%.
        assertEquals(25f, first.activeTimePercentage)
        // 12 activations over 180 s, which is 3 minutes, gives 4 bursts per minute.
        assertEquals(4f, first.burstsPerMinute)
        // A zero-length session yields 0 for both ratios instead of dividing by zero.
        assertEquals(0f, empty.activeTimePercentage)
        assertEquals(0f, empty.burstsPerMinute)
    }
}
