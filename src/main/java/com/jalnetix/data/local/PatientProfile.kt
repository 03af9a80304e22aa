package com.jalnetix.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A patient record in neuropulse_db. id is the database key; patientId is the printed "NP-2026-####"
 * number given when the profile is made.
 */
@Entity(tableName = "patient_profiles")
data class PatientProfile(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val patientId: String,
    val name: String,
    val age: Int,
    val gender: String,
    val side: String,
    val muscle: String,
    val diagnosis: String,
    val photoUrl: String? = null
)
