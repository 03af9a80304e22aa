/*
 * Drives the main activity's navigation drawer under Robolectric. It checks that each information
 * entry opens a page showing its expected text, that outbound links start a view intent for their
 * address, and that the store entry hosts a WebView. Each test first continues offline, then taps
 * entries with the shared drawer helper. assertPageShows filters out drawer nodes, so a page text
 * equal to its drawer label is not matched by the drawer itself. findWebView walks the window's
 * view tree because the WebView sits inside the composed UI rather than behind an id.
 */
package com.jalnetix.info

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jalnetix.continueOffline
import com.jalnetix.tapInDrawer
import com.jalnetix.ui.MainActivity
import com.jalnetix.waitFor
import org.junit.Assert.assertEquals
import org.junit.Rule
import com.jalnetix.startingClean
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class InfoPagesTest {
    /**
     * This is not registered as a rule on its own: it is passed to startingClean, and the rule
     * that call returns is the one JUnit runs.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = startingClean(compose)

    /** Waits for the text on the page, not on a drawer entry of the same name. */
    private fun assertPageShows(text: String) {
        // Drawer content is any node below an ancestor that defines a pane title, so excluding
        // those leaves only page matches; for example, "Therapist Mode" is both a drawer label and
        // page text.
        val notInDrawer = !hasAnyAncestor(SemanticsMatcher.keyIsDefined(SemanticsProperties.PaneTitle))
        // Polls until at least one match exists instead of asserting once, since the page appears
        // only after navigation recomposes.
        compose.waitFor { compose.onAllNodes(hasText(text) and notInDrawer).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Depth-first search over children in index order that returns the first WebView found, or
     * null when the subtree holds none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun drawerOpensEachInformationPage() {
        compose.continueOffline()
        // Pairs of drawer label and page text, tapped in order, each from whatever page the
        // previous entry left open; two entries expect the same full-terms text.
        listOf(
            "End User License (EULA)" to "End User License",
            "Terms & Conditions" to "View Full Terms & Conditions",
            "Privacy and Data" to "Privacy & Data",
            "Product Safety Information" to "View Full Terms & Conditions",
            "About JalneTix" to "Version 1.0.0-Beta",
            "Electrode Placement Guide" to "Why Trigeminal Stimulation?",
            "Device Information" to "Device Info",
            "Therapist Mode" to "Therapist Mode",
            "Get the Official Device" to "Open Product Page",
        ).forEach { (item, content) ->
            compose.onNodeWithText(item).tapInDrawer()
            assertPageShows(content)
        }
    }

    @Test
    fun linksLeaveForTheirAddressesAndTheStoreLoadsItsPage() {
        compose.continueOffline()
        // The shadow records activities the app starts, which are read back after each link click.
        val activity = shadowOf(compose.activity)
        listOf(
            Triple("End User License (EULA)", "Open Full Agreement", "https://policies.example/eula.html"),
            Triple("Terms & Conditions", "View Full Terms & Conditions", "https://terms.example/"),
            Triple("Get the Official Device", "Open Product Page", "https://www.device-vendor.example/product"),
        ).forEach { (item, link, address) ->
            compose.onNodeWithText(item).tapInDrawer()
            // The link label differs from any drawer label, so no drawer filter is needed; the
            // wait covers the navigation delay.
            compose.waitFor { compose.onAllNodesWithText(link).fetchSemanticsNodes().isNotEmpty() }
            // Some links sit below the fold of a page that does not scroll in the test window.
            compose.onNodeWithText(link).performSemanticsAction(SemanticsActions.OnClick)
            // Consumes one recorded activity start, or returns null if the click started nothing,
            // which makes the next line fail.
            val intent = activity.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(address, intent.dataString)
        }
        compose.onNodeWithText("NeuroPulse Store").tapInDrawer()
        // The WebView appears only after navigation, so the view tree is searched repeatedly until
        // one exists.
        compose.waitFor { findWebView(compose.activity.window.decorView) != null }
        val store = findWebView(compose.activity.window.decorView)!!
        // The shadow WebView keeps the last URL passed to loadUrl, so this checks the requested
        // address without any network fetch.
        assertEquals("https://www.store.example", shadowOf(store).lastLoadedUrl)
        // The HTTPS page loads no HTTP scripts or other subresources.
        assertEquals(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW, store.settings.mixedContentMode)
    }
}
