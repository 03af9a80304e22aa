/*
 * Suspend calls write, fetch and delete single sessions by id, while getAllFlow streams all
 * sessions newest first and re-emits on table changes.
 */
package com.jalnetix.database.neuroknee

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface NeuroKneeSessionDao {
    /**
     * REPLACE overwrites any row with the same id, and the returned Long is the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(session: NeuroKneeSessionEntity): Long

    @Update
    suspend fun update(session: NeuroKneeSessionEntity)

    @Query("DELETE FROM neuroknee_session WHERE id = :id")
    suspend fun deleteById(id: Int)

    @Query("SELECT * FROM neuroknee_session ORDER BY createdAt DESC")
    fun getAllFlow(): Flow<List<NeuroKneeSessionEntity>>

    @Query("SELECT * FROM neuroknee_session WHERE id = :id")
    suspend fun getById(id: Int): NeuroKneeSessionEntity?
}
