/*
 * Builds alert storage and notification services as app-wide singletons: a Room alert database,
 * its DAO, a repository over that DAO, a channel manager, a lock-screen formatter and a
 * coordinator that receives all of these. Hilt resolves the chain database, DAO, repository before
 * it constructs the coordinator. The coordinator and any other consumer therefore share one
 * repository and one database instance.
 */
package com.jalnetix.di

import android.content.Context
import androidx.room.Room
import com.jalnetix.database.alerts.NeuroAlertDao
import com.jalnetix.database.alerts.NeuroAlertDatabase
import com.jalnetix.repository.NeuroAlertRepository
import com.jalnetix.repository.NeuroAlertRepositoryImpl
import com.jalnetix.services.LockScreenPrivacyFormatter
import com.jalnetix.services.NeuroNotificationCoordinator
import com.jalnetix.services.NotificationChannelManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * JalneTix Notification Module
 * Provides configuration and services for the NeuroAlert engine.
 */
@Module
@InstallIn(SingletonComponent::class)
object NotificationModule {

    @Provides
    @Singleton
    fun provideNeuroAlertDatabase(@ApplicationContext context: Context): NeuroAlertDatabase {
        // With no migrations added, a schema version change makes Room drop and recreate this
        // database, clearing stored alerts.
        return Room.databaseBuilder(
            context,
            NeuroAlertDatabase::class.java,
            "neuro_alerts_db"
        ).fallbackToDestructiveMigration().build()
    }

    @Provides
    @Singleton
    fun provideNeuroAlertDao(db: NeuroAlertDatabase): NeuroAlertDao = db.neuroAlertDao()

    @Provides
    @Singleton
    fun provideNeuroAlertRepository(dao: NeuroAlertDao): NeuroAlertRepository {
        return NeuroAlertRepositoryImpl(dao)
    }

    /**
     * Provides the NotificationChannelManager for NeuroAlert notification channels.
     */
    @Provides
    @Singleton
    fun provideNotificationChannelManager(
        @ApplicationContext context: Context
    ): NotificationChannelManager {
        return NotificationChannelManager(context)
    }

    /**
     * Provides the LockScreenPrivacyFormatter for NeuroAlert lockscreen security.
     */
    @Provides
    @Singleton
    fun provideLockScreenPrivacyFormatter(): LockScreenPrivacyFormatter {
        // Takes no dependencies, so it can be built before anything else in the graph.
        return LockScreenPrivacyFormatter()
    }

    /**
     * Provides the Notification Coordinator of the NeuroAlert engine.
     */
    @Provides
    @Singleton
    fun provideNeuroNotificationCoordinator(
        @ApplicationContext context: Context,
        alertRepository: NeuroAlertRepository,
        channelManager: NotificationChannelManager,
        privacyFormatter: LockScreenPrivacyFormatter
    ): NeuroNotificationCoordinator {
        // The context is the application context, so this singleton holds no reference to any
        // activity.
        return NeuroNotificationCoordinator(
            context,
            alertRepository,
            channelManager,
            privacyFormatter
        )
    }
}
