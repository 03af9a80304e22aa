/*
 * Reads and writes the myomelody_sessions table through Room. The two list queries return Flows
 * sorted by newest startTime first, and they emit again whenever the table changes. Single-row
 * lookup and delete take the integer id.
 */
package com.jalnetix.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface MyoMelodySessionDao {
    @Query("SELECT * FROM myomelody_sessions WHERE patientId = :patientId ORDER BY startTime DESC")
    fun getSessionsForPatient(patientId: String): Flow<List<MyoMelodySessionEntity>>

    @Query("SELECT * FROM myomelody_sessions ORDER BY startTime DESC")
    fun getAllSessions(): Flow<List<MyoMelodySessionEntity>>

    /**
     * REPLACE removes any row with the same primary key before inserting, and the returned Long is
     * the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSession(session: MyoMelodySessionEntity): Long

    @Query("SELECT * FROM myomelody_sessions WHERE id = :sessionId")
    suspend fun getSessionById(sessionId: Int): MyoMelodySessionEntity?

    @Query("DELETE FROM myomelody_sessions WHERE id = :sessionId")
    suspend fun deleteSession(sessionId: Int)
}
