// STAND-IN for MPAndroidChart (not served by any registry), with only the members the app calls.
// See README.md.
package com.github.mikephil.charting.components

/** The chart's description label; the stand-in chart does not draw it. */
class Description {
    var isEnabled: Boolean = true
}
