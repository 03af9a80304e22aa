/*
 * Declares five channels with fixed ids and importance levels, and maps each NeuroAlertType to one
 * of them. createAllChannels has to run before anything posts, because a notification on a channel
 * id that was never created is not shown on Android 8 and later.
 */
package com.jalnetix.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.jalnetix.database.alerts.NeuroAlertType

/**
 * The app's notification channels, one for each group of NeuroAlert types; made at start-up.
 */
class NotificationChannelManager(private val context: Context) {

    fun createAllChannels() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Re-creating a channel with an existing id does not duplicate it and does not change the
        // importance the user already has, so calling this on every start-up keeps the user's
        // settings.
        manager.createNotificationChannels(
            listOf(
                NotificationChannel(CHANNEL_DEVICE, "Device and connection", NotificationManager.IMPORTANCE_DEFAULT),
                NotificationChannel(CHANNEL_SESSION, "Sessions", NotificationManager.IMPORTANCE_DEFAULT),
                NotificationChannel(CHANNEL_REPORTS, "Reports", NotificationManager.IMPORTANCE_HIGH),
                NotificationChannel(CHANNEL_REHAB, "Rehabilitation and progress", NotificationManager.IMPORTANCE_DEFAULT),
                NotificationChannel(CHANNEL_SYSTEM, "App and product news", NotificationManager.IMPORTANCE_LOW)
            )
        )
    }

    /**
     * Any type not listed here, REPORT_READY included, falls to CHANNEL_REPORTS, the only
     * IMPORTANCE_HIGH channel; a new NeuroAlertType lands there too unless it is added to a
     * branch.
     */
    fun channelFor(type: NeuroAlertType): String = when (type) {
        NeuroAlertType.DEVICE_CONNECTED, NeuroAlertType.DEVICE_DISCONNECTED, NeuroAlertType.SIGNAL_INTERRUPTED,
        NeuroAlertType.CONNECTION_RESTORED, NeuroAlertType.CONNECTION_UNSTABLE -> CHANNEL_DEVICE
        NeuroAlertType.SESSION_STARTED, NeuroAlertType.SESSION_COMPLETE, NeuroAlertType.SESSION_INTERRUPTED,
        NeuroAlertType.SESSION_HALFWAY, NeuroAlertType.SESSION_NEARLY_COMPLETE -> CHANNEL_SESSION
        NeuroAlertType.REHABILITATION_REMINDER, NeuroAlertType.PROGRESS_SUMMARY, NeuroAlertType.WEEKLY_SUMMARY -> CHANNEL_REHAB
        NeuroAlertType.ORDER_UPDATE, NeuroAlertType.APP_UPDATE, NeuroAlertType.LEGAL_UPDATE,
        NeuroAlertType.PRODUCT_SUPPORT, NeuroAlertType.PROMOTIONAL -> CHANNEL_SYSTEM
        else -> CHANNEL_REPORTS
    }

    /**
     * Channel ids persist on the device with the user's settings; changing an id creates a new
     * channel beside the old one.
     */
    companion object {
        const val CHANNEL_DEVICE = "neuro_device"
        const val CHANNEL_SESSION = "neuro_session"
        const val CHANNEL_REPORTS = "neuro_reports"
        const val CHANNEL_REHAB = "neuro_rehab"
        const val CHANNEL_SYSTEM = "neuro_system"
    }
}
