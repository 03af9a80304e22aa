/*
 * Draws a smoothed line chart of mean active envelope per session inside a 30 dp margin, over a
 * dashed five-line grid and a solid baseline. Points are spread from the left to the right edge of
 * the plot and joined by cubic curves. The same curve is then closed down to the baseline and
 * filled with a fading gradient. Each point gets a ringed dot, an S-number label under the
 * baseline and its value in µV above it.
 */
package com.jalnetix.ui.screens

import android.graphics.Paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import com.jalnetix.data.local.SessionData
import com.jalnetix.ui.theme.BorderLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue

class ChartMuscleActivationTrendCanvas(
    private val sessions: List<SessionData>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val w = drawScope.size.width
        val h = drawScope.size.height
        val padding = with(drawScope) { 30.dp.toPx() }
        val graphW = w - (padding * 2)
        val graphH = h - (padding * 2)

        // Grid
        (0..4).forEach { i ->
            val y = h - padding - (i * (graphH / 4))
            drawScope.drawLine(BorderLight, Offset(padding, y), Offset(w - padding, y), strokeWidth = 1f, pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 10f), 0f))
        }
        drawScope.drawLine(BorderLight, Offset(padding, h - padding), Offset(w - padding, h - padding), strokeWidth = 4f)

        // The scale top is 20% above the highest mean, so the tallest point sits at about 83% of
        // graphH. The coerce keeps the divisor at 1 or more.
        val maxVal = (sessions.maxOf { it.meanActiveEnvelope } * 1.2f).coerceAtLeast(1f)
        val points = sessions.mapIndexed { index, session ->
            val x = padding + (index * (graphW / (sessions.size - 1).coerceAtLeast(1)))
            val y = h - padding - (session.meanActiveEnvelope / maxVal * graphH)
            Offset(x, y)
        }

        val path = Path().apply {
            // first() needs at least one point, so sessions must not be empty here.
            moveTo(points.first().x, points.first().y)
            for (i in 0 until points.size - 1) {
                val p1 = points[i]
                val p2 = points[i+1]
                // Both control points sit at the horizontal midpoint, one at each end's y. The
                // curve therefore leaves and enters every point flat, giving an S-shaped step
                // between values.
                cubicTo((p1.x + p2.x) / 2, p1.y, (p1.x + p2.x) / 2, p2.y, p2.x, p2.y)
            }
        }

        drawScope.drawPath(path, SecondaryBlue, style = Stroke(width = with(drawScope) { 6.dp.toPx() }, cap = StrokeCap.Round, join = StrokeJoin.Round))
        
        // Fill
        val fillPath = Path().apply {
            // The area is closed by copying the curve, dropping to the baseline at the last x and
            // returning at the first x.
            addPath(path)
            lineTo(points.last().x, h - padding)
            lineTo(points.first().x, h - padding)
            close()
        }
        drawScope.drawPath(fillPath, Brush.verticalGradient(listOf(SecondaryBlue.copy(alpha = 0.3f), SecondaryBlue.copy(alpha = 0f)), startY = 0f, endY = h - padding))

        points.forEachIndexed { i, p ->
            drawScope.drawCircle(CardBackground, with(drawScope) { 8.dp.toPx() }, p)
            // Only the latest session is drawn in PrimaryTeal.
            drawScope.drawCircle(if(i == points.lastIndex) PrimaryTeal else SecondaryBlue, with(drawScope) { 6.dp.toPx() }, p)
            
            val paint = Paint().apply { color = android.graphics.Color.parseColor("#64748B"); textSize = 24f; textAlign = Paint.Align.CENTER }
            drawScope.drawContext.canvas.nativeCanvas.drawText("S${i+1}", p.x, h - padding + 40f, paint)
            
            val valPaint = Paint().apply { color = android.graphics.Color.parseColor("#1E293B"); textSize = 28f; isFakeBoldText = true; textAlign = Paint.Align.CENTER }
            // The value is truncated to an integer, so 87.9 shows as 87 µV, and it is drawn 30 px
            // above the dot.
            drawScope.drawContext.canvas.nativeCanvas.drawText("${sessions[i].meanActiveEnvelope.toInt()} \u00b5V", p.x, p.y - 30f, valPaint)
        }
    }

}
