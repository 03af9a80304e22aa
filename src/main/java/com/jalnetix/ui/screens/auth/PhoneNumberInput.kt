/*
 * Stores edited phone text only if it has at most ten characters; longer input is dropped, not
 * truncated.
 */
package com.jalnetix.ui.screens.auth

import androidx.compose.runtime.MutableState

internal class PhoneNumberInput constructor(
    private val phoneNumber: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        if (it.length <= 10)
            phoneNumber.value = it
    }
}
