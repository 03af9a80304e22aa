/*
 * Immutable record of one rewriting check: validity, tremor count and a millisecond timestamp.
 */
package com.jalnetix.ui.screens.neuromotion

data class ReWritingResult(val isValid: Boolean, val tremorsDetected: Int, val timestampMs: Long)
