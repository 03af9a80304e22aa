/*
 * Holds a fixed, in-memory catalog of body regions for guided muscle exercises, built once when
 * the object is first accessed. Muscle groups, muscles and exercise protocols are declared first
 * as shared values, and each entry in regions references them, with its outline produced by
 * rectPath. Kotlin runs these property initializers in declaration order, so regions must stay
 * below every value it uses. getRegionById is the only lookup, and it scans that list.
 */
package com.jalnetix.data.repository

import com.jalnetix.R
import com.jalnetix.data.models.BodyRegion
import com.jalnetix.data.models.BodySide
import com.jalnetix.data.models.ExerciseMode
import com.jalnetix.data.models.ExerciseProtocol
import com.jalnetix.data.models.Muscle
import com.jalnetix.data.models.MuscleGroup

object BodyRegionRepository {

    // --- Muscle Groups ---
    val forearmFlexors = MuscleGroup("forearm_flexor_group", "Forearm Flexor Group")
    val forearmExtensors = MuscleGroup("forearm_extensor_group", "Forearm Extensor Group")
    val biceps = MuscleGroup("biceps_brachii", "Biceps Brachii Region")
    val triceps = MuscleGroup("triceps_brachii", "Triceps Brachii Region")
    val shoulders = MuscleGroup("shoulders_group", "Shoulders (Deltoids)")
    val chest = MuscleGroup("chest_group", "Chest (Pectorals)")
    val abs = MuscleGroup("abs_group", "Abdominals")
    val back = MuscleGroup("back_group", "Back (Lats/Traps)")
    val quadriceps = MuscleGroup("quadriceps_group", "Quadriceps Group")
    val hamstrings = MuscleGroup("hamstring_group", "Hamstring Group")
    val gastrocnemius = MuscleGroup("gastrocnemius", "Calf Region")
    val footMuscles = MuscleGroup("foot_muscles", "Foot Muscles")
    val palmMuscles = MuscleGroup("palm_muscles", "Palm Muscles")
    val neckMuscles = MuscleGroup("neck_muscles", "Neck / Upper Trap")

    // --- Muscles ---
    val fcr = Muscle("flexor_carpi_radialis", "Flexor Carpi Radialis")
    /**
     * fcr and fcu are the target muscles of the inner forearm region, and rectusFemoris and
     * vastusLateralis are those of the front thigh; no other region passes target muscles.
     */
    val fcu = Muscle("flexor_carpi_ulnaris", "Flexor Carpi Ulnaris")
    val rectusFemoris = Muscle("rectus_femoris", "Rectus Femoris")
    val vastusLateralis = Muscle("vastus_lateralis", "Vastus Lateralis")

    // --- Protocols ---
    val wristFlexion = ExerciseProtocol("wrist_flexion", "Wrist Flexion", ExerciseMode.REPETITION, "FF-01", "Place the sensing electrodes over the fleshy part of the inner forearm, aligned approximately with the muscle direction towards the wrist.")
    /**
     * Protocols are shared across regions: elbowCurl serves six regions, kneeExtension three, grip
     * both the inner forearm and the palm, and wristFlexion only the inner forearm. grip is the
     * only SUSTAINED_HOLD protocol, and the last argument of each protocol is its placement
     * instruction text.
     */
    val grip = ExerciseProtocol("grip", "Grip Exercise", ExerciseMode.SUSTAINED_HOLD, "FF-02", "Place the sensing electrodes over the fleshy part of the inner forearm.")
    val elbowCurl = ExerciseProtocol("elbow_curl", "Elbow Curl", ExerciseMode.REPETITION, "BB-01", "Place the sensing electrodes vertically over the belly of the biceps muscle.")
    val kneeExtension = ExerciseProtocol("knee_extension", "Knee Extension", ExerciseMode.REPETITION, "QUAD-01", "Place the sensing electrodes over the front thigh, slightly above the knee.")

    // Builds a closed rectangular SVG path from its top-left corner, width and height.
    private fun rectPath(x: Int, y: Int, w: Int, h: Int): String {
        // Plain concatenation of Int values, so the path has no decimals. For example,
        // rectPath(10, 40, 15, 20) gives "M 10 40 L 25 40 L 25 60 L 10 60 Z", which runs top-left,
        // top-right, bottom-right, bottom-left and then closes.
        return "M " + x + " " + y + " L " + (x + w) + " " + y + " L " + (x + w) + " " + (y + h) + " L " + x + " " + (y + h) + " Z"
    }

    /**
     * Every entry's id is distinct, which lets getRegionById return a single match. The arguments
     * run in the order id, outline path, display name, side, primary group, target muscles,
     * protocols and drawable, as the named first entry and the positional front-thigh entry show.
     * foot and neck_back pass an empty protocol list.
     */
    val regions: List<BodyRegion> = listOf(
        BodyRegion(
            id = "left_inner_forearm",
            svgPath = rectPath(10, 40, 15, 20),
            displayName = "Left Inner Forearm",
            side = BodySide.LEFT,
            primaryMuscleGroup = forearmFlexors,
            targetMuscles = listOf(fcr, fcu),
            exerciseProtocols = listOf(wristFlexion, grip),
            drawableRes = R.drawable.muscle_forearm
        ),
        BodyRegion("left_biceps", rectPath(15, 25, 10, 15), "Left Front Upper Arm", BodySide.LEFT, biceps, exerciseProtocols = listOf(elbowCurl), drawableRes = R.drawable.muscle_biceps),
        BodyRegion("left_triceps", rectPath(15, 25, 10, 15), "Left Back Upper Arm", BodySide.LEFT, triceps, exerciseProtocols = listOf(elbowCurl), drawableRes = R.drawable.muscle_triceps),
        BodyRegion("left_shoulder", rectPath(15, 25, 10, 15), "Left Shoulder", BodySide.LEFT, shoulders, exerciseProtocols = listOf(elbowCurl), drawableRes = R.drawable.muscle_shoulders),
        BodyRegion("chest", rectPath(15, 25, 10, 15), "Chest", BodySide.CENTER, chest, exerciseProtocols = listOf(elbowCurl), drawableRes = R.drawable.muscle_chest),
        BodyRegion("abs", rectPath(15, 25, 10, 15), "Abdominals", BodySide.CENTER, abs, exerciseProtocols = listOf(elbowCurl), drawableRes = R.drawable.muscle_abs),
        BodyRegion("back", rectPath(15, 25, 10, 15), "Back", BodySide.CENTER, back, exerciseProtocols = listOf(elbowCurl), drawableRes = R.drawable.muscle_back),
        BodyRegion("left_front_thigh", rectPath(30, 50, 15, 30), "Left Front Thigh", BodySide.LEFT, quadriceps, listOf(rectusFemoris, vastusLateralis), listOf(kneeExtension), R.drawable.muscle_quadriceps),
        BodyRegion("left_back_thigh", rectPath(30, 50, 15, 30), "Left Back Thigh", BodySide.LEFT, hamstrings, exerciseProtocols = listOf(kneeExtension), drawableRes = R.drawable.muscle_hamstrings),
        BodyRegion("left_calf", rectPath(30, 50, 15, 30), "Left Calf", BodySide.LEFT, gastrocnemius, exerciseProtocols = listOf(kneeExtension), drawableRes = R.drawable.muscle_calves),
        BodyRegion("foot", rectPath(30, 80, 15, 10), "Foot", BodySide.CENTER, footMuscles, exerciseProtocols = emptyList(), drawableRes = R.drawable.muscle_foot),
        BodyRegion("palm", rectPath(10, 60, 15, 10), "Palm / Hand", BodySide.CENTER, palmMuscles, exerciseProtocols = listOf(grip), drawableRes = R.drawable.muscle_palm),
        BodyRegion("neck_back", rectPath(25, 10, 10, 10), "Neck (Back)", BodySide.CENTER, neckMuscles, exerciseProtocols = emptyList(), drawableRes = R.drawable.muscle_neck)
    )

    /**
     * Linear scan over the thirteen regions that returns the first one with an equal id, or null
     * when none matches, so callers must handle an unknown or stale id.
     */
    fun getRegionById(id: String): BodyRegion? {
        return regions.find { it.id == id }
    }
}
