/*
 * Room data access for alerts. Flow queries re-emit whenever the table changes and leave out
 * archived rows, while suspend calls insert, update, flag, delete and look up single alerts.
 */
package com.jalnetix.database.alerts

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface NeuroAlertDao {
    /**
     * Sorted newest first by createdAt.
     */
    @Query("SELECT * FROM neuro_alerts WHERE isArchived = 0 ORDER BY createdAt DESC")
    fun getAllActiveFlow(): Flow<List<NeuroAlert>>

    /**
     * Archiving an unread alert lowers this count.
     */
    @Query("SELECT COUNT(*) FROM neuro_alerts WHERE isRead = 0 AND isArchived = 0")
    fun getUnreadCountFlow(): Flow<Int>

    @Query("SELECT * FROM neuro_alerts WHERE alertType = :type AND isArchived = 0 ORDER BY createdAt DESC")
    fun getByTypeFlow(type: NeuroAlertType): Flow<List<NeuroAlert>>

    /**
     * Counts archived rows too, and only rows created strictly after since; for example, passing
     * now minus 60000 counts the last minute.
     */
    @Query("SELECT COUNT(*) FROM neuro_alerts WHERE alertType = :type AND createdAt > :since")
    suspend fun countRecentByType(type: NeuroAlertType, since: Long): Int

    /**
     * With REPLACE, inserting an existing alertId removes the old row before writing the new one.
     * The returned row id is the generated key when alertId is 0.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(alert: NeuroAlert): Long

    @Update
    suspend fun update(alert: NeuroAlert)

    @Query("UPDATE neuro_alerts SET isRead = 1 WHERE alertId = :id")
    suspend fun markRead(id: Int)

    @Query("UPDATE neuro_alerts SET isArchived = 1 WHERE alertId = :id")
    suspend fun archive(id: Int)

    /**
     * Archived alerts keep their read state.
     */
    @Query("UPDATE neuro_alerts SET isRead = 1 WHERE isArchived = 0")
    suspend fun markAllRead()

    @Query("DELETE FROM neuro_alerts WHERE alertId = :id")
    suspend fun delete(id: Int)

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM neuro_alerts WHERE alertId = :id")
    suspend fun getById(id: Int): NeuroAlert?

    @Query("DELETE FROM neuro_alerts WHERE expiresAt IS NOT NULL AND expiresAt < :now")
    suspend fun deleteExpired(now: Long)
}
