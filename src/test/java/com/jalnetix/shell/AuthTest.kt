/*
 * Exercises the sign-in screen: phone-code sign-in, refusal of a wrong code or a short number,
 * offline entry, and Google sign-in handing its token to FirebaseAuth. Each test starts from the
 * sign-in screen that startingClean prepares around the compose rule. The phone tests read
 * PhoneAuthProvider.lastSentCode to get the code that was sent, and they check
 * FirebaseAuth.getInstance().currentUser after each step.
 */
package com.jalnetix.shell

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.jalnetix.tapInDrawer
import com.jalnetix.ui.MainActivity
import com.jalnetix.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import com.jalnetix.startingClean
import org.junit.Test
import org.junit.rules.TestRule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AuthTest {
    /**
     * Not a rule itself, because startingClean wraps it and that wrapped rule is registered
     * instead.
     */
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: TestRule = startingClean(compose)

    /**
     * Opens the phone form, types the number and sends, then waits for the UI to settle so the
     * code field has had a chance to appear.
     */
    private fun requestCode(number: String) {
        compose.waitForText("Sign in with Phone")
        compose.onNodeWithText("Sign in with Phone").performClick()
        compose.onNodeWithText("Mobile number").performTextInput(number)
        compose.onNodeWithText("Send Code").performClick()
        compose.waitForIdle()
    }

    private fun enterCode(code: String) {
        compose.waitForText("6-digit code")
        compose.onNodeWithText("6-digit code").performTextInput(code)
        compose.onNodeWithText("Verify").performClick()
    }

    @Test
    fun phoneCodeSignsInThenLeadsToProfileSetupAndSignOutReturnsToSignIn() {
        requestCode("9876543210")
        // Enters exactly the code that was sent, so sign-in must succeed.
        enterCode(PhoneAuthProvider.lastSentCode!!)
        compose.waitForText("Set up your profile")
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        // The 10 digits typed are stored with the +91 prefix.
        assertEquals("+919876543210", FirebaseAuth.getInstance().currentUser!!.phoneNumber)

        // Going back from profile setup lands on Home while still signed in.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Home")
        compose.onNodeWithText("Sign Out").tapInDrawer()
        compose.waitForText("Continue offline")
        // Signing out clears the Firebase user and returns to the sign-in screen.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun wrongCodeIsRefusedAndAShortNumberSendsNothing() {
        requestCode("98765")
        // Five digits is too short, so no code request is made and no code field appears.
        compose.onNodeWithText("6-digit code").assertDoesNotExist()

        // Appending to the same field makes the full 10-digit number 9876543210.
        compose.onNodeWithText("Mobile number").performTextInput("43210")
        compose.onNodeWithText("Send Code").performClick()
        val sent = PhoneAuthProvider.lastSentCode!!
        // Picks whichever of two fixed codes differs from the one sent, so the entry is always
        // wrong.
        enterCode(if (sent == "000000") "111111" else "000000")
        compose.waitForText("The verification code is invalid.")
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun continueOfflineOpensTheShellWithoutSignOut() {
        compose.waitForText("Continue offline")
        compose.onNodeWithText("Continue offline").performClick()
        compose.waitForText("Home")
        compose.waitForText("Patient Profiles")
        // An offline session has no account, so the drawer offers no Sign Out.
        compose.onNodeWithText("Sign Out").assertDoesNotExist()
    }

    @Test
    fun googleSignInHandsItsIdTokenToFirebase() {
        compose.waitForText("Continue with Google")
        compose.onNodeWithText("Continue with Google").performClick()
        val activity = shadowOf(compose.activity)
        // Captures the sign-in intent the activity started for a result, so a reply can be sent to
        // it.
        val request = activity.nextStartedActivityForResult
        // Google's sign-in activity answers with the account, as it would after the user picks one.
        val account = GoogleSignInAccount.zaa("42", "token-42", "a@example.com", "A", null, null, null, 0L, "42", emptySet<com.google.android.gms.common.api.Scope>())
        // Puts the account and a success status under the keys the sign-in result is read from.
        val data = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        activity.receiveResult(request.intent, Activity.RESULT_OK, data)
        compose.waitForText("Set up your profile")
        // The asserted email is derived from the id token "token-42" rather than the account's own
        // address.
        assertEquals("token-42@gmail.com", FirebaseAuth.getInstance().currentUser!!.email)
    }
}
