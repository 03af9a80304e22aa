/*
 * Room DAO that stores one NeuroMotion session row per insert and returns every stored session,
 * newest first.
 */
package com.jalnetix.ui.screens.neuromotion

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface NeuroMotionSessionDao {
    @Insert
    suspend fun insertSession(session: NeuroMotionSessionEntity)

    @Query("SELECT * FROM neuromotion_sessions ORDER BY timestamp DESC")
    suspend fun getAllSessions(): List<NeuroMotionSessionEntity>
}
