/*
 * Renders a static privacy information screen as a composable lambda that receives the caller's
 * padding. A header with title and subtitle sits above a column of three PrivacyCard calls, each
 * given a title, an outlined icon and a description, followed by a full-width teal button. All
 * text is hard-coded, and the screen holds no state of its own.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudUpload
import androidx.compose.material.icons.outlined.HealthAndSafety
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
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
import com.jalnetix.ui.theme.TextSecondary

internal val PrivacyScreenPaddingContent: @Composable (PaddingValues) -> Unit = { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(BackgroundLight)
        ) {
            // The 24dp start and end padding match the card column below, so the header text and
            // the cards share one left edge. The top padding of 32dp is twice the 16dp bottom
            // padding, which places the header lower on the screen than its gap to the first card.
            Column(modifier = Modifier.padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 16.dp)) {
                Text(
                    text = "Privacy & Data",
                    fontSize = 28.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = PrimaryTeal
                )
                // This small 4dp gap keeps the subtitle close to the 28sp title.
                Spacer(modifier = Modifier.height(4.dp))
                // A 20sp line height on 14sp text spreads the lines apart if the subtitle wraps.
                Text(
                    text = "How we protect and manage your clinical data.",
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    color = TextSecondary
                )
            }

            // The width is filled before the 24dp horizontal padding is applied, so on a
            // 360dp-wide screen the cards and button get 360 − 48 = 312dp.
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)) {
                PrivacyCard(
                    title = "Data Collection",
                    icon = Icons.Outlined.CloudUpload,
                    description = "Your EMG data is processed locally on your device for real-time visualization. If you opt-in to the Premium Cloud Dashboard, anonymized metrics are securely synced to Firebase."
                )

                // The 16dp spacers give even gaps between consecutive cards.
                Spacer(modifier = Modifier.height(16.dp))

                PrivacyCard(
                    title = "HIPAA Compliance",
                    icon = Icons.Outlined.HealthAndSafety,
                    description = "JalneTix is currently a research tool and is not yet fully HIPAA compliant for medical diagnostic storage. Please avoid storing Personally Identifiable Medical Information (PHI)."
                )

                Spacer(modifier = Modifier.height(16.dp))

                PrivacyCard(
                    title = "Local Processing",
                    icon = Icons.Outlined.Lock,
                    description = "Core DSP (Digital Signal Processing) happens entirely offline. Your raw muscle signals never leave the phone unless explicitly exported."
                )

                // This 32dp gap is twice the gap between cards, which sets the button apart from
                // the cards above it.
                Spacer(modifier = Modifier.height(32.dp))

                val context = LocalContext.current
                // Container and content colours are set explicitly, teal with white, so the button
                // matches the header title colour.
                Button(
                    onClick = {
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PrimaryTeal,
                        contentColor = Color.White
                    )
                ) {
                    Text("Request Data Deletion", fontWeight = FontWeight.Bold)
                }

                // This spacer adds 24dp of space below the button at the end of the column.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
