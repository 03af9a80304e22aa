package com.jalnetix.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Dao
interface PatientDao {
    @Query("SELECT * FROM patient_profiles ORDER BY id ASC")
    fun getAllPatients(): Flow<List<PatientProfile>>

    /**
     * REPLACE, so saving a profile that already has an id updates it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPatient(patient: PatientProfile): Long

    @Query("DELETE FROM patient_profiles WHERE id = :id")
    suspend fun deletePatient(id: Int)

    /**
     * patientId here is an Int, not the printed String number.
     */
    @Query("SELECT * FROM sessions WHERE patientId = :patientId ORDER BY timestamp DESC")
    fun getSessionsForPatient(patientId: Int): Flow<List<SessionData>>
}

/** A printed "NP-2026-####" number whose random suffix, 1000 to 9999, no stored patient holds yet. */
suspend fun PatientDao.unusedPatientId(): String {
    // Reads one snapshot of the table; a patient added after it is not checked.
    val taken = getAllPatients().first().map { it.patientId }.toSet()
    // Keeps drawing random suffixes until one is not taken.
    return generateSequence { "NP-2026-${(1000..9999).random()}" }.first { it !in taken }
}
