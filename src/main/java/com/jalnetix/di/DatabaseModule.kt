/*
 * Supplies Hilt's app-wide singleton graph with four Room databases, each under its own file name,
 * plus the DAOs and the report repository built from them. Each DAO provider takes its database as
 * a parameter, so Hilt builds the database first and every DAO from that database comes from one
 * shared instance. The report repository is layered on the report DAO. All four builders allow
 * destructive fallback, so a schema change with no migration path recreates that database and
 * drops its data instead of failing to open.
 */
package com.jalnetix.di

import android.content.Context
import androidx.room.Room
import com.jalnetix.data.local.NeuroDatabase
import com.jalnetix.data.local.PatientDao
import com.jalnetix.database.AppDatabase
import com.jalnetix.database.MIGRATION_3_4
import com.jalnetix.database.MIGRATION_4_5
import com.jalnetix.database.MyoMelodySessionDao
import com.jalnetix.database.SessionDao
import com.jalnetix.database.neuroknee.NeuroKneeDatabase
import com.jalnetix.database.neuroknee.NeuroKneeSessionDao
import com.jalnetix.database.reports.UniversalReportDao
import com.jalnetix.database.reports.UniversalReportDatabase
import com.jalnetix.repository.UniversalReportRepository
import com.jalnetix.repository.UniversalReportRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    // --- NEUROPULSE DATABASES ---

    @Provides
    @Singleton
    fun provideNeuroDatabase(@ApplicationContext context: Context): NeuroDatabase {
        // No migrations are registered here, so any change in this database's schema version makes
        // Room drop and recreate it, and stored patients are lost.
        return Room.databaseBuilder(
            context,
            NeuroDatabase::class.java,
            "neuropulse_db" 
        ).fallbackToDestructiveMigration().build()
    }

    @Provides
    @Singleton
    fun providePatientDao(database: NeuroDatabase): PatientDao {
        return database.patientDao()
    }

    // Provide AppDatabase
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        // The two listed migrations are tried first; only when Room finds no path through them
        // does the destructive fallback below recreate the database.
        return Room.databaseBuilder(
            context,
            AppDatabase::class.java,
            "neuropulse_legacy_db" 
        )
        .addMigrations(MIGRATION_3_4, MIGRATION_4_5) 
        .fallbackToDestructiveMigration()
        .build()
    }

    // Provide SessionDao
    @Provides
    @Singleton
    fun provideSessionDao(database: AppDatabase): SessionDao {
        // This DAO and the one below come from the same AppDatabase instance, so they share one
        // database file and connection.
        return database.sessionDao()
    }
    
    // Provide MyoMelodySessionDao
    @Provides
    @Singleton
    fun provideMyoMelodySessionDao(database: AppDatabase): MyoMelodySessionDao {
        return database.myoMelodySessionDao()
    }

    // --- UNIVERSAL REPORTING SYSTEM ---

    @Provides
    @Singleton
    fun provideUniversalReportDatabase(@ApplicationContext context: Context): UniversalReportDatabase {
        return Room.databaseBuilder(
            context,
            UniversalReportDatabase::class.java,
            "universal_reports_db"
        )
        .fallbackToDestructiveMigration()
        .build()
    }

    @Provides
    @Singleton
    fun provideUniversalReportDao(database: UniversalReportDatabase): UniversalReportDao {
        return database.universalReportDao()
    }

    // --- NEUROKNEE DATABASE ---

    @Provides
    @Singleton
    fun provideNeuroKneeDatabase(@ApplicationContext context: Context): NeuroKneeDatabase {
        return Room.databaseBuilder(
            context,
            NeuroKneeDatabase::class.java,
            "neuroknee_database"
        )
        .fallbackToDestructiveMigration()
        .build()
    }

    /**
     * Hilt creates the NeuroKneeDatabase first because it is this provider's parameter.
     */
    @Provides
    @Singleton
    fun provideNeuroKneeSessionDao(db: NeuroKneeDatabase): NeuroKneeSessionDao = db.neuroKneeSessionDao()

    // --- UNIVERSAL REPORT REPOSITORY ---
    
    @Provides
    @Singleton
    fun provideUniversalReportRepository(
        dao: UniversalReportDao
    ): UniversalReportRepository {
        // The repository receives the singleton report DAO, so one repository instance serves the
        // whole app.
        return UniversalReportRepositoryImpl(dao)
    }
}
