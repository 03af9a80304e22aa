/*
 * Stores edited code text only if it has at most six characters; longer input is dropped, not
 * truncated.
 */
package com.jalnetix.ui.screens.auth

import androidx.compose.runtime.MutableState

internal class OtpCodeInput constructor(
    private val otpCode: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        if (it.length <= 6)
            otpCode.value = it
    }
}
