package com.jalnetix.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * neuropulse_db: the patient records and their guided-protocol sessions.
 */
@Database(entities = [PatientProfile::class, SessionData::class], version = 1, exportSchema = false)
abstract class NeuroDatabase : RoomDatabase() {
    /**
     * Sessions have no DAO of their own; they are read through this one.
     */
    abstract fun patientDao(): PatientDao
}
