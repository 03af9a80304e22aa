package com.jalnetix

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.jalnetix.data.local.dataStore
import kotlinx.coroutines.runBlocking
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

/** State kept in process-wide singletons (DataStore, the Firebase stand-in) starts clean in each test. */
fun resetAppState(tourSeen: Boolean = true) {
    // Signing out keeps an account from one test carrying into the next.
    FirebaseAuth.getInstance().signOut()
    val context = ApplicationProvider.getApplicationContext<Context>()
    // Blocking makes the preference write finish before the caller goes on to start the activity.
    runBlocking {
        context.dataStore.edit {
            // Clearing removes every stored preference. The tour flag is written back only when
            // tourSeen is true, which is the default.
            it.clear()
            if (tourSeen) it[androidx.datastore.preferences.core.booleanPreferencesKey("has_seen_discovery_tour")] = true
        }
    }
}

/** Runs the compose rule's test from a clean app state (resetAppState before the activity starts). */
fun startingClean(compose: TestRule): TestRule = RuleChain.outerRule { base, _ -> resetAppState(); base }.around(compose)

/**
 * Waits for work that background threads (Room, DataStore, sockets) hand to the main thread: the
 * main looper is run on each check, since Compose's idling does not see that work.
 */
fun ComposeTestRule.waitFor(timeoutMillis: Long = 20_000, condition: () -> Boolean) =
    waitUntil(timeoutMillis) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/**
 * Substring match. The check passes once any node contains the text.
 */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 20_000) =
    waitFor(timeoutMillis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** From the sign-in screen into the shell without an account. */
fun ComposeTestRule.continueOffline() {
    waitForText("Continue offline")
    onNodeWithText("Continue offline").performClick()
    // Waits for the screen to settle after the tap before the caller continues.
    waitForIdle()
}

/**
 * Taps a drawer entry. The drawer's content is composed while it is closed, and swipes don't open it
 * under Robolectric, so the entry's click action is performed directly.
 */
fun SemanticsNodeInteraction.tapInDrawer() = performSemanticsAction(SemanticsActions.OnClick)

/** Taps an item of the outer lazy list in a dialog, scrolling it into the composed items first. */
fun ComposeTestRule.tapInDialogList(text: String) {
    // The dialog's outermost scrollable: one inside a dialog with no scrollable ancestor, so
    // nested lists are not matched. The scroll makes the lazy list compose the item before it is
    // looked up by text.
    onNode(hasScrollToNodeAction() and hasAnyAncestor(isDialog()) and !hasAnyAncestor(hasScrollToNodeAction()))
        .performScrollToNode(hasText(text))
    onNodeWithText(text).performClick()
}
