/*
 * Room DAO for the universal_reports table, with two suspend writes, a lookup and delete by id,
 * and a count. Four Flow queries re-emit whenever the table changes, and each is sorted newest
 * creationTimestamp first.
 */
package com.jalnetix.database.reports

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

/**
 * Unified Data Service
 * Queries and retrieves all reports aggregated.
 */
@Dao
interface UniversalReportDao {
    /**
     * With REPLACE, a report whose primary key already exists overwrites that row; the returned
     * Long is the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReport(report: UniversalReportEntity): Long

    /**
     * Matches the row by primary key; a report with no matching row changes nothing.
     */
    @Update
    suspend fun updateReport(report: UniversalReportEntity)

    /**
     * Every report, archived or not, newest first.
     */
    @Query("SELECT * FROM universal_reports ORDER BY creationTimestamp DESC")
    fun getAllReportsFlow(): Flow<List<UniversalReportEntity>>

    /**
     * Exact text match, so patient ids must be stored in the same string form in which they are
     * queried.
     */
    @Query("SELECT * FROM universal_reports WHERE patientId = :patientId ORDER BY creationTimestamp DESC")
    fun getReportsForPatientFlow(patientId: String): Flow<List<UniversalReportEntity>>

    /**
     * Reports not archived; isArchived and isFavourite are compared as Room stores booleans, as 0 and 1.
     */
    @Query("SELECT * FROM universal_reports WHERE isArchived = 0 ORDER BY creationTimestamp DESC")
    fun getActiveReportsFlow(): Flow<List<UniversalReportEntity>>

    /**
     * There is no isArchived filter here, so archived favourites still appear.
     */
    @Query("SELECT * FROM universal_reports WHERE isFavourite = 1 ORDER BY creationTimestamp DESC")
    fun getFavouriteReportsFlow(): Flow<List<UniversalReportEntity>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM universal_reports WHERE reportId = :reportId LIMIT 1")
    suspend fun getReportById(reportId: Int): UniversalReportEntity?

    @Query("DELETE FROM universal_reports WHERE reportId = :reportId")
    suspend fun deleteReport(reportId: Int)

    /**
     * Archived reports are counted too.
     */
    @Query("SELECT COUNT(*) FROM universal_reports")
    suspend fun getReportCount(): Int
}
