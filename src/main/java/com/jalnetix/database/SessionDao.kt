/*
 * Room data-access interface for the sessions table that inserts rows, reads them newest first
 * either as a live stream or for one patient, counts a patient's rows, and deletes rows by id.
 */
package com.jalnetix.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SessionDao {
    /**
     * Returns the row id that Room generates for the inserted row.
     */
    @Insert
    suspend fun insertSession(session: SessionEntity): Long

    /**
     * The Flow emits the whole list again each time the sessions table changes.
     */
    @Query("SELECT * FROM sessions ORDER BY startTime DESC")
    fun getAllSessions(): Flow<List<SessionEntity>>

    @Query("SELECT * FROM sessions WHERE patientId = :patientId ORDER BY startTime DESC")
    suspend fun getSessionsForPatient(patientId: String): List<SessionEntity>

    @Query("SELECT COUNT(*) FROM sessions WHERE patientId = :patientId")
    suspend fun getSessionCount(patientId: String): Int

    /**
     * An id that matches no row deletes nothing and raises no error.
     */
    @Query("DELETE FROM sessions WHERE id = :sessionId")
    suspend fun deleteSession(sessionId: Int)
}
