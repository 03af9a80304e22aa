/*
 * Declares report storage: a stream of all reports, a nullable lookup by id, and suspending save,
 * update and delete.
 */
package com.jalnetix.repository

import com.jalnetix.database.reports.UniversalReportEntity
import kotlinx.coroutines.flow.Flow

interface UniversalReportRepository {
    fun getAllReports(): Flow<List<UniversalReportEntity>>
    suspend fun getReportById(id: Int): UniversalReportEntity?
    suspend fun saveReport(report: UniversalReportEntity): Long
    suspend fun updateReport(report: UniversalReportEntity)
    suspend fun deleteReport(reportId: Int)
}
