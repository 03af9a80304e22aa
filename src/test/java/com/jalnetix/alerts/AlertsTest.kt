/*
 * Covers the alerts inbox end to end and the report-ready notification. Rule order 0 resets app
 * state, then seeds one report and three alerts into the alerts database before rule order 1
 * launches MainActivity. The inbox test checks that the badge counts the two unexpired alerts and
 * that Mark all read clears it. It then checks that tapping the report alert opens that report.
 * The second test builds a NeuroNotificationCoordinator by hand and posts once per lock-screen
 * privacy level. The seed rule applies to that test too.
 */
package com.jalnetix.alerts

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.database.alerts.NeuroAlert
import com.jalnetix.database.alerts.NeuroAlertDatabase
import com.jalnetix.database.alerts.NeuroAlertType
import com.jalnetix.database.reports.ReportType
import com.jalnetix.reports.report
import com.jalnetix.reports.seedReports
import com.jalnetix.repository.NeuroAlertRepositoryImpl
import com.jalnetix.services.LockScreenPrivacy
import com.jalnetix.services.LockScreenPrivacyFormatter
import com.jalnetix.services.NeuroNotificationCoordinator
import com.jalnetix.services.NotificationChannelManager
import com.jalnetix.ui.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import com.jalnetix.continueOffline
import com.jalnetix.resetAppState
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1600dp")
class AlertsTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Each call builds a fresh Room handle on the file named neuro_alerts_db, and each caller
     * closes the handle it made.
     */
    private fun alertDb() = Room.databaseBuilder(context, NeuroAlertDatabase::class.java, "neuro_alerts_db").build()

    @get:Rule(order = 0)
    val seed = object : ExternalResource() {
        override fun before() {
            resetAppState()
            // The report's id 1 is what the first alert's destinationId points at.
            seedReports(report(1, "Biceps session", ReportType.STANDARD_EMG, "Ana Lopez", "Biceps", "Strong activation"))
            val db = alertDb()
            runBlocking {
                db.neuroAlertDao().insert(NeuroAlert(alertType = NeuroAlertType.REPORT_READY, title = "Report ready", message = "Biceps session is ready",
                    sourceModule = "Reports", destinationType = "REPORT", destinationId = "1"))
                db.neuroAlertDao().insert(NeuroAlert(alertType = NeuroAlertType.APP_UPDATE, title = "Update", message = "New version", sourceModule = "App"))
                // The expired case: the inbox test expects this alert to be neither listed nor
                // counted, which leaves an unread count of 2.
                db.neuroAlertDao().insert(NeuroAlert(alertType = NeuroAlertType.PROMOTIONAL, title = "Old offer", message = "Expired", sourceModule = "App", expiresAt = 1))
            }
            // Closed before the activity starts and opens the database itself.
            db.close()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun inboxCountsUnreadMarksAllReadAndOpensTheLinkedReport() {
        compose.continueOffline()
        // The click action is invoked through semantics rather than a touch.
        compose.onNodeWithContentDescription("Alerts").performSemanticsAction(SemanticsActions.OnClick)
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Mark all read")).fetchSemanticsNodes().isNotEmpty() }
        // The badge text is searched in the unmerged tree, where it is a node of its own.
        compose.onNodeWithText("2", useUnmergedTree = true).assertExists()
        compose.onNodeWithText("Old offer").assertDoesNotExist()
        compose.onNodeWithText("Mark all read").performClick()
        // Passes only once no "2" node remains anywhere, meaning the badge is gone.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("2"), useUnmergedTree = true).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Report ready").performClick()
        // "Main Findings" is the viewer's always-present section heading, so its appearance marks
        // the navigation; the title then confirms it is report 1.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Main Findings")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Biceps session").assertExists()
    }

    @Test
    fun reportReadyNotificationUsesTheReportsChannelAndHidesTextPerPrivacyLevel() {
        // The same formatter is handed to the coordinator, so changing its privacyLevel affects
        // the next post.
        val formatter = LockScreenPrivacyFormatter()
        val db = alertDb()
        val coordinator = NeuroNotificationCoordinator(context, NeuroAlertRepositoryImpl(db.neuroAlertDao()), NotificationChannelManager(context), formatter)
        val shadow = shadowOf(context.getSystemService(NotificationManager::class.java))
        val expected = mapOf(
            LockScreenPrivacy.HIDE_SENSITIVE to "Open the app to view this update.",
            LockScreenPrivacy.HIDE_PATIENT_NAME to "Knee for the patient is ready to view in the Report Center.",
            LockScreenPrivacy.SHOW_ALL to "Knee for Raj is ready to view in the Report Center."
        )
        // Report ids 5, 6 and 7 are posted, and each notification is expected under 10_000 plus
        // the report id: i = 1 posts report 6 and reads notification 10_006.
        expected.entries.forEachIndexed { i, (level, text) ->
            formatter.privacyLevel = level
            runBlocking { coordinator.postReportReady(i + 5, "Knee for Raj", "Raj") }
            val n = shadow.getNotification(10_005 + i)
            assertEquals("neuro_reports", n.channelId)
            // Only the public version, shown on the lock screen, is checked; its text varies with
            // the privacy level.
            assertEquals(text, n.publicVersion.extras.getCharSequence("android.text").toString())
        }
        // 4 is the seeded report-ready alert plus the three posts above, so each post also stores
        // an alert.
        assertEquals(4, runBlocking { db.neuroAlertDao().countRecentByType(NeuroAlertType.REPORT_READY, 0) })
        db.close()
    }
}
