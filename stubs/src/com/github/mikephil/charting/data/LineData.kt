// STAND-IN for MPAndroidChart (not served by any registry), with only the members the app calls.
// See README.md.
package com.github.mikephil.charting.data

/** The lines of one chart and the bounds over all their entries, as of the last notifyDataChanged. */
class LineData(vararg dataSets: LineDataSet) {
    val dataSets: List<LineDataSet> = dataSets.toList()
    var xMin = 0f; private set
    var xMax = 0f; private set
    var yMin = 0f; private set
    var yMax = 0f; private set

    init { notifyDataChanged() }

    val entryCount: Int get() = dataSets.sumOf { it.entryCount }

    /**
     * An out-of-range index throws here; MPAndroidChart returns null.
     */
    fun getDataSetByIndex(index: Int): LineDataSet = dataSets[index]

    fun notifyDataChanged() {
        dataSets.forEach { it.calcMinMax() }
        val filled = dataSets.filter { it.entryCount > 0 }
        if (filled.isEmpty()) { xMin = 0f; xMax = 0f; yMin = 0f; yMax = 0f; return }
        xMin = filled.minOf { it.xMin }; xMax = filled.maxOf { it.xMax }
        yMin = filled.minOf { it.yMin }; yMax = filled.maxOf { it.yMax }
    }
}
