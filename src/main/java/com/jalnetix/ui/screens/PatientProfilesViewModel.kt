/*
 * Mirrors the DAO's patient list into a StateFlow for the UI, and adds or deletes profiles through
 * the DAO in viewModelScope coroutines. Writes never touch the list directly, so it changes only
 * when the collected flow emits.
 */
package com.jalnetix.ui.screens

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnetix.data.local.PatientDao
import com.jalnetix.data.local.PatientProfile
import com.jalnetix.data.local.unusedPatientId
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PatientProfilesViewModel @Inject constructor(
    private val patientDao: PatientDao
) : ViewModel() {

    private val _patients = MutableStateFlow<List<PatientProfile>>(emptyList())
    val patients: StateFlow<List<PatientProfile>> = _patients.asStateFlow()

    init {
        // The collection lasts for the ViewModel's lifetime and is cancelled with viewModelScope.
        viewModelScope.launch {
            patientDao.getAllPatients().collect {
                _patients.value = it
            }
        }
    }

    fun addPatient(name: String, age: Int, diagnosis: String) {
        viewModelScope.launch {
            val patientId = patientDao.unusedPatientId()
            // Only name, age and diagnosis come from the caller; gender, side and muscle are fixed
            // to Male, Right and Biceps Brachii for every new profile.
            val newPatient = PatientProfile(
                patientId = patientId,
                name = name,
                age = age,
                gender = "Male",
                side = "Right",
                muscle = "Biceps Brachii",
                diagnosis = diagnosis
            )
            patientDao.insertPatient(newPatient)
        }
    }

    /**
     * Deletes by id; the visible list updates only through the collected flow.
     */
    fun deletePatient(id: Int) {
        viewModelScope.launch {
            patientDao.deletePatient(id)
        }
    }
}
