/*
 * One timestamped reading holding raw, centered, envelope and trigger values.
 */
package com.jalnetix.ui.screens.neuromotion

data class EmgSample(
    val timestampMs: Long,
    val raw: Int,
    val centered: Int,
    val envelope: Int,
    val trigger: Int
)
