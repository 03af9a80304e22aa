package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.jalnetix.ui.theme.BackgroundLight

@Composable
fun TermsScreen() {
    // Padding from the scaffold keeps the content clear of its bars.
    Scaffold(
        containerColor = BackgroundLight,
        content = { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding))
        }
    )
}
