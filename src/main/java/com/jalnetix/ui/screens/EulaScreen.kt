package com.jalnetix.ui.screens

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import com.jalnetix.ui.theme.BackgroundLight

/**
 * Shows the themed background with the licence text of EulaScreenContent.
 */
@Composable
fun EulaScreen() {
    Scaffold(
        containerColor = BackgroundLight,
        content = { EulaScreenContent(it) }
    )
}
