// STAND-IN, not the product: replaces the phone camera and MediaPipe's hand landmarker, which are
// a device and an unserved library. It makes one HandLandmarkerResult about 15 times a second and
// hands it to the app's listener on the main thread: from a file of landmark frames (system
// property neuropulse.hand.frames: one frame a line, 42 numbers x0,y0,...,x20,y20 in 0..1, a blank
// line or "-" for no hand, "#" for a comment; played in a loop), or else a built-in cycle of one
// hand that opens and closes into a fist every 4 s. The app's own analyzer classifies the frames.
package stubs.handtracking

import android.os.Handler
import android.os.Looper
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark
import com.google.mediapipe.tasks.vision.handlandmarker.HandLandmarkerResult
import java.io.File
import kotlin.math.cos
import kotlin.math.sin

class HandTrackingStandIn(
    private val framesFile: File? = System.getProperty("neuropulse.hand.frames")?.let(::File)
) {
    @Volatile private var running = false

    fun start(listener: (HandLandmarkerResult) -> Unit) {
        val frames: List<List<NormalizedLandmark>>? = framesFile?.readLines()
            ?.filterNot { it.startsWith("#") }
            ?.map { line -> line.split(",").mapNotNull { it.trim().toFloatOrNull() }.chunked(2).filter { it.size == 2 }.map { NormalizedLandmark(it[0], it[1]) } }
        val main = Handler(Looper.getMainLooper())
        running = true
        Thread({
            var i = 0
            while (running) {
                val hand = frames?.let { it[i % it.size] } ?: handFrame(cycleClosure(i))
                val result = HandLandmarkerResult(if (hand.size == 21) listOf(hand) else emptyList(), i * FRAME_MS)
                main.post { if (running) listener(result) }
                i++
                Thread.sleep(FRAME_MS)
            }
        }, "hand-tracking-stand-in").apply { isDaemon = true }.start()
    }

    fun stop() {
        running = false
    }

    companion object {
        const val FRAME_MS = 66L

        /** Built-in cycle of 60 frames: open 1 s, closing 0.5 s, fist 1.5 s, opening 0.5 s, open. */
        fun cycleClosure(frame: Int): Float = when (val f = frame % 60) {
            in 0..14 -> 0f
            in 15..22 -> (f - 14) / 8f
            in 23..44 -> 1f
            in 45..52 -> 1f - (f - 44) / 8f
            else -> 0f
        }

        /**
         * A right hand seen palm on, wrist at the bottom: 0 is an open hand with straight fingers,
         * 1 a fist with the fingertips folded back over the palm.
         */
        fun handFrame(closure: Float): List<NormalizedLandmark> {
            val points = mutableListOf(NormalizedLandmark(0.5f, 0.85f))
            // Thumb, index, middle, ring, pinky: angle from vertical, joint distances open and closed.
            val fingers = listOf(-55.0 to THUMB, -20.0 to FINGER, -5.0 to FINGER, 10.0 to FINGER, 25.0 to FINGER)
            for ((angle, joints) in fingers) {
                val rad = Math.toRadians(angle)
                for ((open, closed) in joints) {
                    val d = open + (closed - open) * closure
                    points.add(NormalizedLandmark((0.5 + d * sin(rad)).toFloat(), (0.85 - d * cos(rad)).toFloat()))
                }
            }
            return points
        }

        private val THUMB = listOf(0.06 to 0.06, 0.11 to 0.10, 0.16 to 0.12, 0.20 to 0.13)
        private val FINGER = listOf(0.15 to 0.15, 0.21 to 0.19, 0.255 to 0.14, 0.30 to 0.10)
    }
}
