/*
 * Composable content for the phone dialog's action button. While authState is Loading it shows a
 * white spinner; otherwise it shows white text for the current step: "Send Code" before a code is
 * sent and "Verify" after.
 */
package com.jalnetix.ui.screens.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.data.auth.AuthState

internal class VerifyLabel constructor(
    private val authState: State<AuthState>,
    private val isOtpSent: MutableState<Boolean>
) {
    /**
     * rowScope is unused. Only authState decides the spinner, unlike the Google label, which also
     * checks a local flag.
     */
    @Composable
    fun invoke(
        rowScope: RowScope
    ) {
        if (authState.value is AuthState.Loading) {
            CircularProgressIndicator(
                modifier = Modifier.Companion.size(24.dp),
                color = Color.Companion.White,
                strokeWidth = 2.dp
            )
        } else {
            // Reading isOtpSent here makes the text recompose whenever that flag changes.
            Text(
                text = if (isOtpSent.value) "Verify" else "Send Code",
                color = Color.Companion.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.Companion.Bold
            )
        }
    }
}
