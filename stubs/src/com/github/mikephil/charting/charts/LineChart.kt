// STAND-IN for MPAndroidChart (not served by any registry), with only the members the app calls.
// A plain view that keeps its LineData and draws each data set as a line over the visible x range.
// See README.md.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData

class LineChart(context: Context) : View(context) {
    val description = Description()
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val axisRight = YAxis()
    var data: LineData? = null
        set(value) { field = value; invalidate() }

    private var visibleXRangeMaximum = Float.MAX_VALUE
    private var viewLeftX = -Float.MAX_VALUE
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // This view takes no touch input and draws no grid, so these settings have nothing to switch.
    fun setTouchEnabled(enabled: Boolean) {}
    fun setDragEnabled(enabled: Boolean) {}
    fun setScaleEnabled(enabled: Boolean) {}
    fun setDrawGridBackground(enabled: Boolean) {}

    fun notifyDataSetChanged() = invalidate()

    fun setVisibleXRangeMaximum(maxXRange: Float) {
        visibleXRangeMaximum = maxXRange
        invalidate()
    }

    /** Puts x at the left edge, as far as the data reaches: the view never scrolls past the last entry. */
    fun moveViewToX(xValue: Float) {
        viewLeftX = xValue
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val d = data ?: return
        if (d.entryCount == 0 || width == 0 || height == 0) return
        val range = minOf(visibleXRangeMaximum, d.xMax - d.xMin)
        val left = viewLeftX.coerceIn(d.xMin, maxOf(d.xMin, d.xMax - range))
        val xSpan = if (range > 0f) range else 1f
        val ySpan = if (d.yMax > d.yMin) d.yMax - d.yMin else 1f
        val density = resources.displayMetrics.density
        for (set in d.dataSets) {
            paint.color = set.color
            paint.strokeWidth = set.lineWidth * density
            val path = Path()
            var started = false
            for (i in 0 until set.entryCount) {
                val e = set.getEntryForIndex(i)
                if (e.x < left || e.x > left + range) continue
                val px = (e.x - left) / xSpan * width
                val py = height - (e.y - d.yMin) / ySpan * height
                if (started) path.lineTo(px, py) else path.moveTo(px, py)
                started = true
                if (set.isDrawCirclesEnabled) {
                    paint.style = Paint.Style.FILL
                    canvas.drawCircle(px, py, 2 * paint.strokeWidth, paint)
                }
            }
            paint.style = Paint.Style.STROKE
            canvas.drawPath(path, paint)
        }
    }
}
