// STAND-IN, not the product: Robolectric has no android.graphics.pdf.PdfDocument (its native part
// is missing in both graphics modes, so every call fails with "document is closed!"). This shadow
// gives tests a working PdfDocument: pages draw on a bitmap canvas and writeTo writes a minimal
// PDF file with one empty page per finished page. Use with @Config(shadows = [PdfDocumentStandIn::class]).
package stubs.robolectricpdf

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PdfDocument::class)
class PdfDocumentStandIn {
    private var pages = 0

    @Implementation
    fun startPage(pageInfo: PdfDocument.PageInfo): PdfDocument.Page {
        val canvas = Canvas(Bitmap.createBitmap(pageInfo.pageWidth, pageInfo.pageHeight, Bitmap.Config.ARGB_8888))
        val ctor = PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
        ctor.isAccessible = true
        return ctor.newInstance(canvas, pageInfo)
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) {
        pages++
    }

    @Implementation
    fun writeTo(out: OutputStream) {
        val kids = (0 until pages).joinToString(" ") { "${it + 3} 0 R" }
        // Every page gets a fixed 595 x 842 box and no content, unlike Android, which writes each
        // page's own size and drawing.
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [$kids] /Count $pages >>") +
            (0 until pages).map { "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>" }
        val sb = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
        val xref = sb.length
        sb.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
        sb.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        out.write(sb.toString().toByteArray())
    }

    @Implementation
    fun close() {
    }
}
