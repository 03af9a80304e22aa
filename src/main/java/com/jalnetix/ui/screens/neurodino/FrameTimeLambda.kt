/*
 * Identity function on frame times: returns the nanosecond timestamp unchanged.
 */
package com.jalnetix.ui.screens.neurodino

internal object FrameTimeLambda: (Long) -> Long {
    override fun invoke(frameTimeNanos: Long) = frameTimeNanos
}
