/*
 * Shows a centred, scrollable prompt with an icon, a heading, a short explanation and three
 * actions of falling weight: a filled button, an outlined button and a text button. The screen
 * holds no state. Each action only calls the lambda passed in for it, so the caller handles
 * navigation for connecting, buying or going home.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Memory
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * "Device Required": the app measures through the JalneTix EMG device, so after profile setup the
 * user connects one, buys one, or goes on without it.
 */
@Composable
fun HardwareOnboardingScreen(onConnectSensor: () -> Unit, onBuySensor: () -> Unit, onGoHome: () -> Unit) {
    // The vertical scroll lets the content still fit on short screens or with large fonts. When
    // there is room, the centred spacing keeps the group in the middle.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Rounded.Memory, contentDescription = null, tint = PrimaryTeal, modifier = Modifier.size(72.dp))
        Text("Device Required", color = TextPrimary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text(
            "Live EMG, assessments and training games read your muscle activity from the JalneTix EMG device.",
            color = TextSecondary, textAlign = TextAlign.Center
        )
        // The two main buttons share a full width and a 52 dp height so they match. The text
        // button below is left at its natural size.
        Button(
            onClick = onConnectSensor, modifier = Modifier.fillMaxWidth().height(52.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)
        ) { Text("Connect My Device", fontWeight = FontWeight.Bold) }
        OutlinedButton(onClick = onBuySensor, modifier = Modifier.fillMaxWidth().height(52.dp)) {
            Text("Get the Device", color = TextPrimary)
        }
        // This is the way past the screen without a device.
        TextButton(onClick = onGoHome) { Text("Continue without a device", color = PrimaryTeal) }
    }
}
