/*
 * Android entry activity that, once Hilt injects its two fields, creates notification channels,
 * launches the legacy database migration, and shows the Compose app inside its theme.
 */
package com.jalnetix.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.jalnetix.database.reports.DatabaseMigrator
import com.jalnetix.services.NotificationChannelManager
import com.jalnetix.ui.theme.HealthAssistantTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    @Inject lateinit var databaseMigrator: DatabaseMigrator
    @Inject lateinit var notificationChannelManager: NotificationChannelManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hilt injects the lateinit fields during super.onCreate, so this call must come before
        // either field is read.
        super.onCreate(savedInstanceState)

        // Create all notification channels
        notificationChannelManager.createAllChannels()

        // lifecycleScope cancels this migration if the activity is destroyed, and setContent below
        // does not wait for the job.
        lifecycleScope.launch {
            databaseMigrator.migrateLegacyDatabases()
        }

        enableEdgeToEdge()
        setContent { HealthAssistantTheme { NeuroPulseApp() } }
    }
}
