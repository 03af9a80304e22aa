/*
 * One recorded sample; the engine reads envelope and counts samples whose trigger equals 1.
 */
package com.jalnetix.ui.screens.neurotwin

data class DataPoint(
    val timestampMs: Long,
    val raw: Int,
    val centered: Int,
    val envelope: Int,
    val trigger: Int
)
