/*
 * Room database holding only the universal report table, exposing its DAO.
 */
package com.jalnetix.database.reports

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [UniversalReportEntity::class], version = 1, exportSchema = false)
abstract class UniversalReportDatabase : RoomDatabase() {
    abstract fun universalReportDao(): UniversalReportDao
}
