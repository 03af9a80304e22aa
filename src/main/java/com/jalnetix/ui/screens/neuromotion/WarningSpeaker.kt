/*
 * Speaks each warning text, unchanged, through the audio coach.
 */
package com.jalnetix.ui.screens.neuromotion

class WarningSpeaker(
    private val audioCoachManager: AudioCoachManager,
) : (String) -> Unit {
    override fun invoke(warning: String) {
        audioCoachManager.speak(warning)
    }
}
