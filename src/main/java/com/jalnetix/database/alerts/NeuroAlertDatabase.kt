/*
 * Room database holding only the neuro_alerts table at schema version 1, with the enum converters
 * registered and the alert DAO exposed.
 */
package com.jalnetix.database.alerts

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

@Database(
    entities = [NeuroAlert::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(AlertTypeConverters::class)
abstract class NeuroAlertDatabase : RoomDatabase() {
    abstract fun neuroAlertDao(): NeuroAlertDao
}
