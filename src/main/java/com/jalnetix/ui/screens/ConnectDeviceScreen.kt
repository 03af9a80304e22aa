/*
 * Lets the user start and drop the device link from a dedicated screen, using only the view
 * model's flows and its toggleConnection call. Two local flags follow the link. `connected`
 * mirrors isConnected and picks the card or the connect button. `deviceFound` switches on at the
 * first connection and shows the reset button. A second effect turns a local `connected = false`
 * into a disconnect, but only while the view model still reports a live link.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * Connect Device: the same TcpSocketManager link as Home. The device card shows while the link is
 * up; its button or "Reset connection" drops the link.
 */
@Composable
fun ConnectDeviceScreen(viewModel: DashboardViewModel) {
    val isConnected by viewModel.isConnected.collectAsState()
    val connectionState by viewModel.connectionState.collectAsState()
    val isDemo by viewModel.isReviewDemoMode.collectAsState()
    // Local copy of the link state. It can be cleared from the UI without waiting for the view
    // model.
    val connected = remember { mutableStateOf(false) }
    // Set only by the first effect below, and only to true.
    val deviceFound = remember { mutableStateOf(false) }

    // Re-runs on each change of isConnected. When the link drops by itself, this sets `connected`
    // to false, and the next effect then finds isConnected.value already false, so it does not
    // toggle.
    LaunchedEffect(isConnected) {
        connected.value = isConnected
        if (isConnected) deviceFound.value = true
    }
    // The card and the reset clear `connected`; a link still up is then dropped.
    LaunchedEffect(connected.value) {
        // Reads the flow's current value, not the collected one, so the check uses the state at
        // the moment the effect runs. On first composition both values are false and nothing
        // happens.
        if (!connected.value && viewModel.isConnected.value) viewModel.toggleConnection()
    }

    Column(
        modifier = Modifier.fillMaxSize().background(BackgroundLight).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Connect Device", color = TextPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text("Join the NeuroPulse-ESP32 Wi-Fi network, then connect.", color = TextSecondary, fontSize = 12.sp)
        Text("Status: ${connectionState.name}", color = TextSecondary)
        if (connected.value) {
            ConnectDeviceCard(connected)
        } else {
            // Disabled in review demo mode, so no real link is started while demo data is shown.
            Button(
                onClick = { viewModel.toggleConnection() },
                enabled = !isDemo,
                colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)
            ) { Text("Connect to device") }
        }
        if (deviceFound.value) {
            OutlinedButton(onClick = { resetConnection(connected, deviceFound) }) { Text("Reset connection") }
        }
    }
}
