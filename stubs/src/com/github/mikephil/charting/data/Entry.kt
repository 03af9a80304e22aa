// STAND-IN for MPAndroidChart (not served by any registry), with only the members the app calls.
// See README.md.
package com.github.mikephil.charting.data

/** One point of a line: x along the chart, y its value. */
class Entry(val x: Float, val y: Float)
