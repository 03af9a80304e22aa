/*
 * On each micro movement, records it in the fusion engine first, then speaks fixed praise.
 */
package com.jalnetix.ui.screens.neuromotion

class MicroMovementListener(
    private val fusionEngine: NeuroMotionFusionEngine,
    private val audioCoachManager: AudioCoachManager,
) : () -> Unit {
    override fun invoke() {
        fusionEngine.registerMicroMovement()
        audioCoachManager.speak("Great work! Even a minute movement counts.", true)
    }
}
