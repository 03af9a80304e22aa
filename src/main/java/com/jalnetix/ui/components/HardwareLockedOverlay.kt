package com.jalnetix.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * Shown in place of a module that needs the EMG device while none is connected: Connect, or
 * Simulate to try the module with a simulated signal.
 */
@Composable
fun HardwareLockedOverlay(onConnect: () -> Unit, onSimulate: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().background(BackgroundLight).padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Icons.Rounded.Lock, contentDescription = null, tint = PrimaryTeal, modifier = Modifier.size(48.dp))
        Text("Device Required", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = TextPrimary)
        Text(
            "Connect your NeuroPulse EMG sensor from Home to use this module, or simulate a signal to try it.",
            fontSize = 14.sp,
            color = TextSecondary,
            textAlign = TextAlign.Center
        )
        Button(onClick = onConnect, modifier = Modifier.fillMaxWidth(), colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)) {
            Text("Connect")
        }
        OutlinedButton(onClick = onSimulate, modifier = Modifier.fillMaxWidth()) {
            Text("Simulate", color = PrimaryTeal)
        }
    }
}
