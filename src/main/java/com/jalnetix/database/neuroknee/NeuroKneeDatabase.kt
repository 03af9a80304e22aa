/*
 * Room database over the neuroknee_session table at schema version 1, exposing its session DAO.
 */
package com.jalnetix.database.neuroknee

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [NeuroKneeSessionEntity::class],
    version = 1,
    exportSchema = false
)
abstract class NeuroKneeDatabase : RoomDatabase() {
    abstract fun neuroKneeSessionDao(): NeuroKneeSessionDao
}
