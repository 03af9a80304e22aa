/*
 * Declares the Room database over the session and MyoMelody session entities at schema version 5,
 * with schema export off, and exposes the two DAO accessors that Room implements.
 */
package com.jalnetix.database

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [SessionEntity::class, MyoMelodySessionEntity::class], version = 5, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun sessionDao(): SessionDao
    abstract fun myoMelodySessionDao(): MyoMelodySessionDao
}
