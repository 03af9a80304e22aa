// STAND-IN, not MediaPipe: MediaPipe Tasks (tasks-vision) is not served by any registry. One hand
// point in image coordinates scaled to 0..1, with only the members the app calls. Filled by the
// hand-tracking stand-in in stubs/src/stubs/handtracking.
package com.google.mediapipe.tasks.components.containers

class NormalizedLandmark(private val x: Float, private val y: Float, private val z: Float = 0f) {
    fun x(): Float = x
    fun y(): Float = y
    fun z(): Float = z
}
