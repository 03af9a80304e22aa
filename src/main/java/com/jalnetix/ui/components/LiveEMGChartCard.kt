/*
 * Draws a card that plots EMG samples as a live chart, or shows an offline placeholder when there
 * is nothing to plot. The card has a header with a full-screen toggle, then a colour legend, then
 * a body. If the card is connected and has samples, the body is a Canvas. It reserves fixed pixel
 * margins for axis labels and draws the grid, shaded trigger columns, signal and envelope traces,
 * and axis ticks and text, in that order. LegendItem supplies the colour keys, whose colours match
 * those used in the chart. The caller owns the full-screen state: it passes isFullScreen in and
 * receives toggle taps through onToggleFullScreen.
 */
package com.jalnetix.ui.components

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Fullscreen
import androidx.compose.material.icons.rounded.FullscreenExit
import androidx.compose.material.icons.rounded.SensorsOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.ui.theme.BorderLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary
import com.jalnetix.ui.theme.WarningAmber

/**
 * Shows an 8dp dot in the given colour followed by a small label.
 */
@Composable
fun LegendItem(color: androidx.compose.ui.graphics.Color, label: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(color)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = label,
            color = TextSecondary,
            fontSize = 9.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Holds no state of its own. isFullScreen only switches the border and the header icon. The
 * chart's size comes from the caller's modifier, because the chart Box takes whatever height the
 * Column leaves over.
 */
@Composable
fun LiveEMGChartCard(
    dataPoints: List<EmgDataPacket>,
    isConnected: Boolean,
    isFullScreen: Boolean = false,
    onToggleFullScreen: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(CardBackground)
            .border(if (isFullScreen) 1.dp else 0.dp, if (isFullScreen) BorderLight else androidx.compose.ui.graphics.Color.Transparent, RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Text(
                    text = "Live Surface EMG",
                    color = TextPrimary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = "Real-time activity",
                    color = TextSecondary,
                    fontSize = 10.sp
                )
            }

            Icon(
                imageVector = if (isFullScreen) Icons.Rounded.FullscreenExit else Icons.Rounded.Fullscreen,
                contentDescription = if (isFullScreen) "Exit full screen" else "Expand",
                modifier = Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .clickable { onToggleFullScreen() }
                    .padding(4.dp),
                tint = TextSecondary
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Legend
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            LegendItem(color = SecondaryBlue, label = "EMG Signal")
            LegendItem(color = PrimaryTeal, label = "Activation Envelope")
            // The legend uses 0.4 alpha so the swatch stays visible; the chart itself shades
            // triggered samples at 0.15 alpha.
            LegendItem(color = WarningAmber.copy(alpha = 0.4f), label = "Activity Detected")
        }

        Spacer(modifier = Modifier.height(8.dp))

        // A disconnected state or an empty list both show the placeholder. So inside the chart
        // branch dataPoints is never empty, and the 50f fallbacks in maxAmplitude never apply.
        if (isConnected && dataPoints.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // Chart canvas: grid, signal paths, axis labels
                Canvas(modifier = Modifier.fillMaxSize()) {
                    // These margins are raw pixels, not dp, so the label space does not scale with
                    // screen density.
                    val yAxisLabelWidth = 64f
                    val xAxisLabelHeight = 70f

                    val chartTop = 8f
                    val chartRight = size.width
                    // Worked example: a 1000x500 px canvas gives chartBottom 430, chartWidth 936
                    // and chartHeight 422.
                    val chartBottom = size.height - xAxisLabelHeight
                    val chartWidth = chartRight - yAxisLabelWidth
                    val chartHeight = chartBottom - chartTop

                    val gridColor = BorderLight

                    // 1. Draw Horizontal Grid Lines
                    val yGridLines = 5
                    // The inclusive range 0..5 draws six lines, forming five bands with borders at
                    // the top and bottom of the plot.
                    for (i in 0..yGridLines) {
                        val y = chartTop + (i * chartHeight / yGridLines)
                        drawLine(
                            color = gridColor,
                            start = Offset(yAxisLabelWidth, y),
                            end = Offset(chartRight, y),
                            strokeWidth = 1f
                        )
                    }

                    // 2. Draw Vertical Grid Lines
                    val xGridLines = 5
                    for (i in 0..xGridLines) {
                        val x = yAxisLabelWidth + (i * chartWidth / xGridLines)
                        drawLine(
                            color = gridColor,
                            start = Offset(x, chartTop),
                            end = Offset(x, chartBottom),
                            strokeWidth = 1f
                        )
                    }

                    // 3. Draw Data Paths & Background Active Fill Region
                    val bufferSize = 310
                    // Divides the width into 309 gaps, so the sample at index 309 lands exactly on
                    // chartRight. With fewer samples the traces stop short of the right edge.
                    // Example: 936 / 309 gives about 3.03 px per sample.
                    val xStep = chartWidth / (bufferSize - 1)
                    // The zero line sits at the vertical middle because centered values are
                    // signed.
                    val zeroLineY = chartTop + chartHeight / 2f

                    // Scale is the largest |centered| or envelope value, floored at 20 and raised
                    // by 20% headroom. Example: a peak centered value of -85 with an envelope of
                    // 60 gives 85 * 1.2 = 102. A quiet signal peaking at 10 gives 20 * 1.2 = 24.
                    val maxAmplitude = maxOf(
                        dataPoints.maxOfOrNull { Math.abs(it.centered.toFloat()) } ?: 50f,
                        dataPoints.maxOfOrNull { it.envelope.toFloat() } ?: 50f
                    ).coerceAtLeast(20f) * 1.2f

                    val centeredPoints = ArrayList<Offset>(bufferSize)
                    val envelopePoints = ArrayList<Offset>(bufferSize)

                    // Compute sample positions and shade samples where activity was triggered
                    dataPoints.forEachIndexed { index, packet ->
                        val px = yAxisLabelWidth + index * xStep
                        // A value equal to maxAmplitude reaches 90% of the half-height. With the
                        // 1.2 headroom, the largest sample therefore reaches 75%. Example:
                        // half-height 211 * 0.9 = 189.9, and 85 / 102 * 189.9 is about 158 px
                        // above the zero line. The value is subtracted because screen y grows
                        // downward.
                        val pyCentered = zeroLineY - (packet.centered / maxAmplitude) * (chartHeight / 2f * 0.9f)
                        // The envelope shares the centered scale and zero line, so the two traces
                        // are directly comparable.
                        val pyEnvelope = zeroLineY - (packet.envelope / maxAmplitude) * (chartHeight / 2f * 0.9f)

                        centeredPoints.add(Offset(px, pyCentered))
                        envelopePoints.add(Offset(px, pyEnvelope))

                        // Only a trigger of exactly 1 is shaded. Each rectangle is one xStep wide
                        // starting at the sample's x, so consecutive triggered samples merge into
                        // a continuous band. The rectangles are drawn inside this loop, before the
                        // paths, so the traces appear on top of the shading.
                        if (packet.trigger == 1) {
                            drawRect(
                                color = WarningAmber.copy(alpha = 0.15f),
                                topLeft = Offset(px, chartTop),
                                size = Size(xStep, chartHeight)
                            )
                        }
                    }

                    // Build signal (blue) and envelope (teal) paths
                    val centPath = Path()
                    val envPath = Path()

                    // The branch condition already ensures samples exist here; this check keeps
                    // moveTo from reading first() on an empty list.
                    if (centeredPoints.isNotEmpty()) {
                        centPath.moveTo(centeredPoints.first().x, centeredPoints.first().y)
                        envPath.moveTo(envelopePoints.first().x, envelopePoints.first().y)
                        // Both point lists were filled in the same loop, so they have equal length
                        // and one index serves both.
                        for (i in 1 until centeredPoints.size) {
                            centPath.lineTo(centeredPoints[i].x, centeredPoints[i].y)
                            envPath.lineTo(envelopePoints[i].x, envelopePoints[i].y)
                        }

                        // The thin signal is drawn first, so the thicker envelope is drawn over
                        // it.
                        drawPath(
                            path = centPath,
                            color = SecondaryBlue,
                            style = Stroke(width = 2f)
                        )
                        drawPath(
                            path = envPath,
                            color = PrimaryTeal,
                            style = Stroke(width = 4.0f)
                        )
                    }

                    // 4. Draw Y-Axis Labels
                    val yLabelPaint = Paint().apply {
                        color = android.graphics.Color.parseColor("#1E293B")
                        textSize = 28f
                        textAlign = Paint.Align.RIGHT
                        isAntiAlias = true
                        isFakeBoldText = true
                    }

                    // Five labels run from +max down to -max, spaced evenly from chartTop to
                    // chartBottom, so the middle label sits on the zero line.
                    val yValues = listOf(maxAmplitude, maxAmplitude / 2f, 0f, -maxAmplitude / 2f, -maxAmplitude)
                    yValues.forEachIndexed { idx, value ->
                        val yPos = chartTop + (idx * chartHeight / (yValues.size - 1))
                        // toInt truncates the value; only the exact middle entry prints a bare
                        // "0". Example: with max 102 the labels read 102µV, 51µV, 0, -51µV and
                        // -102µV.
                        val labelText = if (value == 0f) "0" else "${value.toInt()}µV"

                        // Draws a tick 8 px long ending at the plot edge. The right-aligned text
                        // ends 10 px left of the plot edge, just before the tick starts. The +9
                        // baseline offset roughly centres the text on the tick vertically.
                        drawLine(
                            color = androidx.compose.ui.graphics.Color(0xFF334155),
                            start = Offset(yAxisLabelWidth - 8f, yPos),
                            end = Offset(yAxisLabelWidth, yPos),
                            strokeWidth = 2.5f
                        )

                        drawContext.canvas.nativeCanvas.drawText(
                            labelText,
                            yAxisLabelWidth - 10f,
                            yPos + 9f,
                            yLabelPaint
                        )
                    }

                    // 5. Draw Y-Axis Title (Vertical rotation)
                    val yTitlePaint = Paint().apply {
                        color = android.graphics.Color.parseColor("#0F766E")
                        textSize = 26f
                        textAlign = Paint.Align.CENTER
                        isAntiAlias = true
                        isFakeBoldText = true
                    }

                    // save and restore keep the -90° rotation from affecting any drawing after
                    // this block.
                    drawContext.canvas.nativeCanvas.apply {
                        save()
                        // Rotates about (14, middle of the plot), so the centred title reads
                        // bottom-to-top along the left margin.
                        rotate(-90f, 14f, chartTop + chartHeight / 2f)
                        drawText(
                            "Amplitude (µV)",
                            14f,
                            chartTop + chartHeight / 2f + 8f,
                            yTitlePaint
                        )
                        restore()
                    }

                    // 6. Draw X-Axis Title
                    drawContext.canvas.nativeCanvas.drawText(
                        "Time →",
                        yAxisLabelWidth + chartWidth / 2f,
                        chartBottom + 24f,
                        yTitlePaint
                    )

                    // 7. Draw X-Axis Labels (Time in ms)
                    val xLabelPaint = Paint().apply {
                        color = android.graphics.Color.parseColor("#1E293B")
                        textSize = 26f
                        textAlign = Paint.Align.CENTER
                        isAntiAlias = true
                        isFakeBoldText = true
                    }

                    // The time span is fixed rather than derived from the samples. Example: the
                    // labels come out as 0, 124, 248, 372, 496 and 620 ms. The integer division is
                    // exact here because 620 is divisible by 5.
                    val totalTimeMs = 620
                    for (i in 0..xGridLines) {
                        val xPos = yAxisLabelWidth + (i * chartWidth / xGridLines)
                        val elapsedMs = (i * totalTimeMs) / xGridLines
                        val timeLabel = "${elapsedMs}ms"

                        drawLine(
                            color = androidx.compose.ui.graphics.Color(0xFF334155),
                            start = Offset(xPos, chartBottom),
                            end = Offset(xPos, chartBottom + 7f),
                            strokeWidth = 2.5f
                        )

                        // The first label is left-aligned and the last right-aligned so neither is
                        // cut off at the canvas edges; the middle labels centre on their ticks.
                        val alignOption = when (i) {
                            0 -> android.graphics.Paint.Align.LEFT
                            xGridLines -> android.graphics.Paint.Align.RIGHT
                            else -> android.graphics.Paint.Align.CENTER
                        }
                        // xLabelPaint is shared across iterations, so its alignment must be reset
                        // on each pass.
                        xLabelPaint.textAlign = alignOption

                        // The baseline sits 10 px above the canvas bottom, inside the 70 px label
                        // strip below the axis title.
                        drawContext.canvas.nativeCanvas.drawText(
                            timeLabel,
                            xPos,
                            size.height - 10f,
                            xLabelPaint
                        )
                    }
                }
            }
        } else {
            // Fills the whole available area and centres the offline icon and message within it.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Rounded.SensorsOff,
                        contentDescription = "Offline",
                        modifier = Modifier.size(32.dp),
                        tint = TextSecondary.copy(alpha = 0.5f)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "Waiting for a valid EMG signal",
                        color = TextPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}
