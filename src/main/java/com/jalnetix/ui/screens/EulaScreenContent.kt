/*
 * Shows the license agreement as one scrollable page: a title block, a white rounded card holding
 * the full agreement text, and a button that opens the full agreement outside the app. The outer
 * column takes the caller's padding and owns the scrolling, so the header, card and button move
 * together rather than each scrolling alone. The inner columns only add margins. The only state is
 * the remembered scroll position, and the button's view intent is the only action.
 */
package com.jalnetix.ui.screens

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextSecondary

/**
 * Callers pass the insets from their scaffold. Padding is applied before the background, so the
 * light backdrop is drawn only inside the padded area.
 */
@Composable
internal fun EulaScreenContent(paddingValues: PaddingValues) {
    // Modifier order matters here: verticalScroll comes last, so padding and background stay fixed
    // while the children scroll. Because of the scroll, children are measured with unbounded
    // height, so none of them should use weight or fill the height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(BackgroundLight)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header gets a larger top margin (32 dp) than bottom (16 dp), which sets the gap
        // between the subtitle and the card.
        Column(
            modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 32.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "End User License",
                color = PrimaryTeal,
                fontSize = 28.sp,
                fontWeight = FontWeight.ExtraBold
            )
            // A 4 dp gap keeps the subtitle visually tied to the title.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Software licensing agreement (EULA).",
                color = TextSecondary,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }
        // The 24 dp horizontal padding matches the header's start and end margins, so the card's
        // edges line up with the title text. The card's shadow uses the same 20 dp rounded shape
        // as the card, so the faint shadow follows the rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Text Content View inside Card
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(20.dp),
                        spotColor = Color.Black.copy(alpha = 0.05f)
                    ),
                shape = RoundedCornerShape(20.dp),
                colors = CardDefaults.cardColors(containerColor = Color.White)
            ) {
                // The agreement is a single concatenated literal, with each section separated by a
                // blank line from the double newline. The card grows to fit the whole text because
                // the page scrolls, not the card, so longer text simply makes the page longer.
                Text(
                    text = "NeuroPulse AI Limited Use License Agreement\n\n" +
                            "Effective Date: May 2026\n\n" +
                            "1. Acceptance of Terms\n" +
                            "By installing the NeuroPulse AI app, you agree to these terms. If you do not agree, uninstall immediately.\n\n" +
                            "2. Grant of License\n" +
                            "NeuroPulse AI grants you a limited, non-exclusive, non-transferable, revocable license to use the software for personal, non-commercial use.\n\n" +
                            "3. Prohibited Actions\n" +
                            "You may not: (a) reverse engineer the app; (b) redistribute it commercially; (c) remove proprietary notices; (d) use it for unlawful purposes.\n\n" +
                            "4. Intellectual Property\n" +
                            "All IP belongs to NeuroPulse AI. No rights are granted except the limited license stated herein.\n\n" +
                            "5. Termination\n" +
                            "This license terminates automatically upon uninstallation or breach. Provisions concerning IP, liability, and indemnity survive.\n\n" +
                            "6. Limitation of Liability\n" +
                            "To the maximum extent permitted by law, NeuroPulse AI is not liable for any damages arising from use of the app. Total liability is limited to the amount paid by you.\n\n" +
                            "7. Indemnification\n" +
                            "You agree to indemnify NeuroPulse AI against any claims resulting from your violation of this agreement.\n\n" +
                            "8. Privacy\n" +
                            "Use of the app is also subject to our Privacy Policy, which explains data collection by Google AdMob and Firebase.\n\n" +
                            "9. Governing Law\n" +
                            "This EULA shall be governed by US federal law and the laws of Maryland, without regard to conflict of law principles.\n\n" +
                            "10. Miscellaneous\n" +
                            "If any provision is unenforceable, the remaining provisions remain in full force. This EULA constitutes the entire agreement.",
                        fontSize = 13.sp,
                        lineHeight = 20.sp,
                        color = TextSecondary,
                        modifier = Modifier
                            .padding(16.dp)
                    )
                }

                // This 32 dp gap separates the card from the button. It sits in the same column as
                // the card, so both share the 24 dp margins.
                Spacer(modifier = Modifier.height(32.dp))

                // The context is read during composition because composition locals cannot be read
                // from inside the onClick lambda. The lambda captures this value instead.
                val context = LocalContext.current
                // Pressing the button starts an ACTION_VIEW intent for a fixed web address parsed
                // by toUri, and the system chooses which app handles it. The button fills the
                // width at a 56 dp height.
                Button(
                    onClick = {
                        context.startActivity(Intent(Intent.ACTION_VIEW, "https://policies.example/eula.html".toUri()))
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = PrimaryTeal,
                        contentColor = Color.White
                    ),
                    shape = RoundedCornerShape(12.dp),
                ) {
                    // The label needs no color of its own because it inherits white from the
                    // button's contentColor.
                    Text(
                        text = "Open Full Agreement",
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            
            // Trailing space keeps the button from sitting flush against the bottom when the page
            // is scrolled to its end.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
