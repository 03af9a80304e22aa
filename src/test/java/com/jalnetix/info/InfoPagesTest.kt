package com.jalnetix.info

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.swipeRight
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class InfoPagesTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /** Goes offline past sign-in and skips the first-run tour, which shows once its stored flag is read. */
    private fun enterShell() {
        compose.onNodeWithText("Continue offline").performClick()
        try {
            compose.waitUntil(3_000) { compose.onAllNodesWithText("Skip").fetchSemanticsNodes().isNotEmpty() }
        } catch (e: ComposeTimeoutException) {
            return // seen in an earlier test of this run
        }
        compose.onNodeWithText("Skip").performClick()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Skip").fetchSemanticsNodes().isEmpty() }
    }

    private fun openFromDrawer(item: String) {
        compose.onRoot().performTouchInput { swipeRight() }
        compose.waitForIdle()
        // A touch on the drawer sheet does not reach the item under Robolectric; its click action does.
        compose.onNodeWithText(item).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        compose.waitForIdle()
    }

    /** The text shown on the page, not a drawer item of the same name. */
    private fun assertPageShows(text: String) {
        val inDrawer = hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.PaneTitle))
        compose.onAllNodesWithText(text).filterToOne(!inDrawer).assertExists()
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun drawerOpensEachInformationPage() {
        enterShell()
        listOf(
            "End User License (EULA)" to "End User License",
            "Terms & Conditions" to "View Full Terms & Conditions",
            "Product Safety Information" to "View Full Terms & Conditions",
            "Privacy and Data" to "Privacy & Data",
            "About JalneTix" to "Version 1.0.0-Beta",
            "Electrode Placement Guide" to "Why Trigeminal Stimulation?",
            "Device Information" to "Device Info",
            "Therapist Mode" to "Therapist Mode",
            "Get the Official Device" to "Open Product Page",
        ).forEach { (item, content) ->
            openFromDrawer(item)
            assertPageShows(content)
        }
        openFromDrawer("NeuroPulse Store")
        assertNotNull(findWebView(compose.activity.window.decorView))
    }

    @Test
    fun linksOpenTheirAddresses() {
        enterShell()
        val activity = shadowOf(compose.activity)
        listOf(
            Triple("End User License (EULA)", "Open Full Agreement", "https://policies.example/eula.html"),
            Triple("Terms & Conditions", "View Full Terms & Conditions", "https://terms.example/"),
            Triple("Get the Official Device", "Open Product Page", "https://www.device-vendor.example/product"),
        ).forEach { (item, link, address) ->
            openFromDrawer(item)
            compose.onNodeWithText(link).performScrollTo().performClick()
            val intent = activity.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(address, intent.dataString)
        }
        openFromDrawer("NeuroPulse Store")
        val webView = findWebView(compose.activity.window.decorView)!!
        assertEquals("https://www.store.example", shadowOf(webView).lastLoadedUrl)
    }
}
