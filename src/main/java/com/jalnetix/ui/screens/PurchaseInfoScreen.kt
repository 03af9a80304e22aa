/*
 * Shows a single call to action for getting the device. The button's click handler is built by
 * OpenProductPageAction from the current Context, which keeps the browser launch outside the
 * composable.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.PrimaryTeal

/**
 * Where to get the physical device: the button opens the product page in the browser.
 */
@Composable
fun PurchaseInfoScreen() {
    // The Context is read during composition because the click action runs later, outside
    // composition, and needs it to start the browser from this screen's host.
    val context = LocalContext.current
    // The Scaffold's innerPadding carries the window insets and is applied before the screen's own
    // 24/32 dp padding, so the content does not sit under the system bars.
    Scaffold(containerColor = BackgroundLight) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).padding(horizontal = 24.dp, vertical = 32.dp)) {
            Text(
                text = "Get the Official Device",
                color = PrimaryTeal,
                fontSize = 28.sp,
                fontWeight = FontWeight.ExtraBold
            )
            Spacer(modifier = Modifier.height(32.dp))
            // A full-width 56 dp button with white text on the teal container, the same height as
            // the sign-in buttons.
            Button(
                onClick = OpenProductPageAction(context),
                modifier = Modifier.fillMaxWidth().height(56.dp),
                colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal, contentColor = Color.White),
                shape = RoundedCornerShape(12.dp)
            ) {
                Text("Open Product Page", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
