/*
 * Maps a landmark index to canvas pixels by scaling its normalized coordinates to the current draw
 * scope size.
 */
package com.jalnetix.ui.screens.neuromotion

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark

class HandPointProvider(
    private val hand: List<NormalizedLandmark>,
    private val drawScope: DrawScope,
) : (Int) -> Offset {
    /**
     * For example, x 0.25 on an 800-pixel-wide canvas gives 200.
     */
    override fun invoke(index: Int): Offset =
        Offset(
            hand[index].x() * drawScope.size.width,
            hand[index].y() * drawScope.size.height,
        )
}
