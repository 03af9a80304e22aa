/*
 * Holds a single setting bound to DashboardViewModel's isReviewDemoMode flow. Both the row and the
 * switch write through the view model, and the switch reads the collected state back, so the shown
 * position changes only once the view model emits the new value.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * Settings: the review demo mode switch, which makes Home show a synthetic signal with no device.
 */
@Composable
fun SettingsScreen(dashboardViewModel: DashboardViewModel) {
    // This is kept as a State object rather than a delegated value, because SettingsDemoModeToggle
    // receives the State itself and can read its current value at click time.
    val isDemo = dashboardViewModel.isReviewDemoMode.collectAsState()
    Column(modifier = Modifier.fillMaxSize().background(BackgroundLight).padding(16.dp)) {
        Text("Settings", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        // The whole row is clickable, so tapping the label or description toggles the same setting
        // as the switch.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = SettingsDemoModeToggle(dashboardViewModel, isDemo)).padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // weight(1f) gives the text all the spare width, so long descriptions wrap while the
            // switch stays at the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text("Review demo mode", color = TextPrimary, fontWeight = FontWeight.SemiBold)
                Text("Shows a synthetic EMG signal on Home without a device", color = TextSecondary, fontSize = 12.sp)
            }
            Switch(checked = isDemo.value, onCheckedChange = ReviewDemoModeListener(dashboardViewModel))
        }
    }
}
