// STAND-IN for MPAndroidChart (not served by any registry), with only the members the app calls.
// See README.md.
package com.github.mikephil.charting.components

import android.graphics.Color

/** An axis's settings; the stand-in chart keeps them but draws no axes. */
open class AxisBase {
    var isEnabled: Boolean = true
    var textColor: Int = Color.BLACK
    var isDrawGridLinesEnabled: Boolean = true
        private set

    fun setDrawGridLines(enabled: Boolean) { isDrawGridLinesEnabled = enabled }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    var position: XAxisPosition = XAxisPosition.TOP
}

class YAxis : AxisBase()
