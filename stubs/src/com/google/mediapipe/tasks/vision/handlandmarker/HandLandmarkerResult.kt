// STAND-IN, not MediaPipe: MediaPipe Tasks (tasks-vision) is not served by any registry. One
// frame's hands (21 landmarks each, empty when no hand is seen), with only the members the app
// calls. Made by the hand-tracking stand-in in stubs/src/stubs/handtracking.
package com.google.mediapipe.tasks.vision.handlandmarker

import com.google.mediapipe.tasks.components.containers.NormalizedLandmark

class HandLandmarkerResult(
    private val landmarks: List<List<NormalizedLandmark>>,
    private val timestampMs: Long
) {
    fun landmarks(): List<List<NormalizedLandmark>> = landmarks
    fun timestampMs(): Long = timestampMs
}
