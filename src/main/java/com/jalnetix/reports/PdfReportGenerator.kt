/*
 * Renders one recorded EMG session into a three-page A4 PDF and saves it in the public Downloads
 * directory. generateReport runs SessionAnalysisEngine.analyzeSession once, then opens, draws and
 * finishes pages 1 to 3 in order, passing the same SessionAnalysis to every page. All drawing goes
 * through one shared Paint, so each routine sets the style, colour, size and typeface it needs,
 * and several reset text alignment to LEFT before returning. drawGraphBox draws both charts: the
 * full-session trace on page 1 and the envelope-only trend on page 2, chosen by its envelopeOnly
 * flag.
 */
package com.jalnetix.reports

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.os.Environment
import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.database.SessionEntity
import com.jalnetix.engine.BiomedicalExpertAnalyzer
import com.jalnetix.engine.SessionAnalysis
import com.jalnetix.engine.SessionAnalysisEngine
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each generateReport call creates its own PdfDocument and Paint, so the singleton carries nothing
 * from one report to the next; its fields are fixed colours and page geometry.
 */
@Singleton
class PdfReportGenerator @Inject constructor(
    @ApplicationContext private val context: Context
) {
    /**
     * Colours are parsed once per instance, and helpers assign them to the shared Paint right
     * before each shape or run of text.
     */
    private val COLOR_ORANGE_HEADER = Color.parseColor("#FFA500") // Bright orange header band
    private val COLOR_NAVY = Color.parseColor("#002D62")          // Strong navy blue
    private val COLOR_TEXT_DARK = Color.parseColor("#333333")
    private val COLOR_TEXT_GREY = Color.parseColor("#666666")
    private val COLOR_BG_YELLOW = Color.parseColor("#FFF9E6")     // Soft yellow table backgrounds
    private val COLOR_BG_BLUE = Color.parseColor("#EBF5FB")       // Soft blue summary boxes
    private val COLOR_BG_GREEN = Color.parseColor("#E8F8F5")      // Interpretation green box
    private val COLOR_BORDER_GREEN = Color.parseColor("#1ABC9C")  // Green interpretation border
    private val COLOR_BG_GREY_LIGHT = Color.parseColor("#F5F5F5") // Soft grey backgrounds
    private val COLOR_BG_GREY_ROW = Color.parseColor("#F2F4F4")   // Alt table rows

    // Graph colors
    private val COLOR_GRAPH_BLUE = Color.parseColor("#168AAD")    // Muted blue EMG trace
    private val COLOR_GRAPH_GREEN = Color.parseColor("#27AE60")  // Success-green active curve
    private val COLOR_GRAPH_SHADE = Color.parseColor("#FEF3C7")   // Yellow region shading
    private val COLOR_GRAPH_FILL_ORANGE = Color.parseColor("#FDEBD0") // Orange profile baseline fill
    private val COLOR_GRAPH_THRESHOLD = Color.parseColor("#475569") // Slate-gray dash threshold
    private val COLOR_GRAPH_ZERO = Color.parseColor("#94A3B8")    // Slate-400 zero-axis
    private val COLOR_GRAPH_AXIS = Color.parseColor("#334155")    // Slate-700 axis lines
    private val COLOR_GRAPH_TICK = Color.parseColor("#475569")    // Slate-600 tick text
    private val COLOR_GRAPH_GRID = Color.parseColor("#E2E8F0")    // Slate-200 light grid
    private val COLOR_GRAPH_TITLE = Color.parseColor("#123B5D")   // Graph title accent

    // A4 at 72 DPI (595 x 842 px)
    private val PAGE_WIDTH = 595
    private val PAGE_HEIGHT = 842
    /**
     * Inset on the left and right, in points. The content width is PAGE_WIDTH - 2 * MARGIN = 515,
     * which the three-column layouts split into columns of about 171.67 points.
     */
    private val MARGIN = 40f

    /**
     * Runs the whole body on Dispatchers.IO because it does analysis, drawing and a blocking file
     * write. allPreviousSessions is only forwarded to the analysis engine. The result is the
     * written file, or null if opening or writing the output stream throws.
     */
    suspend fun generateReport(
        session: SessionEntity,
        recordedData: List<EmgDataPacket>,
        allPreviousSessions: List<SessionEntity> = emptyList()
    ): File? = withContext(Dispatchers.IO) {
        // 1. Run domain analytics
        val analysis = SessionAnalysisEngine.analyzeSession(session, recordedData, allPreviousSessions)

        // The single Paint is shared across all three pages, so any setting left behind by one
        // page, such as alignment or stroke width, carries into the next unless that page sets it
        // again.
        val pdfDocument = PdfDocument()
        val paint = Paint().apply { isAntiAlias = true }

        // --- PAGE 1: MUSCLE ACTIVITY ANALYSIS ---
        val pageInfo1 = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 1).create()
        // PdfDocument keeps only one page open at a time, so each page is finished before the next
        // is started. The page numbers given to PageInfo match the numbers drawFooter prints.
        val page1 = pdfDocument.startPage(pageInfo1)
        // Only page 1 needs the raw packets, which it uses to count spikes inside sustained
        // episodes.
        drawPage1(page1.canvas, paint, session, analysis, recordedData)
        pdfDocument.finishPage(page1)

        // --- PAGE 2: ACTIVITY METRICS & FATIGUE TREND ---
        val pageInfo2 = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 2).create()
        val page2 = pdfDocument.startPage(pageInfo2)
        drawPage2(page2.canvas, paint, session, analysis)
        pdfDocument.finishPage(page2)

        // --- PAGE 3: SUMMARY & LIMITATIONS ---
        val pageInfo3 = PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, 3).create()
        val page3 = pdfDocument.startPage(pageInfo3)
        drawPage3(page3.canvas, paint, session, analysis)
        pdfDocument.finishPage(page3)

        // Save to Downloads folder
        val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
        // The name is stamped with the session's start time, not the generation time. Regenerating
        // a report for the same session gives the same file name, and FileOutputStream without
        // append truncates and replaces the earlier file.
        val timestamp = sdf.format(Date(session.startTime))
        val fileName = "JalneTix_Report_${session.patientId}_$timestamp.pdf"
        // Builds a direct path in the shared Downloads directory. Any exception from opening or
        // writing the stream is handled by the catch below.
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(downloadsDir, fileName)

        // use closes the stream even if writeTo throws. The catch logs the error and returns null,
        // and finally still closes the PdfDocument on both the success and failure paths, so the
        // caller never sees the exception.
        try {
            FileOutputStream(file).use { pdfDocument.writeTo(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            return@withContext null
        } finally {
            pdfDocument.close()
        }

        // Reached only when writeTo finished without throwing.
        return@withContext file
    }

    // --- HEADER & FOOTER HELPERS ---
    private fun drawHeader(canvas: Canvas, paint: Paint, session: SessionEntity, analysis: SessionAnalysis) {
        // Draw top orange header band
        paint.color = COLOR_ORANGE_HEADER
        paint.style = Paint.Style.FILL
        // The band is 60 points tall and spans the full page width, ignoring the margins. The
        // header text sits on baselines 25, 38, 40 and 52 inside it.
        canvas.drawRect(0f, 0f, PAGE_WIDTH.toFloat(), 60f, paint)

        paint.color = COLOR_NAVY
        paint.textSize = 28f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        // The brand name is left aligned at MARGIN. The right-aligned lines below anchor their end
        // at PAGE_WIDTH - MARGIN = 555.
        canvas.drawText("JalneTix", MARGIN, 40f, paint)

        paint.textSize = 12f
        // The alignment set here applies to every following drawText until it is reset at the end
        // of this method.
        paint.textAlign = Paint.Align.RIGHT
        canvas.drawText("MUSCLE ACTIVITY REPORT", PAGE_WIDTH - MARGIN, 25f, paint)

        paint.textSize = 9f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        paint.color = COLOR_TEXT_DARK
        canvas.drawText("Single-Channel Surface EMG Biofeedback", PAGE_WIDTH - MARGIN, 38f, paint)

        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between threads. Month names and the am/pm marker follow the default locale.
        val sdfDate = SimpleDateFormat("dd MMM yyyy • hh:mm a", Locale.getDefault())
        val sessionDate = sdfDate.format(Date(session.startTime))
        // reportGeneratedAt is treated as epoch milliseconds, the same as session.startTime.
        val generatedDate = sdfDate.format(Date(analysis.reportGeneratedAt))
        paint.textSize = 8f
        canvas.drawText("Session: $sessionDate | Generated: $generatedDate", PAGE_WIDTH - MARGIN, 52f, paint)

        // Needed because the page bodies draw left-aligned text straight after the header and rely
        // on LEFT being the current alignment.
        paint.textAlign = Paint.Align.LEFT // Reset alignment
    }

    /**
     * Draws only the page number, right-aligned at x = 555 on baseline 812 (842 - 30).
     */
    private fun drawFooter(canvas: Canvas, paint: Paint, pageNum: Int) {
        val y = PAGE_HEIGHT - 30f
        paint.color = COLOR_TEXT_GREY
        paint.textSize = 9f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        paint.textAlign = Paint.Align.RIGHT
        canvas.drawText("Page $pageNum", PAGE_WIDTH - MARGIN, y, paint)
        paint.textAlign = Paint.Align.LEFT
    }

    /**
     * Lays out the page from top to bottom with a running currentY, where every section has a
     * fixed height. It also counts spikes within sustained episodes from the raw packets and
     * passes that count to BiomedicalExpertAnalyzer.generateAnalysis, so the expert text on this
     * page depends on recordedData as well as on the analysis.
     */
    private fun drawPage1(
        canvas: Canvas,
        paint: Paint,
        session: SessionEntity,
        analysis: SessionAnalysis,
        recordedData: List<EmgDataPacket>
    ) {
        // The white background goes first so that the header band and all later shapes paint over
        // it.
        canvas.drawColor(Color.WHITE)
        drawHeader(canvas, paint, session, analysis)
        drawFooter(canvas, paint, 1)

        var currentY = 80f

        // 1. Executive Summary
        val tableStartY = currentY + 10f
        val rowsHeight = 90f
        val tableEndY = tableStartY + rowsHeight

        // Row backgrounds
        paint.style = Paint.Style.FILL
        paint.color = COLOR_BG_YELLOW
        canvas.drawRect(MARGIN, tableStartY, PAGE_WIDTH - MARGIN, tableStartY + 25f, paint)
        paint.color = Color.WHITE
        canvas.drawRect(MARGIN, tableStartY + 25f, PAGE_WIDTH - MARGIN, tableStartY + 60f, paint)
        paint.color = COLOR_BG_GREY_ROW
        canvas.drawRect(MARGIN, tableStartY + 60f, PAGE_WIDTH - MARGIN, tableEndY, paint)

        // Outer border
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        paint.color = Color.parseColor("#E0E0E0")
        canvas.drawRect(MARGIN, tableStartY, PAGE_WIDTH - MARGIN, tableEndY, paint)

        paint.style = Paint.Style.FILL
        paint.color = COLOR_TEXT_DARK
        paint.textSize = 10f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("VALIDATED OUTPUT", MARGIN + 10f, tableStartY + 17f, paint)

        // Each column is 515 / 3 ≈ 171.67 wide, so the text in the three columns starts at x 50,
        // 221.67 and 393.33.
        val colW = (PAGE_WIDTH - 2 * MARGIN) / 3f
        paint.color = COLOR_TEXT_DARK
        paint.textSize = 9f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("User ID", MARGIN + 10f, tableStartY + 40f, paint)
        canvas.drawText("Selected muscle", MARGIN + colW + 10f, tableStartY + 40f, paint)
        canvas.drawText("Exercise mode", MARGIN + 2 * colW + 10f, tableStartY + 40f, paint)

        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        canvas.drawText(session.patientId, MARGIN + 10f, tableStartY + 52f, paint)
        // Side and muscle are joined with a space, with no further formatting.
        canvas.drawText("${session.side} ${session.muscle}", MARGIN + colW + 10f, tableStartY + 52f, paint)
        canvas.drawText(session.exerciseName, MARGIN + 2 * colW + 10f, tableStartY + 52f, paint)

        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("Session duration", MARGIN + 10f, tableStartY + 73f, paint)
        canvas.drawText("Reference method", MARGIN + colW + 10f, tableStartY + 73f, paint)
        canvas.drawText("Signal quality", MARGIN + 2 * colW + 10f, tableStartY + 73f, paint)

        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        canvas.drawText("${session.durationSeconds} seconds", MARGIN + 10f, tableStartY + 85f, paint)
        // Only the exact string MVC_CALIBRATION produces the calibrated wording. Every other value
        // is shown as the resting noise floor.
        val refMethodStr = if (session.referenceMethod == "MVC_CALIBRATION") "Personal calibrated max" else "Resting noise floor"
        canvas.drawText(refMethodStr, MARGIN + colW + 10f, tableStartY + 85f, paint)
        // The enum constant's name is printed exactly as declared.
        canvas.drawText(analysis.signalQuality.name, MARGIN + 2 * colW + 10f, tableStartY + 85f, paint)

        // With tableEndY = 180, the next heading lands on baseline 245.
        currentY = tableEndY + 20f + 45f // Extra spacing

        // 2. What JalneTix Measured
        paint.color = COLOR_NAVY
        paint.style = Paint.Style.FILL
        paint.textSize = 12f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("WHAT JALNETIX MEASURED", MARGIN, currentY, paint)
        currentY += 10f

        // Description text box
        paint.color = COLOR_BG_BLUE
        paint.style = Paint.Style.FILL
        // Fill and stroke cover the same 60-point rectangle, and the stroke is drawn second so
        // that the border sits above the fill.
        canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + 60f, paint)

        // Blue border
        paint.color = COLOR_GRAPH_BLUE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + 60f, paint)

        paint.style = Paint.Style.FILL
        paint.color = COLOR_TEXT_DARK
        paint.textSize = 9f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        // These lines are fixed and are not measured or wrapped, so any change to their wording
        // has to be checked by hand against the box width.
        canvas.drawText("Surface muscle electrical activity was detected from the selected muscle area.", MARGIN + 10f, currentY + 15f, paint)
        canvas.drawText("When the selected muscle became more electrically active, the signal increased. This report describes relative activation", MARGIN + 10f, currentY + 30f, paint)
        canvas.drawText("timing and patterns - not exact muscle strength, muscle size, or individual nerve firing.", MARGIN + 10f, currentY + 45f, paint)
        currentY += 55f

        // Display 3-column Detected Activity Stats
        val blockW = (PAGE_WIDTH - 2 * MARGIN) / 3f
        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#E0E0E0")
        paint.strokeWidth = 1f
        canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + 60f, paint)
        canvas.drawLine(MARGIN + blockW, currentY + 10f, MARGIN + blockW, currentY + 50f, paint)
        canvas.drawLine(MARGIN + 2 * blockW, currentY + 10f, MARGIN + 2 * blockW, currentY + 50f, paint)

        // drawStatBlock centres the value on baseline y + 35 and the label on baseline y + 50
        // within each block.
        drawStatBlock(canvas, paint, MARGIN, currentY, blockW, 60f, "DETECTED", "Muscle activity", COLOR_NAVY)
        // String.format without a locale uses the default locale, so the decimal separator can be
        // a comma on some devices.
        drawStatBlock(canvas, paint, MARGIN + blockW, currentY, blockW, 60f, "${String.format("%.1f", analysis.activeTimeSec)} s", "Active time", COLOR_TEXT_DARK)
        drawStatBlock(canvas, paint, MARGIN + 2 * blockW, currentY, blockW, 60f, "${analysis.activationEpisodes}", "Valid activity periods", COLOR_TEXT_DARK)

        // Advances currentY to 380 for the green sustained-activity frame.
        currentY += 70f

        // Display 3-column Sustained Activity Block (Using Green Theme)
        val greenBorderColor = Color.parseColor("#22c55e")
        val COLOR_TEXT_DARK_GREEN = Color.parseColor("#15803d")

        paint.style = Paint.Style.STROKE
        paint.color = greenBorderColor
        // The outer frame is stroked at 1.5 points, and the dividers are drawn at 1 point with the
        // same green colour.
        paint.strokeWidth = 1.5f
        canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + 60f, paint)
        paint.strokeWidth = 1f // Reset stroke width for internal dividers
        canvas.drawLine(MARGIN + blockW, currentY + 10f, MARGIN + blockW, currentY + 50f, paint)
        canvas.drawLine(MARGIN + 2 * blockW, currentY + 10f, MARGIN + 2 * blockW, currentY + 50f, paint)

        // Calculate sustained activity time and sustained spikes
        val sustainedEpisodesList = analysis.finalizedEpisodes.filter { it.durationSec >= SessionAnalysisEngine.SUSTAINED_THRESHOLD_SEC }
        val sustainedTimeSec = sustainedEpisodesList.sumOf { it.durationSec.toDouble() }.toFloat()
        // A running total across all sustained episodes. Each episode that passes the index check
        // below adds at least one spike.
        var sustainedSpikesCount = 0

        for (ep in sustainedEpisodesList) {
            // Envelope values within the episode
            if (ep.startIndex >= 0 && ep.endIndex < recordedData.size && ep.startIndex <= ep.endIndex) {
                val epData = recordedData.subList(ep.startIndex, ep.endIndex + 1).map { it.envelope }
                val avgEnv = ep.avgEnvelope
                
                // Count discrete spikes in local window using 0.85/1.15 hysteresis
                var spikes = 0
                var isAbove = false
                for (s in epData) {
                    if (s > avgEnv * 1.15f) {
                        if (!isAbove) {
                            spikes++
                            isAbove = true
                        }
                    } else if (s < avgEnv * 0.85f) {
                        isAbove = false
                    }
                }
                // An episode whose envelope never crosses the upper bound is still counted as one
                // spike.
                if (spikes == 0) spikes = 1
                sustainedSpikesCount += spikes
            }
        }

        drawStatBlock(canvas, paint, MARGIN, currentY, blockW, 60f, "${String.format("%.1f", sustainedTimeSec)} s", "Sustained activity time", COLOR_TEXT_DARK_GREEN)
        // Shows the engine's own sustained-episode count, not the size of the list filtered on
        // this page.
        drawStatBlock(canvas, paint, MARGIN + blockW, currentY, blockW, 60f, "${analysis.sustainedActivationEpisodes}", "Sustained periods", COLOR_TEXT_DARK_GREEN)
        drawStatBlock(canvas, paint, MARGIN + 2 * blockW, currentY, blockW, 60f, "$sustainedSpikesCount", "Spikes (Sustained Activity)", COLOR_TEXT_DARK_GREEN)

        // Advances currentY to 465 for the graph title.
        currentY += 85f

        // 4. Full Session Activity Graph
        paint.color = COLOR_GRAPH_TITLE
        paint.textSize = 12f
        // Creates the typeface from the family name sans-serif, not from Typeface.DEFAULT.
        paint.typeface = Typeface.create("sans-serif", Typeface.BOLD)
        canvas.drawText("FULL SESSION ACTIVITY GRAPH", MARGIN, currentY, paint)
        currentY += 15f

        paint.color = COLOR_GRAPH_TICK
        paint.textSize = 9f
        paint.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        // The subtitle is centred on the page at x 297.5. Alignment stays CENTER until the legend
        // switches it back to LEFT.
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText("${session.durationSeconds}-second surface EMG activity trace", PAGE_WIDTH / 2f, currentY, paint)
        currentY += 15f

        // Graph legend lines & text
        val legendY = currentY
        paint.color = COLOR_GRAPH_BLUE
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1.0f
        canvas.drawLine(MARGIN + 40f, legendY - 3f, MARGIN + 60f, legendY - 3f, paint)
        paint.color = COLOR_GRAPH_TICK
        paint.style = Paint.Style.FILL
        paint.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        paint.textAlign = Paint.Align.LEFT
        canvas.drawText("Filtered EMG", MARGIN + 65f, legendY, paint)

        paint.color = COLOR_GRAPH_GREEN
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2.5f
        canvas.drawLine(MARGIN + 140f, legendY - 3f, MARGIN + 160f, legendY - 3f, paint)
        paint.color = COLOR_GRAPH_TICK
        paint.style = Paint.Style.FILL
        canvas.drawText("Activity envelope", MARGIN + 165f, legendY, paint)

        paint.color = COLOR_GRAPH_SHADE
        paint.style = Paint.Style.FILL
        paint.alpha = 255
        canvas.drawRect(MARGIN + 260f, legendY - 8f, MARGIN + 275f, legendY + 2f, paint)
        paint.alpha = 255 // Reset alpha
        paint.color = COLOR_GRAPH_TICK
        canvas.drawText("Active period", MARGIN + 280f, legendY, paint)

        paint.color = COLOR_GRAPH_THRESHOLD
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1.5f
        // The previous path effect is saved and restored so the dash pattern does not carry over
        // to later strokes on the shared Paint.
        val origPathEffect = paint.pathEffect
        paint.pathEffect = DashPathEffect(floatArrayOf(6f, 5f), 0f)
        canvas.drawLine(MARGIN + 360f, legendY - 3f, MARGIN + 380f, legendY - 3f, paint)
        paint.pathEffect = origPathEffect
        paint.color = COLOR_GRAPH_TICK
        paint.style = Paint.Style.FILL
        canvas.drawText("Threshold", MARGIN + 385f, legendY, paint)
        currentY += 15f

        // Draw Main Session Graph Box
        drawGraphBox(canvas, paint, MARGIN + 20f, currentY, PAGE_WIDTH - 2 * MARGIN - 20f, 130f, session, analysis, false)
        // The extra 25 points beyond the 130-point graph leave room for the tick labels at h + 12
        // and the axis title at h + 25 below the box.
        currentY += 155f

        // 5. Expert insights box
        paint.color = COLOR_NAVY
        paint.style = Paint.Style.FILL
        paint.textSize = 12f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("WHAT THIS MEANS", MARGIN, currentY, paint)
        currentY += 10f

        // The box height is fixed at 160. The text inside takes 16 points for the title, 14 per
        // point, 6 + 14 for the tips heading and 14 per tip, and none of it is measured against
        // the box.
        val boxHeight = 160f
        paint.color = COLOR_BG_GREEN
        paint.style = Paint.Style.FILL
        canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + boxHeight, paint)

        // Green border stroke
        paint.color = COLOR_BORDER_GREEN
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1.5f
        canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + boxHeight, paint)

        paint.color = COLOR_TEXT_DARK
        paint.style = Paint.Style.FILL
        paint.textSize = 9f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)

        // Gather expert analysis points
        val result = BiomedicalExpertAnalyzer.generateAnalysis(session, analysis, sustainedSpikesCount)
        
        val title = result.title
        val analysisPoints = result.points
        val expertTips = result.tips

        // The first baseline sits 25 points below the top of the box.
        var currentLineY = currentY + 25f
        
        // 1. Draw Section Title
        paint.color = COLOR_NAVY
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        paint.textSize = 10f
        canvas.drawText("ANALYSIS: $title", MARGIN + 10f, currentLineY, paint)
        currentLineY += 16f

        // 2. Draw Analysis Bullet Points
        paint.color = COLOR_TEXT_DARK
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        paint.textSize = 9.5f
        analysisPoints.forEach { point ->
            canvas.drawText(point, MARGIN + 10f, currentLineY, paint)
            currentLineY += 14f
        }

        // 3. Draw Expert Tips
        val COLOR_TIPS_DARK = Color.parseColor("#0f766e")
        // Leaves a 6-point gap between the last analysis point and the tips heading.
        currentLineY += 6f
        paint.color = COLOR_TIPS_DARK
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("EXPERT TIPS:", MARGIN + 10f, currentLineY, paint)
        currentLineY += 14f

        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        paint.color = COLOR_TIPS_DARK
        expertTips.forEach { tip ->
            canvas.drawText(tip, MARGIN + 10f, currentLineY, paint)
            currentLineY += 14f
        }
    }

    /**
     * Draws the key findings list and a six-row summary table, then the envelope-only trend chart.
     * The trend insights box below it is drawn only when the downsampled graph has more than 10
     * bins.
     */
    private fun drawPage2(
        canvas: Canvas,
        paint: Paint,
        session: SessionEntity,
        analysis: SessionAnalysis
    ) {
        canvas.drawColor(Color.WHITE)
        drawHeader(canvas, paint, session, analysis)
        drawFooter(canvas, paint, 2)

        var currentY = 80f

        // 1. Key Session Findings
        paint.color = COLOR_NAVY
        paint.textSize = 12f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("KEY SESSION FINDINGS", MARGIN, currentY, paint)
        currentY += 15f

        // Each finding uses 30 points: a small circle centred 3 points above the baseline, an
        // upper-cased bold title, and its description 12 points lower. The circle is filled
        // because the header left the Paint in FILL style.
        analysis.keyFindings.forEach { finding ->
            paint.color = COLOR_NAVY
            paint.textSize = 10f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            canvas.drawCircle(MARGIN + 5f, currentY - 3f, 2.5f, paint)
            canvas.drawText(finding.title.uppercase(), MARGIN + 15f, currentY, paint)

            paint.color = COLOR_TEXT_DARK
            paint.textSize = 9f
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            canvas.drawText(finding.description, MARGIN + 15f, currentY + 12f, paint)
            currentY += 30f
        }

        currentY += 10f

        // 2. Detailed Activity Summary Table
        paint.color = COLOR_NAVY
        paint.textSize = 12f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("DETAILED ACTIVITY SUMMARY", MARGIN, currentY, paint)
        currentY += 15f

        // With three headers, drawSummaryTable starts the columns at 0, 35% and 55% of the table
        // width.
        val tableHeader = listOf("Metric", "Result", "Meaning")
        // Active percentage is truncated with toInt here, so 37.8 is shown as 37%. Page 3 prints
        // the same value with one decimal place.
        val tableRows = listOf(
            listOf("Activity detected", if (analysis.activityDetected) "Yes" else "No", "Activity exceeded the validated activity state"),
            listOf("Total active time", "${String.format("%.1f", analysis.activeTimeSec)} sec", "Time classified ACTIVE"),
            listOf("Active session percentage", "${analysis.activePercent.toInt()}%", "Percentage of valid recording time classified active"),
            listOf("Activation periods", "${analysis.activationEpisodes}", "Separate continuous ACTIVE intervals"),
            listOf("Sustained activity periods", "${analysis.sustainedActivationEpisodes}", "Activation periods lasting >= 2.0 sec"),
            listOf("Longest activation", "${String.format("%.1f", analysis.longestActivationSec)} sec", "Longest uninterrupted active interval")
        )

        drawSummaryTable(canvas, paint, MARGIN, currentY, PAGE_WIDTH - 2 * MARGIN, tableHeader, tableRows)
        // The table height is (rows + 1) × 20. With six rows plus the header that is 140, and 30
        // more is added as spacing.
        currentY += (tableRows.size + 1) * 20f + 30f

        // 3. Intra-Session Fatigue & Endurance Trend Graph
        paint.style = Paint.Style.FILL
        paint.color = COLOR_NAVY
        paint.textSize = 12f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("INTRA-SESSION FATIGUE & ENDURANCE TREND", MARGIN, currentY, paint)
        currentY += 15f

        // Draw Fatigue Graph Chart Box
        drawGraphBox(canvas, paint, MARGIN + 20f, currentY, PAGE_WIDTH - 2 * MARGIN - 20f, 120f, session, analysis, true)
        currentY += 140f

        // Split the envelope into start, middle and end thirds
        val graphLen = analysis.downsampledGraph.size
        if (graphLen > 10) {
            val segSize = graphLen / 3
            var startSum = 0f
            var midSum = 0f
            var endSum = 0f

            for (i in 0 until segSize) startSum += analysis.downsampledGraph[i].meanEnvelope
            for (i in segSize until segSize * 2) midSum += analysis.downsampledGraph[i].meanEnvelope
            for (i in segSize * 2 until graphLen) endSum += analysis.downsampledGraph[i].meanEnvelope

            val startAvg = startSum / segSize
            val midAvg = midSum / segSize
            val endAvg = endSum / (graphLen - segSize * 2)

            // The first analysis is requested with a spike count of 0 only to get its title, which
            // is then passed with the bins' mean envelopes into the trend analysis.
            val primaryAnalysisTitle = BiomedicalExpertAnalyzer.generateAnalysis(session, analysis, 0).title

            val trendStudy = BiomedicalExpertAnalyzer.generateTrendAnalysis(
                analysis.downsampledGraph.map { it.meanEnvelope },
                primaryAnalysisTitle
            )

            val trendTitle = trendStudy.title
            val trendBullets = trendStudy.points
            val trendTips = trendStudy.tips

            // Draw styled trend insights box
            val boxHeight = 150f // Fits title, bullet points & tips
            paint.color = COLOR_BG_BLUE
            paint.style = Paint.Style.FILL
            canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + boxHeight, paint)

            paint.color = COLOR_GRAPH_BLUE
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1f
            canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + boxHeight, paint)

            var ty = currentY + 20f
            
            // 1. Title
            paint.style = Paint.Style.FILL
            paint.color = COLOR_NAVY
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            paint.textSize = 10f
            canvas.drawText(trendTitle, MARGIN + 10f, ty, paint)
            ty += 16f

            // 2. Bullets
            paint.color = COLOR_TEXT_DARK
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            paint.textSize = 9.5f
            trendBullets.forEach { point ->
                canvas.drawText(point, MARGIN + 10f, ty, paint)
                ty += 14f
            }

            // 3. Tips
            val COLOR_TIPS_DARK_BLUE = Color.parseColor("#1d4ed8")
            ty += 6f
            paint.color = COLOR_TIPS_DARK_BLUE
            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            canvas.drawText("EXPERT TRAINER TIPS:", MARGIN + 10f, ty, paint)
            ty += 14f

            paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            trendTips.forEach { tip ->
                canvas.drawText(tip, MARGIN + 10f, ty, paint)
                ty += 14f
            }
        }
    }

    /**
     * Draws a two-column technical table, then an interpretation paragraph built from the analysis
     * figures, an empty notes box and a fixed limitations text.
     */
    private fun drawPage3(
        canvas: Canvas,
        paint: Paint,
        session: SessionEntity,
        analysis: SessionAnalysis
    ) {
        canvas.drawColor(Color.WHITE)
        drawHeader(canvas, paint, session, analysis)
        drawFooter(canvas, paint, 3)

        var currentY = 80f

        // 1. Full Technical Specifications metrics rows
        paint.color = COLOR_NAVY
        paint.textSize = 12f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("PROFESSIONAL SESSION FINDINGS & TECHNICAL DETAILS", MARGIN, currentY, paint)
        currentY += 15f

        // With two headers, drawSummaryTable starts the second column at half the table width.
        val tableHeader = listOf("Metric", "Value")
        // Fourteen rows, so with the header the table is 15 × 20 = 300 points tall.
        val tableRows = listOf(
            listOf("Recording Site", "${session.side} ${session.muscle}"),
            listOf("Exercise", session.exerciseName),
            listOf("Signal Quality", analysis.signalQuality.name),
            listOf("Activity Detected", if (analysis.activityDetected) "Yes" else "No"),
            listOf("Active Time", "${String.format("%.1f", analysis.activeTimeSec)} s"),
            listOf("Active %", "${String.format("%.1f", analysis.activePercent)}%"),
            listOf("Activation Episodes", "${analysis.activationEpisodes}"),
            listOf("Sustained Episodes", "${analysis.sustainedActivationEpisodes}"),
            listOf("Longest Episode", "${String.format("%.1f", analysis.longestActivationSec)} s"),
            listOf("Median Episode", "${String.format("%.1f", analysis.medianActivationSec)} s"),
            listOf("Median Rest", "${String.format("%.1f", analysis.medianRestSec)} s"),
            listOf("Average Active Envelope", "${analysis.normalizedAveragePercent}"),
            listOf("Peak Active Envelope", "${session.peakEnvelope}"),
            listOf("Analysis Version", "v${analysis.reportVersion}")
        )

        // The table is PAGE_WIDTH / 2 + 50 = 347.5 wide, narrower than the text blocks below it.
        drawSummaryTable(canvas, paint, MARGIN, currentY, PAGE_WIDTH / 2f + 50f, tableHeader, tableRows)
        // Brings currentY to 95 + 300 + 30 = 425 for the interpretation heading.
        currentY += (tableRows.size + 1) * 20f + 30f

        // 2. Professional Interpretation Summary (Single compact professional paragraph)
        paint.color = COLOR_NAVY
        paint.textSize = 12f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("PROFESSIONAL INTERPRETATION", MARGIN, currentY, paint)
        currentY += 15f

        // Outlined Box
        paint.color = COLOR_BG_GREY_LIGHT
        paint.style = Paint.Style.FILL
        canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + 60f, paint)

        paint.color = Color.parseColor("#BDBDBD")
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + 60f, paint)

        paint.style = Paint.Style.FILL
        paint.color = COLOR_TEXT_DARK
        paint.textSize = 9f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        // The counts and durations are inserted into three fixed lines without wrapping, so long
        // values push text toward the right edge.
        canvas.drawText("Surface electrical activity was detected from the selected recording region. The session contained ${analysis.activationEpisodes} finalized activity", MARGIN + 10f, currentY + 18f, paint)
        canvas.drawText("intervals, with a total active duration of ${String.format("%.1f", analysis.activeTimeSec)} seconds and longest uninterrupted interval of ${String.format("%.1f", analysis.longestActivationSec)} seconds. Signal quality was", MARGIN + 10f, currentY + 33f, paint)
        // referenceAvailable chooses how the third line of the paragraph ends.
        val refStr = if (analysis.referenceAvailable) "calibrated." else "not performed because no valid personal reference was available."
        canvas.drawText("rated ${analysis.signalQuality.name}. Relative activation interpretation was ${refStr}", MARGIN + 10f, currentY + 48f, paint)

        // Moves past the 60-point box and leaves a 30-point gap.
        currentY += 90f

        // 3. Therapist / Trainer Notes
        paint.color = COLOR_NAVY
        paint.textSize = 12f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("THERAPIST / TRAINER NOTES", MARGIN, currentY, paint)
        currentY += 15f

        // A blank white box, 100 points tall with a grey border. Nothing is drawn inside it.
        paint.color = Color.WHITE
        paint.style = Paint.Style.FILL
        canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + 100f, paint)

        paint.color = Color.parseColor("#BDBDBD")
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        canvas.drawRect(MARGIN, currentY, PAGE_WIDTH - MARGIN, currentY + 100f, paint)

        currentY += 120f

        // 4. Limitations & Scope
        paint.style = Paint.Style.FILL
        paint.color = COLOR_NAVY
        paint.textSize = 12f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText("LIMITATIONS", MARGIN, currentY, paint)
        currentY += 15f

        paint.color = COLOR_TEXT_DARK
        paint.textSize = 9f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        // Three fixed lines spaced 12 points apart, starting at MARGIN with no inset.
        canvas.drawText("JalneTix measures relative surface electrical activity from one selected superficial muscle area at a time. It does not", MARGIN, currentY, paint)
        canvas.drawText("directly measure exact muscle strength, muscle size, nerve health, diagnosis, or recovery. Measurements may vary with", MARGIN, currentY + 12f, paint)
        canvas.drawText("electrode placement, skin contact, posture, exercise conditions, calibration, and signal quality.", MARGIN, currentY + 24f, paint)
    }

    // --- DRAWING UTILITIES ---

    private fun drawStatBlock(
        canvas: Canvas,
        paint: Paint,
        x: Float,
        y: Float,
        w: Float,
        h: Float,
        value: String,
        label: String,
        valueColor: Int
    ) {
        // Centres text on x + w / 2: the value in 18-point bold on baseline y + 35, and the label
        // in 9-point grey on baseline y + 50. Alignment is set back to LEFT at the end for the
        // caller.
        paint.style = Paint.Style.FILL
        paint.textAlign = Paint.Align.CENTER
        paint.color = valueColor
        paint.textSize = 18f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        canvas.drawText(value, x + w / 2f, y + 35f, paint)

        paint.color = COLOR_TEXT_GREY
        paint.textSize = 9f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        canvas.drawText(label, x + w / 2f, y + 50f, paint)
        paint.textAlign = Paint.Align.LEFT
    }

    private fun drawDashedLine(canvas: Canvas, paint: Paint, startX: Float, startY: Float, endX: Float, endY: Float) {
        val dashLen = 5f
        val gapLen = 5f
        val dx = endX - startX
        val dy = endY - startY
        val dist = kotlin.math.sqrt(dx * dx + dy * dy)
        var drawn = 0f
        while (drawn < dist) {
            val x1 = startX + (drawn * dx / dist)
            val y1 = startY + (drawn * dy / dist)
            val xEnd = startX + ((drawn + dashLen) * dx / dist)
            val yEnd = startY + ((drawn + dashLen) * dy / dist)
            if (drawn + dashLen > dist) {
                canvas.drawLine(x1, y1, endX, endY, paint)
            } else {
                canvas.drawLine(x1, y1, xEnd, yEnd, paint)
            }
            drawn += dashLen + gapLen
        }
    }

    /**
     * Draws a navy header row and 20-point data rows with alternating backgrounds, then strokes
     * one border around the whole table. Callers advance their y position by (rows + 1) × 20 to
     * get past it.
     */
    private fun drawSummaryTable(
        canvas: Canvas,
        paint: Paint,
        x: Float,
        y: Float,
        w: Float,
        headers: List<String>,
        data: List<List<String>>
    ) {
        val rowH = 20f

        // Draw table header background
        paint.color = COLOR_NAVY
        paint.style = Paint.Style.FILL
        canvas.drawRect(x, y, x + w, y + rowH, paint)

        paint.color = Color.WHITE
        paint.textSize = 10f
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

        val count = headers.size
        // These are x offsets for where each column's text starts, not column widths. With w = 515
        // and three headers they are 0, 180.25 and 283.25. Any other header count gets the offsets
        // 0 and 0.5 × w.
        val colWidths = if (count == 3) listOf(0f, w * 0.35f, w * 0.55f) else listOf(0f, w * 0.5f)
        headers.forEachIndexed { index, title ->
            canvas.drawText(title, x + colWidths[index] + 5f, y + 14f, paint)
        }

        // Draw rows
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
        // Row r has its top at y + (r + 1) × 20, just below the header. Each cell's baseline is 14
        // points below the row top.
        data.forEachIndexed { rowIdx, values ->
            val rowY = y + (rowIdx + 1) * rowH

            // Row zebra background color
            if (rowIdx % 2 == 1) {
                paint.color = COLOR_BG_GREY_ROW
                canvas.drawRect(x, rowY, x + w, rowY + rowH, paint)
            } else {
                paint.color = Color.WHITE
                canvas.drawRect(x, rowY, x + w, rowY + rowH, paint)
            }

            paint.style = Paint.Style.FILL
            paint.color = COLOR_TEXT_DARK
            values.forEachIndexed { colIdx, cellText ->
                canvas.drawText(cellText, x + colWidths[colIdx] + 5f, rowY + 14f, paint)
            }
        }

        // Table border line
        paint.style = Paint.Style.STROKE
        paint.color = Color.parseColor("#E0E0E0")
        paint.strokeWidth = 1f
        // The border encloses the header and every data row, a height of (data.size + 1) × 20.
        canvas.drawRect(x, y, x + w, y + (data.size + 1) * rowH, paint)

        // Leaves the shared Paint in FILL style for whatever the caller draws next.
        paint.style = Paint.Style.FILL // Reset style
    }

    /**
     * In the main mode it draws a symmetric y range with episode shading, min/max raw bars per
     * bin, a zero line, a dashed threshold and the scaled envelope. In envelopeOnly mode it draws
     * a zero-based envelope with an orange fill and peak/dip markers. Both modes draw the frame,
     * grid, axes and second ticks even when there are no bins.
     */
    private fun drawGraphBox(
        canvas: Canvas,
        paint: Paint,
        x: Float,
        y: Float,
        w: Float,
        h: Float,
        session: SessionEntity,
        analysis: SessionAnalysis,
        envelopeOnly: Boolean
    ) {
        paint.color = Color.parseColor("#E0E0E0")
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        canvas.drawRect(x, y, x + w, y + h, paint)

        // Draw Grid Lines (Faint)
        paint.color = COLOR_GRAPH_GRID
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        paint.alpha = 255

        // Five grid lines at quarter heights suit the zero-based envelope range. Nine lines at
        // eighth heights give the symmetric range a line at zero, at its centre.
        if (envelopeOnly) {
            // 5 horizontal lines for Fatigue envelope
            for (i in 0..4) {
                val gridY = y + (i / 4f) * h
                canvas.drawLine(x, gridY, x + w, gridY, paint)
            }
        } else {
            // 9 horizontal lines for main filtered EMG
            for (i in 0..8) {
                val gridY = y + (i / 8f) * h
                canvas.drawLine(x, gridY, x + w, gridY, paint)
            }
        }
        paint.alpha = 255 // Reset alpha

        // Axes lines (Darker)
        paint.color = COLOR_GRAPH_AXIS
        paint.strokeWidth = 1f
        canvas.drawLine(x, y + h, x + w, y + h, paint) // X-axis
        canvas.drawLine(x, y, x, y + h, paint)         // Y-axis

        // Draw X-axis ticks
        paint.style = Paint.Style.FILL
        paint.textSize = 8f
        paint.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
        paint.color = COLOR_GRAPH_TICK
        paint.textAlign = Paint.Align.CENTER
        // Ticks fall every 5 seconds from 0 up to durationSeconds. For a 30-second session with w
        // = 495, tick 5 sits at x + 82.5. A final tick appears only when the duration is a
        // multiple of 5.
        for (sec in 0..session.durationSeconds step 5) {
            val sx = x + (sec.toFloat() / session.durationSeconds) * w
            canvas.drawText("$sec", sx, y + h + 12f, paint)
        }

        // Draw X-axis label (and the rotated Y-axis title on the main graph)
        if (envelopeOnly) {
            canvas.drawText("Time (s)", x + w / 2f, y + h + 25f, paint)
            paint.textAlign = Paint.Align.LEFT // Reset alignment
        } else {
            val oldColor = paint.color
            paint.color = COLOR_GRAPH_AXIS
            paint.typeface = Typeface.create("sans-serif", Typeface.BOLD)
            canvas.drawText("Time (seconds)", x + w / 2f, y + h + 25f, paint)
            paint.textAlign = Paint.Align.LEFT // Reset alignment

            // After translating and rotating by -90 degrees, the label runs from bottom to top
            // beside the y axis. save and restore undo the transform so the later drawing uses
            // normal coordinates.
            canvas.save()
            canvas.translate(x - 30f, y + h / 2f + 40f)
            canvas.rotate(-90f)
            canvas.drawText("Relative amplitude", 0f, 0f, paint)
            paint.color = oldColor
            paint.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            canvas.restore()
        }

        val bins = analysis.downsampledGraph
        // With no bins, only the frame, grid, axes and time ticks remain. There are no y labels
        // and no curve.
        if (bins.isEmpty()) return

        // Moving-average smoothing of the envelope (wider window on the fatigue graph)
        val windowSize = if (envelopeOnly) 120 else 60
        val smoothedEnv = FloatArray(bins.size)
        for (i in smoothedEnv.indices) {
            var sum = 0f
            var count = 0
            for (j in kotlin.math.max(0, i - windowSize / 2)..kotlin.math.min(bins.size - 1, i + windowSize / 2)) {
                sum += bins[j].meanEnvelope
                count++
            }
            smoothedEnv[i] = sum / count
        }

        val maxEnvelopeValue = bins.maxOfOrNull { it.meanEnvelope } ?: 1.0f
        // The 1.0 fallback would apply only to an empty array, and that case has already returned
        // above.
        val maxSmoothEnvVal = smoothedEnv.maxOrNull() ?: 1.0f
        val globalMaxRaw = bins.maxOfOrNull { it.maxRaw } ?: 1.0f

        // On the main graph the envelope is scaled up towards the raw trace amplitude
        val envScale = if (!envelopeOnly && maxSmoothEnvVal > 0f) (globalMaxRaw / maxSmoothEnvVal).coerceAtMost(5.0f) else 1.0f
        // The envelope chart tops out at 1.5 × the smoothed max, with a floor of 1. The main chart
        // uses 1.2 × the raw max, but never less than 3 × the scaled threshold. With raw max 400,
        // threshold 20 and scale 5, that is max(480, 300) = 480.
        val maxVal = if (envelopeOnly) {
            (maxSmoothEnvVal * 1.5f).coerceAtLeast(1.0f)
        } else {
            (1.2f * globalMaxRaw).coerceAtLeast(analysis.activityThreshold * envScale * 3.0f)
        }
        // The main range is symmetric, so range = 2 × maxVal and zero sits at mid-height. The
        // envelope range starts at 0.
        val minVal = if (envelopeOnly) 0f else -maxVal
        val range = maxVal - minVal

        // Y-axis value labels
        paint.color = Color.BLACK
        paint.style = Paint.Style.FILL
        paint.textSize = 8f
        paint.textAlign = Paint.Align.RIGHT
        // Labels sit at fixed fractions of the height, lined up with the grid lines. The +4
        // roughly centres the 8-point text on each line, and the top label drops to y + 10 so it
        // stays inside the page area above the box.
        if (!envelopeOnly) {
            canvas.drawText("${(-maxVal).toInt()}", x - 5f, y + h, paint)
            canvas.drawText("${(-maxVal * 0.75f).toInt()}", x - 5f, 0.875f * h + y + 4f, paint)
            canvas.drawText("${(-maxVal * 0.5f).toInt()}", x - 5f, h * 0.75f + y + 4f, paint)
            canvas.drawText("${(-maxVal * 0.25f).toInt()}", x - 5f, 0.625f * h + y + 4f, paint)
            canvas.drawText("0", x - 5f, h / 2f + y + 4f, paint)
            canvas.drawText("${(maxVal * 0.25f).toInt()}", x - 5f, 0.375f * h + y + 4f, paint)
            canvas.drawText("${(maxVal * 0.5f).toInt()}", x - 5f, h * 0.25f + y + 4f, paint)
            canvas.drawText("${(maxVal * 0.75f).toInt()}", x - 5f, 0.125f * h + y + 4f, paint)
            canvas.drawText("${maxVal.toInt()}", x - 5f, 10f + y, paint)
        } else {
            canvas.drawText("0", x - 5f, y + h, paint)
            canvas.drawText("${(maxVal * 0.25f).toInt()}", x - 5f, h * 0.75f + y + 4f, paint)
            canvas.drawText("${(maxVal * 0.5f).toInt()}", x - 5f, h * 0.5f + y + 4f, paint)
            canvas.drawText("${(maxVal * 0.75f).toInt()}", x - 5f, h * 0.25f + y + 4f, paint)
            canvas.drawText("${maxVal.toInt()}", x - 5f, 10f + y, paint)
            canvas.drawText("Avg Env.", x - 5f, y - 5f, paint)
        }
        paint.textAlign = Paint.Align.LEFT

        // Each bin gets an equal slice of the width. For example, 495 points over 300 bins gives
        // 1.65 per bin.
        val binWidth = w / bins.size

        canvas.save()
        // Clipping keeps shading, bars and curve segments that fall outside the y range inside the
        // box. It is restored once the curve is stroked, before the markers are drawn.
        canvas.clipRect(x, y, x + w, y + h)

        if (!envelopeOnly) {
            // Highlight active episodes regions on graph background
            paint.color = COLOR_GRAPH_SHADE
            paint.style = Paint.Style.FILL
            paint.alpha = 255

            // Episode indices are sample positions at 500 samples per second
            analysis.finalizedEpisodes.forEach { ep ->
                val startSec = ep.startIndex / 500f
                val endSec = ep.endIndex / 500f
                val startX = x + (startSec / session.durationSeconds.toFloat()) * w
                val endX = x + (endSec / session.durationSeconds.toFloat()) * w
                canvas.drawRect(startX, y, endX, y + h, paint)
            }
            paint.alpha = 255 // reset

            // Baseline zero axis
            paint.color = COLOR_GRAPH_ZERO
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 0.5f
            // A value v maps to y + h - (v - minVal) / range × h. For v = 0 in the symmetric
            // range, that is y + h / 2.
            val zeroY = y + h - (0f - minVal) / range * h
            canvas.drawLine(x, zeroY, x + w, zeroY, paint)

            // Raw min/max vertical bars per bin
            paint.color = COLOR_GRAPH_BLUE
            paint.alpha = 200 // Light transparency
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 0.8f

            // Each bin draws one vertical line at its left edge, spanning its raw minimum to its
            // raw maximum.
            bins.forEachIndexed { index, bin ->
                val px = x + index * binWidth
                val ymin = y + h - (bin.minRaw - minVal) / range * h
                val ymax = y + h - (bin.maxRaw - minVal) / range * h

                canvas.drawLine(px, ymin, px, ymax, paint)
            }
            paint.alpha = 255 // Reset alpha

            // Draw dashed threshold line
            paint.color = COLOR_GRAPH_THRESHOLD
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1.5f
            
            // Map analysis threshold to the scaled envelope units
            val thresholdY = y + h - (analysis.activityThreshold * envScale - minVal) / range * h
            
            val savedEffect = paint.pathEffect
            paint.pathEffect = DashPathEffect(floatArrayOf(6f, 5f), 0f)
            canvas.drawLine(x, thresholdY, x + w, thresholdY, paint)
            paint.pathEffect = savedEffect
        }

        // Smoothed envelope curve (and fill area for the fatigue graph)
        val path = Path()
        // Start at the bottom-left corner to close the fill area
        path.moveTo(x, y + h)

        val firstCurveY = y + h - (smoothedEnv[0] * envScale - minVal) / range * h
        path.lineTo(x, firstCurveY)

        val smoothPath = Path()
        smoothPath.moveTo(x, firstCurveY)

        var prevCurveX = x
        var prevCurveY = firstCurveY

        for (index in 1 until bins.size) {
            val px = x + index * binWidth
            val py = y + h - (smoothedEnv[index] * envScale - minVal) / range * h
            
            // Both control points sit at the horizontal midpoint, holding the previous y and then
            // the new y. The curve passes through every bin point and eases between them, which
            // avoids sharp corners.
            val cp1x = (prevCurveX + px) / 2f
            val cp1y = prevCurveY
            val cp2x = (prevCurveX + px) / 2f
            val cp2y = py
            
            path.cubicTo(cp1x, cp1y, cp2x, cp2y, px, py)
            smoothPath.cubicTo(cp1x, cp1y, cp2x, cp2y, px, py)
            
            prevCurveX = px
            prevCurveY = py
        }

        // Close path to anchor at bottom right corner
        path.lineTo(x + w, y + h)
        path.close()

        // Light fill below the curve
        if (envelopeOnly) {
            paint.color = COLOR_GRAPH_FILL_ORANGE
            paint.style = Paint.Style.FILL
            canvas.drawPath(path, paint)
        }

        // Draw clean solid smoothed top line
        paint.color = COLOR_GRAPH_GREEN
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = if (envelopeOnly) 2.0f else 2.4f
        canvas.drawPath(smoothPath, paint)

        // Remove the graph clipping
        canvas.restore()

        // ========================================================
        // ANNOTATE STRONGEST PEAK & LOWEST DIP ON THE ENVELOPE CURVE
        // ========================================================
        if (envelopeOnly && smoothedEnv.size > 20) {
            // Skip the first and last 5% of the curve
            val edgePadding = smoothedEnv.size / 20
            
            // The search skips edgePadding = size / 20 bins at each end, so 300 bins searches
            // indices 15 to 284. The strict comparisons keep the first index on ties. The markers
            // are drawn after the clip is removed, so the labels can extend beyond the box.
            var maxIdx = edgePadding
            var minIdx = edgePadding
            
            for (i in edgePadding until (smoothedEnv.size - edgePadding)) {
                if (smoothedEnv[i] > smoothedEnv[maxIdx]) {
                    maxIdx = i
                }
                if (smoothedEnv[i] < smoothedEnv[minIdx]) {
                    minIdx = i
                }
            }
            
            // 1. Draw Strength Peak Marker & Label
            paint.style = Paint.Style.FILL
            paint.textSize = 8f
            paint.typeface = Typeface.create("sans-serif", Typeface.BOLD)
            paint.textAlign = Paint.Align.CENTER
            
            // The triangle's tip is 3 points above the peak point and its base is 9 points above
            // it, so it points down at the curve. The label sits 12 points above the point.
            val pxMax = x + maxIdx * binWidth
            val pyMax = y + h - (smoothedEnv[maxIdx] * envScale - minVal) / range * h
            
            // Draw triangle pointer above the peak
            paint.color = COLOR_GRAPH_GREEN
            val arrowUp = Path()
            arrowUp.moveTo(pxMax, pyMax - 3f)
            arrowUp.lineTo(pxMax - 3f, pyMax - 9f)
            arrowUp.lineTo(pxMax + 3f, pyMax - 9f)
            arrowUp.close()
            canvas.drawPath(arrowUp, paint)
            
            canvas.drawText("PEAK", pxMax, pyMax - 12f, paint)
            
            // 2. Draw Lowest Dip Marker & Label
            val pxMin = x + minIdx * binWidth
            val pyMin = y + h - (smoothedEnv[minIdx] * envScale - minVal) / range * h
            
            // Draw triangle pointer below the dip
            paint.color = COLOR_GRAPH_THRESHOLD
            val arrowDown = Path()
            arrowDown.moveTo(pxMin, pyMin + 3f)
            arrowDown.lineTo(pxMin - 3f, pyMin + 9f)
            arrowDown.lineTo(pxMin + 3f, pyMin + 9f)
            arrowDown.close()
            canvas.drawPath(arrowDown, paint)
            
            canvas.drawText("DIP", pxMin, pyMin + 18f, paint)
            
            // Reset paint alignment
            paint.textAlign = Paint.Align.LEFT
        }
    }
}
