/*
 * Draws the home screen entirely from the WifiConnectionState passed in. Below a title block, a
 * status card derives its indicator color, status label, connect button and error text from that
 * one value. The composable keeps no state of its own, so a new state only shows after the caller
 * recomposes it. Its only outward signal is onConnectClick.
 */
package com.jalnetix.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.connection.WifiConnectionState

@Composable
fun HomeDashboard(connectionState: WifiConnectionState, onConnectClick: () -> Unit) {
    // The background is applied before the padding, so the dark color also fills the 24dp margin
    // around the content.
    Column(
        modifier            = Modifier.fillMaxSize()
            .background(Color(0xFF05050A))
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text("JalneTix", color = Color(0xFF00F0FF), fontSize = 32.sp,
            fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
        Text("Single-Channel Surface EMG Monitor", color = Color.LightGray, fontSize = 16.sp)
        Spacer(Modifier.height(32.dp))
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape    = RoundedCornerShape(12.dp),
            colors   = CardDefaults.cardColors(containerColor = Color(0xFF11111A))
        ) {
            Column(Modifier.padding(24.dp)) {
                Text("DEVICE STATUS", color = Color.Gray, fontSize = 12.sp, letterSpacing = 1.5.sp)
                Spacer(Modifier.height(16.dp))
                // This is computed once and reused by both when blocks and by the button condition
                // below.
                val isConnected = connectionState is WifiConnectionState.Connected
                // Branches are checked in order. Any state that is not Connected, Connecting or
                // Error, such as a plain disconnected state, falls through to gray.
                val statusColor = when {
                    isConnected -> Color(0xFF34C759)
                    connectionState is WifiConnectionState.Connecting -> Color(0xFFFFD60A)
                    connectionState is WifiConnectionState.Error -> Color(0xFFFF3B30)
                    else -> Color.Gray
                }
                // This keeps the same branch order as statusColor, so the label and color always
                // describe the same state. For example, Error gives red with "CONNECTION ERROR".
                val statusText = when {
                    isConnected -> "CONNECTED TO ESP32"
                    connectionState is WifiConnectionState.Connecting -> "SEARCHING FOR DEVICE..."
                    connectionState is WifiConnectionState.Error -> "CONNECTION ERROR"
                    else -> "DISCONNECTED"
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A 12dp square with a 6dp corner radius renders as a filled circle, which
                    // serves as the status dot.
                    Box(Modifier.size(12.dp).background(statusColor, RoundedCornerShape(6.dp)))
                    Spacer(Modifier.width(12.dp))
                    Text(statusText, color = statusColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.height(24.dp))
                // The button appears for Error and for any other non-connected state, so a retry
                // is possible after a failure. It is hidden while Connecting, so it cannot be
                // tapped during an attempt.
                if (!isConnected && connectionState !is WifiConnectionState.Connecting) {
                    Button(
                        onClick = onConnectClick,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF007AFF))
                    ) { Text("CONNECT TO DEVICE", color = Color.Black, fontWeight = FontWeight.Bold) }
                }
                // The smart cast to Error makes message readable here. The text sits below the
                // connect button, which is also shown in this state.
                if (connectionState is WifiConnectionState.Error) {
                    Spacer(Modifier.height(12.dp))
                    Text(connectionState.message, color = Color(0xFFFF3B30), fontSize = 14.sp)
                }
            }
        }
    }
}
