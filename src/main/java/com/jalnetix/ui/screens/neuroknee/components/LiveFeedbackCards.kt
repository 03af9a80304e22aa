/*
 * Formats six values from LiveKneeMetrics as label/value pairs and lays them out in rows of three
 * equal-width cards. Relative activity is the only value converted here; the other values are
 * shown as the metrics provide them.
 */
package com.jalnetix.ui.screens.neuroknee.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.screens.neuroknee.LiveKneeMetrics
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * The live metrics of a recording, one small card each, three to a row.
 */
@Composable
fun LiveFeedbackCards(liveMetrics: LiveKneeMetrics) {
    // relativeActivity is scaled as a fraction and truncated rather than rounded, so 0.456 shows
    // as 45%.
    val cards = listOf(
        "Relative Activity" to "${(liveMetrics.relativeActivity * 100).toInt()}%",
        "Activations" to liveMetrics.activationCount.toString(),
        "Signal" to liveMetrics.signalReliability,
        "Return to Rest" to liveMetrics.returnToRest,
        "Muscle State" to liveMetrics.muscleState,
        "Cadence" to liveMetrics.cadenceMatch
    )
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // chunked(3) turns the six cards into two full rows. A shorter row would still give each
        // card weight(1f), so its cards would widen to fill the row.
        cards.chunked(3).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                row.forEach { (label, value) ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(12.dp))
                            .background(CardBackground)
                            .padding(8.dp)
                    ) {
                        Text(label, color = TextSecondary, fontSize = 11.sp)
                        Text(value, color = TextPrimary, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}
