package com.jalnetix.ui.screens

import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.jalnetix.ui.theme.BackgroundLight

@Composable
fun AboutScreen() {
    // The Scaffold content lambda ignores the padding it is given, so the text is not inset.
    Scaffold(containerColor = BackgroundLight) {
        Text("about_placeholder.system_info")
    }
}
