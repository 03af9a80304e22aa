/*
 * Shows the electrode placement guide as a rounded 16:9 thumbnail that opens a full-screen dialog
 * when tapped. One remembered flag controls the dialog: tapping the thumbnail sets it, and a
 * dismiss request or any tap inside the dialog clears it.
 */
package com.jalnetix.ui.screens.neuroknee.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.jalnetix.R

@Composable
fun ElectrodePlacementPanel(modifier: Modifier = Modifier) {
    // Because of remember, this survives recomposition but resets to closed when the panel leaves
    // the composition.
    var showFullSize by remember { mutableStateOf(false) }

    // Crop fills the fixed 16:9 box, so parts of a differently shaped image are cut off here.
    Image(
        painter = painterResource(id = R.drawable.knee_emg_placement_guide),
        contentDescription = "Placement Guide",
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(12.dp))
            .clickable { showFullSize = true },
        contentScale = ContentScale.Crop
    )

    if (showFullSize) {
        // Turning off the platform default width lets the dialog content use the full window
        // width.
        Dialog(
            onDismissRequest = { showFullSize = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Taps anywhere in this box, including on the image, close the dialog.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable { showFullSize = false },
                contentAlignment = Alignment.TopStart
            ) {
                // Fit scales the image so all of it stays visible.
                Image(
                    painter = painterResource(id = R.drawable.knee_emg_placement_guide),
                    contentDescription = "Full Placement Guide",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}
