/*
 * Renders one session's results as a single-page PDF and saves it, returning the saved file's
 * absolute path, or null if writing fails. A title is drawn first, then the session fields, then
 * the observation text, then a three-line disclaimer. One Paint is reused for all of these, and
 * yPos is moved down after each line. The page must be finished before the document is written,
 * and the document is closed on both the success and failure paths.
 */
package com.jalnetix.reports

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import com.jalnetix.database.MyoMelodySessionEntity
import java.io.File
import java.io.FileOutputStream

object MyoMelodyReportGenerator {

    fun generatePdf(context: Context, session: MyoMelodySessionEntity): String? {
        val document = PdfDocument()
        // 595 by 842 points is the A4 page size, and everything goes on this one page, number 1.
        val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create()
        val page = document.startPage(pageInfo)
        val canvas: Canvas = page.canvas
        val paint = Paint()

        // yPos is the text baseline; after the title it moves from 50 to 80, and each later line
        // moves it by a fixed gap.
        var yPos = 50f

        paint.color = Color.BLACK
        paint.textSize = 16f
        canvas.drawText("JalneTix MyoMelody Biofeedback Report", 50f, yPos, paint)
        yPos += 30f

        paint.textSize = 12f
        canvas.drawText("Patient: ${session.patientName}", 50f, yPos, paint)
        yPos += 20f

        canvas.drawText("Muscle: ${session.muscle} | Side: ${session.side}", 50f, yPos, paint)
        yPos += 20f

        canvas.drawText("Dominant Swara: ${session.dominantSwara}", 50f, yPos, paint)
        yPos += 20f

        // toInt truncates rather than rounds, so 72.9 prints as "72%".
        canvas.drawText("Active Time: ${session.activeTimePercentage.toInt()}%", 50f, yPos, paint)
        yPos += 20f

        canvas.drawText("Activation Bursts: ${session.activationBurstCount}", 50f, yPos, paint)
        yPos += 40f

        // Splits every 60 characters regardless of word boundaries, so 130 characters give lines
        // of 60, 60 and 10; an empty string draws no lines.
        val obsLines = session.niaObservations.chunked(60)
        for (line in obsLines) {
            canvas.drawText(line, 50f, yPos, paint)
            yPos += 20f
        }

        yPos += 40f
        paint.textSize = 10f
        paint.color = Color.DKGRAY
        canvas.drawText("Disclaimer: This report presents algorithm-assisted surface EMG biofeedback observations.", 50f, yPos, paint)
        yPos += 15f
        canvas.drawText("It is intended for rehabilitation monitoring, muscle-activation training, relaxation practice", 50f, yPos, paint)
        yPos += 15f
        canvas.drawText("and educational use. It is not a standalone medical diagnosis.", 50f, yPos, paint)

        document.finishPage(page)

        // Files are named by startTime, so a second report for the same session replaces the
        // first.
        val file = File(context.getExternalFilesDir(null), "MyoMelody_Report_${session.startTime}.pdf")
        try {
            // use closes the stream even when writeTo throws; the catch then closes the document
            // and returns null.
            FileOutputStream(file).use { document.writeTo(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            document.close()
            return null
        }
        document.close()
        return file.absolutePath
    }
}
