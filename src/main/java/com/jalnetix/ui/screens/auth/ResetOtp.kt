/*
 * Returns the phone flow to number entry by clearing the sent flag and the typed code.
 */
package com.jalnetix.ui.screens.auth

import androidx.compose.runtime.MutableState

internal class ResetOtp constructor(
    private val isOtpSent: MutableState<Boolean>,
    private val otpCode: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        isOtpSent.value = false
        otpCode.value = ""
    }
}
