package com.jalnetix.ui.screens.neuroknee.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jalnetix.ui.screens.neuroknee.LiveKneeDisplayData
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextSecondary

/**
 * Renders one snapshot of the data: a faint threshold line, the centred signal as a teal trace
 * around the vertical middle, and the envelope as a thicker amber trace rising from the bottom
 * edge.
 */
@Composable
fun LiveKneeEMGGraph(data: LiveKneeDisplayData, modifier: Modifier = Modifier) {
    Box(modifier = modifier
        .fillMaxWidth()
        .clip(RoundedCornerShape(12.dp))
        .background(Color(0xFF0F172A))
        .padding(12.dp)
    ) {
        Column {
            Text("LIVE KNEE MUSCLE ACTIVITY", color = TextSecondary, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Canvas(modifier = Modifier.fillMaxSize()) {
                val w = size.width; val h = size.height; val midY = h / 2f
                val pts = data.centeredWindow.size
                // With fewer than two samples there is no segment to draw, and stepX below would
                // divide by zero.
                if (pts < 2) return@Canvas

                // Full-scale amplitude of the centred signal; envelope and threshold use twice this range
                val maxVal = 512f

                // Maps 0 to 1024 onto the canvas from bottom to top, so a threshold of 256 on a
                // 200 px canvas gives 256 / 1024 × 200 = 50, drawn at y = 150; out-of-range values
                // pin to an edge.
                val threshY = h - (data.sessionThreshold / (maxVal * 2f) * h).coerceIn(0f, h)
                drawLine(
                    color = Color.White.copy(0.2f),
                    start = Offset(0f, threshY),
                    end   = Offset(w, threshY),
                    strokeWidth = 2f
                )

                val emgPath = Path()
                // Places the first sample at x = 0 and the last at x = w, so 5 samples on 400 px
                // are 100 px apart.
                val stepX = w / (pts - 1)
                for (i in 0 until pts) {
                    val x = i * stepX
                    // A sample of +512 reaches y = 0, −512 reaches y = h and 0 sits on midY;
                    // values beyond ±512 are not clamped and land outside the canvas.
                    val y = midY - (data.centeredWindow[i] / maxVal) * midY
                    if (i == 0) emgPath.moveTo(x,y) else emgPath.lineTo(x,y)
                }
                drawPath(emgPath, PrimaryTeal, style = Stroke(2.dp.toPx()))

                val envPath = Path()
                // Reuses pts and stepX from centredWindow, so envelopeWindow must hold at least as
                // many samples.
                for (i in 0 until pts) {
                    val x = i * stepX
                    // Uses the same bottom-up scale as the threshold line, so the amber trace
                    // crosses that line exactly where the envelope equals sessionThreshold.
                    val y = h - (data.envelopeWindow[i] / (maxVal * 2f) * h).coerceIn(0f, h)
                    if (i == 0) envPath.moveTo(x,y) else envPath.lineTo(x,y)
                }
                drawPath(envPath, Color(0xFFFFB300), style = Stroke(3.dp.toPx()))
            }
        }
    }
}
