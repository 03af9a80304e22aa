/*
 * Draws a NeuroKnee session result onto a single-page PDF and writes it to app-internal storage,
 * returning the file, or null if an exception occurs. Below a bold title it draws patient and
 * muscle details, the wrapped summary, and each finding as dash-prefixed lines. All drawing shares
 * one y cursor that only moves down. The page is finished before writing, and the document is
 * closed on both paths.
 */
package com.jalnetix.services

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import com.jalnetix.signal.NeuroKneeSessionResult
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NeuroKneePdfGenerator @Inject constructor(
    @ApplicationContext private val context: Context
) {
    fun generatePdf(result: NeuroKneeSessionResult, patientName: String, testMode: String, muscle: String, side: String): File? {
        val document = PdfDocument()
        // A4 size in points; all content has to fit on this one page.
        val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create()
        val page = document.startPage(pageInfo)
        val canvas: Canvas = page.canvas
        
        val paint = Paint()
        paint.color = Color.BLACK
        paint.textSize = 14f
        paint.isAntiAlias = true
        
        // Paint(paint) copies the body settings, so making the title large and bold leaves the
        // body paint unchanged.
        val titlePaint = Paint(paint).apply {
            textSize = 24f
            isFakeBoldText = true
        }
        
        var y = 50f
        canvas.drawText("NeuroKnee AI \u2014 60-Second Profile", 50f, y, titlePaint)
        y += 40f
        
        canvas.drawText("Patient: $patientName", 50f, y, paint)
        y += 20f
        canvas.drawText("Muscle: $side $muscle ($testMode)", 50f, y, paint)
        y += 40f
        
        // A bold copy is made for this heading alone, so later body lines still use the plain
        // paint.
        canvas.drawText("Summary:", 50f, y, Paint(paint).apply { isFakeBoldText = true })
        y += 20f
        
        // Wrap text roughly
        val summaryLines = result.niaSummary.chunked(60)
        for (line in summaryLines) {
            canvas.drawText(line, 50f, y, paint)
            y += 20f
        }
        y += 20f
        
        canvas.drawText("Findings:", 50f, y, Paint(paint).apply { isFakeBoldText = true })
        y += 20f
        // Each finding is split into 60-character pieces, each prefixed with "- ", so a
        // 70-character finding draws two dash lines of 60 and 10 characters.
        for (finding in result.keyFindings) {
            val findingLines = finding.chunked(60)
            for (line in findingLines) {
                canvas.drawText("- $line", 50f, y, paint)
                y += 20f
            }
        }
        
        document.finishPage(page)
        
        var file: File?
        try {
            // The millisecond timestamp in the name keeps earlier reports from being overwritten.
            file = File(context.filesDir, "neuroknee_report_${System.currentTimeMillis()}.pdf")
            FileOutputStream(file).use { document.writeTo(it) }
            document.close()
        } catch (e: Exception) {
            document.close()
            file = null
        }
        return file
    }
}
