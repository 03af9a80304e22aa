/*
 * Renders a fixed, scrollable privacy-policy page with Jetpack Compose. PrivacyScreen stacks a
 * title, a subtitle, an effective-date line and an intro paragraph, then six numbered PrivacyCard
 * sections separated by fixed spacers. Each card receives only a title, an icon and a prebuilt
 * description string, so all the wording lives as literals in PrivacyScreen and PrivacyCard
 * handles only layout and styling. No state is read or written apart from the scroll position, and
 * nothing here takes callbacks or triggers navigation.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * Takes no parameters and keeps no state other than the scroll position, so every recomposition
 * yields the same content. The section numbers are part of the title strings rather than computed,
 * so adding or reordering cards means renumbering those titles by hand.
 */
@Composable
fun PrivacyScreen() {
    // No top or bottom bar is passed, so innerPadding holds only the Scaffold's content insets. It
    // is applied before verticalScroll so the scrolling region sits inside those insets. The 24 dp
    // horizontal padding comes after verticalScroll, so it insets the scrolled content while the
    // scroll region still spans the full width.
    Scaffold(
        containerColor = BackgroundLight,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp)
        ) {
            // This top gap and the 32 dp spacer at the end keep the header and the last card clear
            // of the screen edges when the page is scrolled to either end.
            Spacer(modifier = Modifier.height(16.dp))

            // Header
            Text(
                text = "Privacy Policy",
                color = TextPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold
            )
            // The 4 dp gap keeps the subtitle close to the title, in contrast to the 24 dp gap
            // that follows it.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "How we protect your data",
                color = TextSecondary,
                fontSize = 14.sp
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Effective Date
            Text(
                text = "Effective Date: January 1, 2024",
                color = TextSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Intro Text
            Text(
                text = "Your privacy is important to us. This Privacy Policy explains how NeuroPulse collects, uses, and protects your personal information.",
                color = TextSecondary,
                fontSize = 14.sp,
                lineHeight = 22.sp
            )

            // A plain Column with verticalScroll measures every child, so all six cards are
            // composed at once whatever the scroll position. Each description is a lead sentence,
            // then "\n\n", then bullet lines joined by "\n", and each is shown as a single Text,
            // so the bullets are ordinary characters rather than list items.
            Spacer(modifier = Modifier.height(24.dp))

            // 1. Information We Collect
            PrivacyCard(
                title = "1. Information We Collect",
                icon = Icons.Default.Person,
                description = "We collect information that you provide directly to us:\n\n" +
                        "• Health Data: Nausea tracking inputs, vitals readings, and health metrics\n" +
                        "• Account Information: Email address, name, and profile information\n" +
                        "• Usage Data: How you interact with our app and features used\n" +
                        "• Device Information: Device type, operating system, and app version"
            )

            // The gap between cards is 16 dp, smaller than the 24 dp above the first card, so the
            // cards read as one group beneath the intro.
            Spacer(modifier = Modifier.height(16.dp))

            // 2. How We Use Your Information
            PrivacyCard(
                title = "2. How We Use Your Information",
                icon = Icons.Default.Storage,
                description = "We use your information to:\n\n" +
                        "• Provide personalized health tracking and AI predictions\n" +
                        "• Improve our services and develop new features\n" +
                        "• Send you important notifications and updates\n" +
                        "• Ensure app security and prevent fraud\n" +
                        "• Comply with legal obligations"
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 3. Data Security
            PrivacyCard(
                title = "3. Data Security",
                icon = Icons.Default.Shield,
                description = "We implement industry-standard security measures:\n\n" +
                        "• Firebase Authentication for secure access\n" +
                        "• Data encryption in transit and at rest\n" +
                        "• Regular security audits and updates\n" +
                        "• Limited access to personal data\n" +
                        "• HIPAA-compliant data handling practices"
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 4. Data Sharing
            PrivacyCard(
                title = "4. Data Sharing",
                icon = Icons.Default.Share,
                description = "We do not sell your personal information. We may share data only with:\n\n" +
                        "• Service providers who help operate our app (Firebase, analytics)\n" +
                        "• Healthcare providers when you explicitly consent\n" +
                        "• Law enforcement when required by law\n" +
                        "• Business transfers (mergers, acquisitions)"
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 5. Your Rights
            PrivacyCard(
                title = "5. Your Rights",
                icon = Icons.Default.Gavel,
                description = "You have the right to:\n\n" +
                        "• Access your personal data\n" +
                        "• Correct inaccurate information\n" +
                        "• Delete your account and data\n" +
                        "• Export your data\n" +
                        "• Opt-out of marketing communications\n" +
                        "• Withdraw consent at any time"
            )

            Spacer(modifier = Modifier.height(16.dp))

            // 6. Contact Us
            PrivacyCard(
                title = "6. Contact Us",
                icon = Icons.Default.Email,
                description = "If you have questions about this Privacy Policy, please contact us at:\n\n" +
                        "Email: privacy@support.example\n" +
                        "We will respond to your inquiry within 30 days."
            )

            // The 32 dp closing gap is twice the gap between cards, so the last card does not sit
            // flush with the bottom inset when fully scrolled.
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * The same 20 dp RoundedCornerShape is passed to both shadow and Card so the drawn shadow follows
 * the card's rounded corners. A mismatch would leave square shadow corners showing around the
 * card. The 0.05 alpha on spotColor keeps that 8 dp shadow faint against the light background.
 */
@Composable
fun PrivacyCard(
    title: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    description: String
) {
    // The container colour is fixed to white rather than taken from the theme, so the card stays
    // white against BackgroundLight whatever colour scheme is active.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(20.dp),
                spotColor = Color.Black.copy(alpha = 0.05f)
            ),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        shape = RoundedCornerShape(20.dp)
    ) {
        Column(
            modifier = Modifier.padding(20.dp)
        ) {
            // CenterVertically lines the 24 dp icon up with the middle of the title. If a long
            // title wraps onto two lines, the icon centres on the whole wrapped block rather than
            // on its first line.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null contentDescription makes accessibility services skip the icon and read
                // only the title beside it, which already names the section.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = PrimaryTeal
                )
                // The 12 dp horizontal gap after the icon matches the 12 dp vertical gap below the
                // row, so the title is spaced evenly from both the icon and the body.
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = title,
                    color = TextPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The body uses the same 14 sp size and 22 sp line height as the screen's intro
            // paragraph, so the card text and the intro share one line rhythm. The "\n\n" in each
            // description produces the blank line under its lead sentence.
            Text(
                text = description,
                color = TextSecondary,
                fontSize = 14.sp,
                lineHeight = 22.sp
            )
        }
    }
}
