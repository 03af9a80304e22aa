/*
 * Defines the Room migrations that take the sessions table from schema 3 to 4 and from 4 to 5, so
 * Room can chain them to upgrade a version 3 database to the version 5 declared on AppDatabase.
 * Each step only adds columns. The JvmName annotation makes Java callers see these top-level
 * values on a class named AppDatabaseKt.
 */
@file:JvmName("AppDatabaseKt")

package com.jalnetix.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Adds the analysis and report columns to sessions; existing rows get defaults
 * such as UNCERTAIN and NOT COMPARABLE.
 */
val MIGRATION_3_4 = object : Migration(3, 4) {
    // SQLite only lets ALTER TABLE add a NOT NULL column when a non-null default is given, which
    // is why every column here has one. After migrating, Room checks the table against the entity
    // and refuses to open if column names, types or nullability differ.
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE sessions ADD COLUMN sessionPattern TEXT NOT NULL DEFAULT 'UNCERTAIN'")
        database.execSQL("ALTER TABLE sessions ADD COLUMN longestHoldSec REAL NOT NULL DEFAULT 0.0")
        database.execSQL("ALTER TABLE sessions ADD COLUMN medianActivationSec REAL NOT NULL DEFAULT 0.0")
        database.execSQL("ALTER TABLE sessions ADD COLUMN medianRestSec REAL NOT NULL DEFAULT 0.0")
        database.execSQL("ALTER TABLE sessions ADD COLUMN referenceMethod TEXT NOT NULL DEFAULT 'NONE'")
        database.execSQL("ALTER TABLE sessions ADD COLUMN referenceActivity INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE sessions ADD COLUMN normalizedAveragePercent INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE sessions ADD COLUMN targetExists INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE sessions ADD COLUMN targetCompletion TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE sessions ADD COLUMN analysisVersion INTEGER NOT NULL DEFAULT 1")
        database.execSQL("ALTER TABLE sessions ADD COLUMN reportVersion INTEGER NOT NULL DEFAULT 1")
        database.execSQL("ALTER TABLE sessions ADD COLUMN comparisonValid INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE sessions ADD COLUMN sessionTrend TEXT NOT NULL DEFAULT 'NOT COMPARABLE'")
    }
}

val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE sessions ADD COLUMN bodyRegion TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE sessions ADD COLUMN subRegion TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE sessions ADD COLUMN muscleGroup TEXT NOT NULL DEFAULT ''")
        // intendedMuscle is the one nullable column in this step, so rows from version 4 hold NULL
        // there while the other new columns hold empty text.
        database.execSQL("ALTER TABLE sessions ADD COLUMN intendedMuscle TEXT DEFAULT NULL")
        database.execSQL("ALTER TABLE sessions ADD COLUMN exerciseName TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE sessions ADD COLUMN exerciseMode TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE sessions ADD COLUMN placementProtocolId TEXT NOT NULL DEFAULT ''")
    }
}
