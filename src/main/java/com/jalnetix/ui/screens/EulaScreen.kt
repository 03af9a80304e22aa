package com.jalnetix.ui.screens

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import com.jalnetix.ui.theme.BackgroundLight

/**
 * Shows only the themed background; the content slot is empty, so nothing else is drawn.
 */
@Composable
fun EulaScreen() {
    Scaffold(
        containerColor = BackgroundLight,
        content = { }
    )
}
