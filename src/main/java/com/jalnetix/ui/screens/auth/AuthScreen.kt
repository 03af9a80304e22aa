/*
 * Drives three sign-in paths off AuthViewModel's authState. The Google path returns an id token
 * through an activity-result launcher. The phone path moves a dialog from number entry to code
 * entry once the state reports CodeSent. Offline use goes straight to the view model. Local UI
 * state lives in remembered MutableStates that are passed into small click and input helpers, and
 * a LaunchedEffect keyed on authState reacts to each new state.
 */
package com.jalnetix.ui.screens.auth

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.jalnetix.data.auth.AuthState
import com.jalnetix.ui.theme.ErrorRed
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * Sign-in: Google, a phone code (+91) or offline use. onAuthenticated runs once a sign-in
 * succeeds.
 */
@Composable
fun AuthScreen(authViewModel: AuthViewModel, onAuthenticated: () -> Unit) {
    val context = LocalContext.current
    // This is kept as a State rather than a delegated value, because the label helpers take the
    // State and read its current value themselves.
    val authState = authViewModel.authState.collectAsState()
    // The loading flag is cleared as soon as the Google activity returns any result, including a
    // cancel or failure.
    val isGoogleLoading = remember { mutableStateOf(false) }
    val showPhoneDialog = remember { mutableStateOf(false) }
    val isOtpSent = remember { mutableStateOf(false) }
    val phoneNumber = remember { mutableStateOf("") }
    val otpCode = remember { mutableStateOf("") }
    // The verificationId is stored here so that the code typed later can be sent along with the id
    // that came with CodeSent.
    val verificationId = remember { mutableStateOf("") }

    // A cancelled or failed Google flow makes getResult throw ApiException, which is only printed.
    // An account without an id token makes no view model call, so in both cases authState is left
    // as it was.
    val googleSignInLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        isGoogleLoading.value = false
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(result.data).getResult(ApiException::class.java)
            account?.idToken?.let { authViewModel.signInWithGoogle(it) }
        } catch (e: ApiException) {
            e.printStackTrace()
        }
    }

    // Keyed on the state value, this effect reruns for each new state. CodeSent switches the
    // dialog to code entry, Authenticated hands control to the caller, and every other state is
    // left to the UI below.
    LaunchedEffect(authState.value) {
        when (val state = authState.value) {
            is AuthState.CodeSent -> {
                verificationId.value = state.verificationId
                isOtpSent.value = true
            }
            is AuthState.Authenticated -> onAuthenticated()
            else -> Unit
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("NeuroPulse", color = PrimaryTeal, fontSize = 32.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(8.dp))
        Text("Sign in to keep your sessions and reports", color = TextSecondary, textAlign = TextAlign.Center)
        Spacer(Modifier.height(40.dp))
        // GoogleSignInLabel returns the button's content lambda and is invoked with the button's
        // own RowScope. It gets both the local loading flag and authState.
        Button(
            onClick = GoogleSignInClick(context, googleSignInLauncher, isGoogleLoading),
            modifier = Modifier.fillMaxWidth().height(56.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)
        ) { GoogleSignInLabel(isGoogleLoading, authState).invoke(this) }
        Spacer(Modifier.height(16.dp))
        OutlinedButton(
            onClick = ShowPhoneDialogOpen(showPhoneDialog),
            modifier = Modifier.fillMaxWidth().height(56.dp)
        ) { Text("Sign in with Phone", color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
        Spacer(Modifier.height(16.dp))
        // Leaving this screen only happens through the effect above, once authState becomes
        // Authenticated.
        TextButton(onClick = ContinueOfflineClick(authViewModel)) {
            Text("Continue offline", color = PrimaryTeal, fontSize = 16.sp)
        }
        val state = authState.value
        // Any Error state, from either sign-in path, is shown here in red until the state changes.
        if (state is AuthState.Error) {
            Spacer(Modifier.height(16.dp))
            Text(state.message, color = ErrorRed, textAlign = TextAlign.Center)
        }
        Spacer(Modifier.height(24.dp))
        // LocalUriHandler is read during composition because OpenPrivacyPolicy runs later, outside
        // it.
        TextButton(onClick = OpenPrivacyPolicy(LocalUriHandler.current)) {
            Text("Privacy Policy", color = TextSecondary, fontSize = 12.sp)
        }
    }

    // Closing the dialog does not reset isOtpSent, the number or the code, so reopening it shows
    // the step it was left on.
    if (showPhoneDialog.value) {
        AlertDialog(
            onDismissRequest = { showPhoneDialog.value = false },
            title = { Text(if (isOtpSent.value) "Enter the code" else "Sign in with Phone") },
            text = {
                Column {
                    // The +91 prefix is display only and is not part of phoneNumber.value.
                    if (!isOtpSent.value) {
                        OutlinedTextField(
                            value = phoneNumber.value,
                            onValueChange = PhoneNumberInput(phoneNumber),
                            label = { Text("Mobile number") },
                            prefix = { Text("+91 ") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                        )
                    } else {
                        OutlinedTextField(
                            value = otpCode.value,
                            onValueChange = OtpCodeInput(otpCode),
                            label = { Text("6-digit code") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                        )
                        TextButton(onClick = ResetOtp(isOtpSent, otpCode)) { Text("Change number") }
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = SendOrVerifyClick(authViewModel, context, isOtpSent, phoneNumber, otpCode, verificationId, showPhoneDialog),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)
                ) { VerifyLabel(authState, isOtpSent).invoke(this) }
            },
            dismissButton = { TextButton(onClick = { showPhoneDialog.value = false }) { Text("Cancel") } }
        )
    }
}
