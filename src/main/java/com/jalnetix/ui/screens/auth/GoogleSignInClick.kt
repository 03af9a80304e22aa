/*
 * Starts Google sign-in by launching the sign-in intent through an activity-result launcher.
 * isGoogleLoading is shared with the label and acts as a busy flag: it is set before any work and
 * cleared here only when setup fails. After a successful launch nothing in this class clears it.
 */
package com.jalnetix.ui.screens.auth

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

internal class GoogleSignInClick constructor(
    private val context: Context,
    private val googleSignInLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val isGoogleLoading: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // Taps that arrive while a sign-in is already pending are ignored.
        if (isGoogleLoading.value)
            return
        isGoogleLoading.value = true
        try {
            val webClientIdRes: Int = context.resources.getIdentifier(
                "default_web_client_id",
                "string",
                context.packageName
            )
            // getIdentifier returns 0 when no string resource has that name, so the flag is reset
            // and no intent is launched.
            if (webClientIdRes == 0) {
                Toast.makeText(
                    context,
                    "Google Auth not enabled in Firebase Console yet!",
                    Toast.LENGTH_LONG
                ).show()
                isGoogleLoading.value = false
                return
            }
            // Asks for an ID token tied to that web client id, plus the email scope.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(webClientIdRes))
                .requestEmail()
                .build()
            val googleSignInClient = GoogleSignIn.getClient(context, gso)
            googleSignInLauncher.launch(googleSignInClient.signInIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception during setup or launch makes the button usable again.
            isGoogleLoading.value = false
        }
    }
}
