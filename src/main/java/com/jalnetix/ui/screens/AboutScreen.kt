/*
 * Shows the about content as a single card inside a scaffold with the light background. The
 * scaffold's inner padding is applied first and then a 16dp inset is added. The column scrolls
 * vertically, so card content taller than the screen stays reachable.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.CardBackground

@Composable
fun AboutScreen() {
    Scaffold(containerColor = BackgroundLight) { padding ->
        Column(Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())) {
            // AboutScreenCardContent supplies everything inside the card; only the card's
            // container color is set here.
            Card(colors = CardDefaults.cardColors(containerColor = CardBackground)) { AboutScreenCardContent() }
        }
    }
}
