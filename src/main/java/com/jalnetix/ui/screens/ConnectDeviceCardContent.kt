/*
 * Draws a card for one fixed device, with a Wi-Fi icon, its name and its address on the left and a
 * button on the right. The card never reads the connected flag. Its only effect is that pressing
 * the button sets that shared flag to false. Whatever composable owns and observes the
 * MutableState then decides what to show next.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * The caller passes the same MutableState it reads elsewhere, so a write here triggers
 * recomposition wherever that value is observed.
 */
@Composable
internal fun ConnectDeviceCard(connected: MutableState<Boolean>) {
    Card {
        // SpaceBetween on a full-width row pushes the device details to the start and the button
        // to the end.
        Row(
            modifier = Modifier.padding(16.dp).fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    imageVector = Icons.Default.Wifi,
                    contentDescription = "WiFi",
                    tint = PrimaryTeal
                )
                // This keeps a 16 dp gap between the icon and the text column.
                Spacer(modifier = Modifier.width(16.dp))
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "NeuroPulse-ESP32",
                        color = TextPrimary,
                        fontWeight = FontWeight.Bold
                    )
                    // The address appears under the name at 12 sp in the secondary color.
                    Text(
                        text = "192.168.4.1",
                        color = TextSecondary,
                        fontSize = 12.sp
                    )
                }
            }
            // remember has no key, so the click lambda made on first composition is reused, and it
            // keeps writing to the first MutableState passed in.
            Button(
                colors = ButtonDefaults.buttonColors(
                    containerColor = PrimaryTeal,
                    contentColor = Color.White
                ),
                onClick = remember { { connected.value = false } }
            ) {
                // The label reads "Connected" whatever the flag holds, and a press clears the
                // flag.
                Text(text = "Connected")
            }
        }
    }
}
