/*
 * Shows a static about card with the app name, a version line, a team image and a three-paragraph
 * description, stacked top to bottom. All content is hard-coded in the composable, and colors come
 * from the theme's TextPrimary and TextSecondary values.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.R
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * As a ColumnScope extension it can only be called inside a caller's Column, where it places its
 * own padded inner Column as one child.
 */
@Composable
fun ColumnScope.AboutScreenCardContent() {
    // The 24dp padding applies on every side, and centering affects only children narrower than
    // the column, such as the title and version line.
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "JalneTix",
            color = TextPrimary,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )

        // The version text is a fixed literal, so it must be edited by hand to match a release.
        Text(
            text = "Version 1.0.0-Beta",
            color = TextSecondary,
            fontSize = 13.sp
        )

        Spacer(Modifier.height(20.dp))

        // The image takes the full width at a fixed 160dp height, and ContentScale.Fit scales it
        // without cropping, so a drawable with a different aspect ratio leaves empty bands. The
        // rounded clip applies to the 160dp box, not to the drawn picture's edges.
        Image(
            painter = painterResource(id = R.drawable.debuggers_squad),
            contentDescription = "Sample Crew",
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Fit
        )

        Spacer(Modifier.height(20.dp))

        // Each "\n\n" ends a paragraph. Start alignment keeps the wrapped lines left-aligned even
        // though the column centers its children.
        Text(
            text =
                "JalneTix is an affordable and portable muscle-activity " +
                        "monitoring and rehabilitation-support solution developed to " +
                        "make advanced rehabilitation technology more accessible.\n\n" +

                        "It helps users and professionals observe muscle activity, " +
                        "track rehabilitation sessions, compare progress over time " +
                        "and receive clear visual feedback through an easy-to-use application.\n\n" +

                        "Designed for physiotherapy, rehabilitation support, education, " +
                        "research and supervised home use. Our aim is to reduce the " +
                        "accessibility gap by providing a simple, practical and " +
                        "cost-effective solution for people who may not have easy " +
                        "access to expensive rehabilitation technologies.",
            color = TextPrimary,
            fontSize = 14.sp,
            textAlign = TextAlign.Start,
            lineHeight = 22.sp
        )
    }
}
