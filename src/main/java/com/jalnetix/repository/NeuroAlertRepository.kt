/*
 * Declares alert storage: observable streams of active alerts and the unread count, plus
 * suspending writes and a count of one type's alerts since a timestamp.
 */
package com.jalnetix.repository

import com.jalnetix.database.alerts.NeuroAlert
import com.jalnetix.database.alerts.NeuroAlertType
import kotlinx.coroutines.flow.Flow

interface NeuroAlertRepository {
    fun getAllActiveFlow(): Flow<List<NeuroAlert>>
    fun getUnreadCountFlow(): Flow<Int>
    suspend fun insert(alert: NeuroAlert): Long
    suspend fun markRead(id: Int)
    suspend fun markAllRead()
    suspend fun archive(id: Int)
    suspend fun delete(id: Int)
    suspend fun deleteExpired(now: Long)
    suspend fun countRecentByType(type: NeuroAlertType, since: Long): Int
}
