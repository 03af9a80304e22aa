/*
 * Draws a bar chart of bursts per minute with one rounded gradient bar per session, each scaled
 * against the caller's maxVal. A dashed line marks the mean across sessions, and each value is
 * printed near the top of its bar.
 */
package com.jalnetix.ui.screens

import android.graphics.Paint
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import com.jalnetix.data.local.SessionData
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue

class ChartActivationBurstFrequencyCanvas(
    private val sessions: List<SessionData>,
    private val maxVal: Float
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val w = drawScope.size.width
        val h = drawScope.size.height
        val barWidth = with(drawScope) { 40.dp.toPx() }
        // The width left after all bars is split into n+1 equal gaps, so the edge gaps match the
        // gaps between bars. For example, w=500 with 3 bars of 40 px gives (500-120)/4 = 95, so
        // bars start at 95, 230 and 365.
        val spacing = (w - (sessions.size * barWidth)) / (sessions.size + 1)
        
        val avgBurst = sessions.map { it.burstsPerMinute }.average().toFloat()
        // Screen y grows downward, so the scaled value is subtracted from h, and a mean equal to
        // maxVal lands at y=0.
        val avgY = h - (avgBurst / maxVal * h)
        drawScope.drawLine(PrimaryTeal, Offset(0f, avgY), Offset(w, avgY), strokeWidth = 4f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(15f, 15f), 0f))

        sessions.forEachIndexed { index, s ->
            val x = spacing + index * (barWidth + spacing)
            val barHeight = (s.burstsPerMinute / maxVal * h)
            val y = h - barHeight

            val brush = Brush.verticalGradient(listOf(SecondaryBlue, SecondaryBlue.copy(alpha = 0.5f)), startY = y, endY = h)
            drawScope.drawRoundRect(brush, topLeft = Offset(x, y), size = Size(barWidth, barHeight), cornerRadius = CornerRadius(with(drawScope) { 8.dp.toPx() }))
            
            val valueText = String.format("%.1f", s.burstsPerMinute)
            val paint = Paint().apply { color = android.graphics.Color.WHITE; textSize = 28f; isFakeBoldText = true; textAlign = Paint.Align.CENTER }
            // The baseline sits 40 px below the bar top, so the white label is drawn inside the
            // bar.
            drawScope.drawContext.canvas.nativeCanvas.drawText(valueText, x + barWidth/2, y + 40f, paint)
        }
    }

}
