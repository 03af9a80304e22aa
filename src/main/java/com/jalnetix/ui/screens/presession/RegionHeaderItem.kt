/*
 * Draws the heading block for a body region as two label and value pairs: the region's display
 * name in large upper-case text, then the name of its primary muscle group below it. Spacers of 8
 * and 24 dp separate the pairs from each other and the block from what follows.
 */
package com.jalnetix.ui.screens.presession

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.data.models.BodyRegion
import com.jalnetix.ui.theme.SecondaryBlue

internal class RegionHeaderItem(private val region: BodyRegion) {

    @Composable
    fun LazyItemScope.Content() {
        Text(
            "BODY AREA",
            color = Color.Gray,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        // Kotlin's no-argument uppercase is locale-independent, so the title looks the same under
        // every device language.
        Text(
            region.displayName.uppercase(),
            color = SecondaryBlue,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            "LIKELY MUSCLE REGION",
            color = Color.Gray,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            region.primaryMuscleGroup.name,
            color = SecondaryBlue,
            fontSize = 18.sp
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}
