package com.jalnetix.data.models

import androidx.annotation.DrawableRes

/** Side of the body a region lies on, with its label as stored on the patient. */
enum class BodySide(val label: String) {
    /**
     * label, not the enum name, is the value stored on the patient, so changing a label changes
     * what existing records match.
     */
    LEFT("Left"),
    CENTER("Center")
}

/** How an exercise is performed during the recording. */
enum class ExerciseMode(val displayName: String, val subtitle: String) {
    /**
     * displayName and subtitle are the texts shown when choosing the mode.
     */
    REPETITION("Repetitions", "Contract and relax in repeated reps"),
    SUSTAINED_HOLD("Sustained Hold", "Hold one steady contraction")
}

data class MuscleGroup(val id: String, val name: String)

data class Muscle(val id: String, val name: String)

/** An exercise with its default mode and the electrode placement it uses. */
data class ExerciseProtocol(
    val id: String,
    val name: String,
    val defaultMode: ExerciseMode,
    val placementProtocolId: String,
    val placementInstructions: String
)

/** A selectable body area: its muscle group, the exact muscles it offers and its exercises. */
data class BodyRegion(
    val id: String,
    val svgPath: String,
    val displayName: String,
    val side: BodySide,
    val primaryMuscleGroup: MuscleGroup,
    val targetMuscles: List<Muscle> = emptyList(),
    val exerciseProtocols: List<ExerciseProtocol>,
    @DrawableRes val drawableRes: Int
)
