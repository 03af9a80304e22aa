/*
 * Composable content for the Google sign-in button. When idle it shows a letter mark and a label;
 * otherwise it shows a spinner and a progress message. It reads both the local isGoogleLoading
 * flag and the shared authState, so the busy look appears while either one is active.
 */
package com.jalnetix.ui.screens.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.data.auth.AuthState

internal class GoogleSignInLabel constructor(
    private val isGoogleLoading: MutableState<Boolean>,
    private val authState: State<AuthState>
) {
    /**
     * rowScope is never used; the children are emitted straight into the caller's row.
     */
    @Composable
    fun invoke(
        rowScope: RowScope
    ) {
        // The label counts as idle only when neither condition holds. For example, if the flag is
        // false but authState is Loading, the spinner still shows.
        if (!isGoogleLoading.value && authState.value !is AuthState.Loading) {
            Text(
                text = "G",
                fontSize = 18.sp,
                fontWeight = FontWeight.Companion.ExtraBold
            )
            Spacer(modifier = Modifier.Companion.width(12.dp))
            Text(
                text = "Continue with Google",
                fontSize = 16.sp,
                fontWeight = FontWeight.Companion.Bold
            )
        } else {
            CircularProgressIndicator(
                modifier = Modifier.Companion.size(24.dp),
                color = Color(0xFF0F172A),
                strokeWidth = 2.dp
            )
            Spacer(modifier = Modifier.Companion.width(12.dp))
            Text(
                text = "Signing in securely...",
                fontSize = 16.sp,
                fontWeight = FontWeight.Companion.Bold
            )
        }
    }
}
