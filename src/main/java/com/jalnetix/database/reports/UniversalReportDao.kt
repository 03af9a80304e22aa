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
     * REPLACE means inserting a report whose id already exists overwrites that row rather than
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReport(report: UniversalReportEntity): Long

    @Update
    suspend fun updateReport(report: UniversalReportEntity)

    /**
     * Active reports sort before inactive ones, newest first within each group.
     */
    @Query("SELECT * FROM universal_reports ORDER BY isActive DESC, createdAt DESC")
    fun getAllReportsFlow(): Flow<List<UniversalReportEntity>>

    @Query("SELECT * FROM universal_reports WHERE patientId = :patientId ORDER BY isActive DESC, createdAt DESC")
    fun getReportsForPatientFlow(patientId: String): Flow<List<UniversalReportEntity>>

    /**
     * isActive and isFavourite are compared to 1, matching how Room stores booleans as integers.
     */
    @Query("SELECT * FROM universal_reports WHERE isActive = 1 ORDER BY createdAt DESC")
    fun getActiveReportsFlow(): Flow<List<UniversalReportEntity>>

    @Query("SELECT * FROM universal_reports WHERE isFavourite = 1 ORDER BY createdAt DESC")
    fun getFavouriteReportsFlow(): Flow<List<UniversalReportEntity>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM universal_reports WHERE id = :reportId")
    suspend fun getReportById(reportId: Int): UniversalReportEntity?

    @Query("DELETE FROM universal_reports WHERE id = :reportId")
    suspend fun deleteReport(reportId: Int)

    /**
     * Counts every row, active or not.
     */
    @Query("SELECT COUNT(*) FROM universal_reports")
    suspend fun getReportCount(): Int
}
