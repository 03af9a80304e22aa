/*
 * Implements report storage by passing every call straight to UniversalReportDao, so its results
 * and errors are the DAO's.
 */
package com.jalnetix.repository

import com.jalnetix.database.reports.UniversalReportDao
import com.jalnetix.database.reports.UniversalReportEntity
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class UniversalReportRepositoryImpl @Inject constructor(
    private val reportDao: UniversalReportDao
) : UniversalReportRepository {
    override fun getAllReports(): Flow<List<UniversalReportEntity>> {
        return reportDao.getAllReportsFlow()
    }
    override suspend fun getReportById(id: Int): UniversalReportEntity? {
        return reportDao.getReportById(id)
    }
    /**
     * Returns the Long produced by the DAO's insertReport without changing it.
     */
    override suspend fun saveReport(report: UniversalReportEntity): Long {
        return reportDao.insertReport(report)
    }
    override suspend fun updateReport(report: UniversalReportEntity) {
        reportDao.updateReport(report)
    }
    override suspend fun deleteReport(reportId: Int) {
        reportDao.deleteReport(reportId)
    }
}
