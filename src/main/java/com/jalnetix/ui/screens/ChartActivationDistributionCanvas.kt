/*
 * Draws a box-and-whisker style chart with one glyph per session, evenly spaced over a four-line
 * grid. Each glyph is built from that session's mean and median active envelope and best burst
 * peak. All values are scaled against a shared maximum 10% above the highest peak, and an S-number
 * label is placed under each glyph.
 */
package com.jalnetix.ui.screens

import android.graphics.Paint
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.unit.dp
import com.jalnetix.data.local.SessionData
import com.jalnetix.ui.theme.BorderLight
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue

class ChartActivationDistributionCanvas(
    private val sessions: List<SessionData>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val w = drawScope.size.width
        val h = drawScope.size.height
        val padding = with(drawScope) { 20.dp.toPx() }
        // The bottom 20 dp is kept for labels, so the grid and glyphs use only graphH.
        val graphH = h - padding
        // maxOf needs at least one session. The coerce keeps the divisor at 1 or more when every
        // peak is zero.
        val maxVal = (sessions.maxOf { it.bestBurstPeak } * 1.1f).coerceAtLeast(1f)

        // Horizontal Grid
        (0..3).forEach { i ->
            val y = graphH - (i * (graphH / 3))
            drawScope.drawLine(BorderLight, Offset(0f, y), Offset(w, y), strokeWidth = 1f)
        }

        val boxWidth = with(drawScope) { 30.dp.toPx() }
        // Centres fall at spacing, 2·spacing and so on. For example, w=400 with 3 sessions gives
        // centres at 100, 200 and 300.
        val spacing = w / (sessions.size + 1)

        sessions.forEachIndexed { index, session ->
            val x = spacing * (index + 1)
            
            // Mocking Quartiles based on existing data
            val min = session.meanActiveEnvelope * 0.7f
            // With a mean of 100, the lower whisker is at 70 and the box spans 85 to 110, while
            // the median line and upper whisker use the stored median and peak.
            val q1 = session.meanActiveEnvelope * 0.85f
            val median = session.medianActiveEnvelope
            val q3 = session.meanActiveEnvelope * 1.1f
            val max = session.bestBurstPeak

            val yMin = graphH - (min / maxVal * graphH)
            val yQ1 = graphH - (q1 / maxVal * graphH)
            val yMed = graphH - (median / maxVal * graphH)
            val yQ3 = graphH - (q3 / maxVal * graphH)
            val yMax = graphH - (max / maxVal * graphH)

            // Whiskers
            drawScope.drawLine(SecondaryBlue, Offset(x, yMin), Offset(x, yMax), strokeWidth = 4f)
            drawScope.drawLine(SecondaryBlue, Offset(x - with(drawScope) { 10.dp.toPx() }, yMin), Offset(x + with(drawScope) { 10.dp.toPx() }, yMin), strokeWidth = 4f)
            drawScope.drawLine(SecondaryBlue, Offset(x - with(drawScope) { 10.dp.toPx() }, yMax), Offset(x + with(drawScope) { 10.dp.toPx() }, yMax), strokeWidth = 4f)

            // Box
            drawScope.drawRoundRect(SecondaryBlue.copy(alpha = 0.2f), Offset(x - boxWidth/2, yQ3), Size(boxWidth, yQ1 - yQ3), cornerRadius = CornerRadius(4f))
            // The box height yQ1 - yQ3 is positive because the larger q3 maps to a smaller y. The
            // fill is drawn first and the outline on top of it.
            drawScope.drawRoundRect(SecondaryBlue, Offset(x - boxWidth/2, yQ3), Size(boxWidth, yQ1 - yQ3), cornerRadius = CornerRadius(4f), style = Stroke(width = 4f))

            // Median line
            drawScope.drawLine(PrimaryTeal, Offset(x - boxWidth/2, yMed), Offset(x + boxWidth/2, yMed), strokeWidth = 6f)

            // Labels
            val paint = Paint().apply { color = android.graphics.Color.parseColor("#64748B"); textSize = 24f; textAlign = Paint.Align.CENTER }
            // The baseline at y=h places the label in the bottom padding below graphH.
            drawScope.drawContext.canvas.nativeCanvas.drawText("S${index+1}", x, h, paint)
        }
    }

}
