/*
 * One click callback covers both phone steps. Before a code is sent, it requests one; afterwards,
 * it verifies the entered code and closes the dialog.
 */
package com.jalnetix.ui.screens.auth

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState

internal class SendOrVerifyClick constructor(
    private val authViewModel: AuthViewModel,
    private val context: Context,
    private val isOtpSent: MutableState<Boolean>,
    private val phoneNumber: MutableState<String>,
    private val otpCode: MutableState<String>,
    private val verificationId: MutableState<String>,
    private val showPhoneDialog: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        if (!isOtpSent.value) {
            // Only exactly ten characters trigger a send, prefixed with the literal "+91". context
            // must be an Activity, or the cast throws.
            if (phoneNumber.value.length == 10)
                authViewModel.sendOtp("+91" + phoneNumber.value, context as Activity)
        } else if (otpCode.value.length == 6) {
            authViewModel.verifyOtp(verificationId.value, otpCode.value)
            showPhoneDialog.value = false
        }
    }
}
