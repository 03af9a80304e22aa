// STAND-IN for MPAndroidChart (not served by any registry), with only the members the app calls.
// See README.md.
package com.github.mikephil.charting.data

import android.graphics.Color

/** The entries of one line, in the order added, with the line's look and the bounds of its points. */
class LineDataSet(private val entries: MutableList<Entry>, val label: String) {
    var color: Int = Color.CYAN
    /**
     * Starts at 1, unlike MPAndroidChart, whose line width starts at 2.5.
     */
    var lineWidth: Float = 1f
    var isDrawCirclesEnabled: Boolean = true
        private set
    var xMin = Float.MAX_VALUE; private set
    var xMax = -Float.MAX_VALUE; private set
    var yMin = Float.MAX_VALUE; private set
    var yMax = -Float.MAX_VALUE; private set

    init { calcMinMax() }

    val entryCount: Int get() = entries.size

    fun getEntryForIndex(index: Int): Entry = entries[index]

    fun setDrawCircles(enabled: Boolean) { isDrawCirclesEnabled = enabled }

    fun addEntry(e: Entry): Boolean {
        entries.add(e)
        widen(e)
        return true
    }

    fun removeFirst(): Boolean {
        if (entries.isEmpty()) return false
        entries.removeAt(0)
        calcMinMax()
        return true
    }

    fun calcMinMax() {
        xMin = Float.MAX_VALUE; xMax = -Float.MAX_VALUE; yMin = Float.MAX_VALUE; yMax = -Float.MAX_VALUE
        entries.forEach(::widen)
    }

    private fun widen(e: Entry) {
        xMin = minOf(xMin, e.x); xMax = maxOf(xMax, e.x)
        yMin = minOf(yMin, e.y); yMax = maxOf(yMax, e.y)
    }
}
