/*
 * Returns the frame timestamp in nanoseconds exactly as it was passed in.
 */
package com.jalnetix.ui.screens.neurodino

internal object LastFrameLambda: (Long) -> Long {
    override fun invoke(frameTimeNanos: Long) = frameTimeNanos
}
