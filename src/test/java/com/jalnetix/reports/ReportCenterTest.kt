/*
 * Drives the report centre: listing, searching, filtering by type, opening the viewer, reading the
 * summary aloud, deleting, making a PDF and sharing. A seeding rule writes two reports into the
 * report database before the compose rule launches MainActivity. Each test enters offline mode and
 * opens the Reports page, then waits for the seeded titles. It checks results through the UI,
 * through Robolectric's records of speech, toasts and started activities, and by reading the
 * database back with storedReportIds.
 */
package com.jalnetix.reports

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.database.reports.ReportType
import com.jalnetix.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import com.jalnetix.continueOffline
import com.jalnetix.resetAppState
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech
import stubs.robolectricpdf.PdfDocumentStandIn
import android.content.Intent
import android.os.Environment
import java.io.File
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import com.jalnetix.waitFor

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1600dp", shadows = [PdfDocumentStandIn::class])
class ReportCenterTest {
    /**
     * Order 0 runs before the compose rule at order 1, so the reports are stored before the
     * activity first reads them.
     */
    @get:Rule(order = 0)
    val seed = object : ExternalResource() {
        // Clears app state, then stores report 1 (standard EMG, with a Nia summary) and report 2
        // (NEUROKNEE, without one).
        override fun before() = resetAppState().let { seedReports(
            report(1, "Biceps session", ReportType.STANDARD_EMG, "Ana Lopez", "Biceps", "Strong activation\nLow fatigue", "Ana did well."),
            report(2, "Knee test", ReportType.NEUROKNEE, "Raj Patel", "Quadriceps", "Delayed onset")
        ) }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun openReports() {
        compose.continueOffline()
        compose.onNodeWithText("Reports").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // Waits up to 5 s for the list to load, using a title from the seeded data.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Knee test")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun reportCenterSearchesFiltersAndOpensTheViewerThenDeletes() {
        openReports()
        compose.onNodeWithText("2 Reports").assertExists()
        // "quadri" matches only report 2's muscle, Quadriceps, so the count drops to 1.
        compose.onNodeWithText("Search patient, muscle, findings…").performTextInput("quadri")
        compose.onNodeWithText("1 Reports").assertExists()
        compose.onNodeWithText("Biceps session").assertDoesNotExist()
        compose.onNodeWithContentDescription("Clear search").performClick()
        // Clearing the search and choosing the Standard Emg type chip leaves only report 1.
        compose.onNodeWithText("Standard Emg").performClick()
        compose.onNodeWithText("Knee test").assertDoesNotExist()
        // Completes the pending text-to-speech initialisation with SUCCESS, so the viewer can
        // speak when it opens.
        ShadowTextToSpeech.getLastTextToSpeechInstance()!!.let { org.robolectric.Shadows.shadowOf(it).onInitListener.onInit(android.speech.tts.TextToSpeech.SUCCESS) }
        compose.onNodeWithText("Biceps session").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Nia Summary")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Ana did well.").assertIsDisplayed()
        // Opening the viewer speaks the Nia summary, which is seen as the shadow's last spoken
        // text.
        assertEquals("Ana did well.", ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { org.robolectric.Shadows.shadowOf(it).lastSpokenText })
        compose.onNodeWithContentDescription("Delete report").performClick()
        compose.onNodeWithText("Delete").performClick()
        // The Standard Emg filter is still on, so deleting report 1 leaves nothing to match.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("No matching reports")).fetchSemanticsNodes().isNotEmpty() }
        // Only report 2 is left in the database file, which shows the delete was stored and not
        // just hidden.
        assertEquals(listOf(2), storedReportIds())
    }

    @Test
    fun searchMatchesEachFieldAndNoMatchOffersClear() {
        openReports()
        val search = compose.onNodeWithText("Search patient, muscle, findings…")
        // Each query hits report 2 through a different field: patient name in another case,
        // muscle, title and findings.
        for (q in listOf("RAJ", "quad", "knee t", "delayed")) {
            search.performTextInput(q)
            compose.onNodeWithText("1 Reports").assertExists()
            compose.onNodeWithContentDescription("Clear search").performClick()
        }
        // A query that matches nothing shows the empty state, whose Clear filters button brings
        // both reports back.
        search.performTextInput("zzz")
        compose.onNodeWithText("No matching reports").assertExists()
        compose.onNodeWithText("Clear filters").performClick()
        compose.onNodeWithText("2 Reports").assertExists()
    }

    @Test
    fun viewerMakesAndOpensThePdfAndSharesTheSummary() {
        openReports()
        compose.onNodeWithText("Biceps session").performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Nia Summary")).fetchSemanticsNodes().isNotEmpty() }
        // The shadow application records activities the app starts, so they can be inspected
        // instead of launched.
        val app = shadowOf(compose.activity.application)
        compose.onNodeWithContentDescription("Generate PDF").performClick()
        // Stops waiting on a started activity or on a toast reporting failure, so a failure ends
        // the wait early.
        compose.waitFor { app.peekNextStartedActivity() != null || org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.contains("fail") == true }
        assertEquals("PDF saved to Downloads!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        val open = app.nextStartedActivity
        // Expected file name: the patient name with its space replaced by an underscore, followed
        // by the report type.
        val pdf = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "JalneTix_Ana_Lopez_STANDARD_EMG")
        assertEquals(Intent.ACTION_VIEW to "application/pdf", open.action to open.type)
        assertTrue(open.dataString!!.endsWith(pdf.path))
        // Checks the file's content, not just its name, by its PDF header.
        assertTrue(pdf.readText().startsWith("%PDF"))

        compose.onNodeWithContentDescription("Share report").performClick()
        compose.waitFor { app.peekNextStartedActivity() != null || org.robolectric.shadows.ShadowToast.getTextOfLatestToast()?.contains("fail") == true }
        // The share action wraps its send intent in a chooser, so the real intent sits in
        // EXTRA_INTENT.
        val send = app.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        // The summary text must carry the patient line, a findings line and the Nia summary; the
        // text is the failure message, to show what was sent.
        assertTrue(text, text.contains("Patient: Ana Lopez") && text.contains("Strong activation") && text.contains("Ana did well."))
    }
}
