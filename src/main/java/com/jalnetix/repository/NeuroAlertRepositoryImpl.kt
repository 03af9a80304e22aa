/*
 * Implements the alert repository by forwarding each call directly to the injected DAO, adding no
 * caching or extra logic. The Flows therefore come straight from the DAO.
 */
package com.jalnetix.repository

import com.jalnetix.database.alerts.NeuroAlert
import com.jalnetix.database.alerts.NeuroAlertDao
import com.jalnetix.database.alerts.NeuroAlertType
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class NeuroAlertRepositoryImpl @Inject constructor(
    private val dao: NeuroAlertDao
) : NeuroAlertRepository {
    override fun getAllActiveFlow(): Flow<List<NeuroAlert>> = dao.getAllActiveFlow()
    override fun getUnreadCountFlow(): Flow<Int> = dao.getUnreadCountFlow()
    /**
     * The return type is inferred, so insert returns whatever Long the DAO's insert produces.
     */
    override suspend fun insert(alert: NeuroAlert) = dao.insert(alert)
    override suspend fun markRead(id: Int) { dao.markRead(id) }
    override suspend fun markAllRead() { dao.markAllRead() }
    override suspend fun archive(id: Int) { dao.archive(id) }
    override suspend fun delete(id: Int) { dao.delete(id) }
    override suspend fun deleteExpired(now: Long) { dao.deleteExpired(now) }
    override suspend fun countRecentByType(type: NeuroAlertType, since: Long) = dao.countRecentByType(type, since)
}
