/*
 * Holds the pre-session choices (body region, optional muscle, exercise protocol and exercise
 * mode) as state flows that the UI reads only, changed solely through the select methods. Choosing
 * a region clears the muscle and picks that region's first protocol and its default mode, so
 * callers should set the region before the exercise and the mode.
 */
package com.jalnetix.ui.screens.presession

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import com.jalnetix.data.models.BodyRegion
import com.jalnetix.data.models.ExerciseMode
import com.jalnetix.data.models.ExerciseProtocol
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class PreSessionViewModel @Inject constructor() : ViewModel() {
    private val _selectedRegion = MutableStateFlow<BodyRegion?>(null)
    val selectedRegion: StateFlow<BodyRegion?> = _selectedRegion.asStateFlow()

    private val _selectedProfessionalMuscle = MutableStateFlow<com.jalnetix.data.models.Muscle?>(null)
    val selectedProfessionalMuscle: StateFlow<com.jalnetix.data.models.Muscle?> = _selectedProfessionalMuscle.asStateFlow()

    private val _selectedExercise = MutableStateFlow<ExerciseProtocol?>(null)
    val selectedExercise: StateFlow<ExerciseProtocol?> = _selectedExercise.asStateFlow()

    private val _selectedExerciseMode = MutableStateFlow(ExerciseMode.REPETITION)
    val selectedExerciseMode: StateFlow<ExerciseMode> = _selectedExerciseMode.asStateFlow()

    fun selectRegion(region: BodyRegion) {
        _selectedRegion.value = region
        _selectedProfessionalMuscle.value = null // Reset muscle
        // If the region has no protocols, the exercise becomes null and the mode below falls back
        // to REPETITION.
        _selectedExercise.value = region.exerciseProtocols.firstOrNull()
        _selectedExerciseMode.value = _selectedExercise.value?.defaultMode ?: ExerciseMode.REPETITION
    }

    fun selectProfessionalMuscle(muscle: com.jalnetix.data.models.Muscle?) {
        _selectedProfessionalMuscle.value = muscle
    }

    fun selectExercise(exercise: ExerciseProtocol) {
        _selectedExercise.value = exercise
        // This overwrites any mode set earlier through selectExerciseMode, so a custom mode must
        // be chosen after the exercise to stick.
        _selectedExerciseMode.value = exercise.defaultMode
    }

    fun selectExerciseMode(mode: ExerciseMode) {
        _selectedExerciseMode.value = mode
    }

    /**
     * The exercise mode is left as it was; the next selectRegion or selectExercise sets it again.
     */
    fun clearSession() {
        _selectedRegion.value = null
        _selectedProfessionalMuscle.value = null
        _selectedExercise.value = null
    }
}
