/*
 * Singleton callback that does nothing when invoked, for use wherever a calibration handler is
 * required.
 */
package com.jalnetix.ui.screens

internal object NoOpCalibrationAction : () -> Unit {

    override fun invoke() = Unit
}
