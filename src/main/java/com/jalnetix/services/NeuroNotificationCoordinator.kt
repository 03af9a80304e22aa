/*
 * For each event, builds a NeuroAlert, stores it through the repository and then posts a system
 * notification under an id derived from the event. post picks the channel from the alert type and
 * attaches a tap intent that opens MainActivity. It also registers a second, formatter-processed
 * notification as the public version shown on a secure lock screen.
 */
package com.jalnetix.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.jalnetix.R
import com.jalnetix.database.alerts.NeuroAlert
import com.jalnetix.database.alerts.NeuroAlertPriority
import com.jalnetix.database.alerts.NeuroAlertType
import com.jalnetix.repository.NeuroAlertRepository
import com.jalnetix.ui.MainActivity

/**
 * Turns app events into a stored NeuroAlert (the inbox) and a system notification, whose lock-screen
 * version goes through the privacy formatter.
 */
class NeuroNotificationCoordinator(
    private val context: Context,
    private val alertRepository: NeuroAlertRepository,
    private val channelManager: NotificationChannelManager,
    private val privacyFormatter: LockScreenPrivacyFormatter
) {
    suspend fun postReportReady(reportId: Int, title: String, patientName: String? = null) {
        val message = "$title is ready to view in the Report Center."
        // Report ids are offset by 10 000, so report 7 posts notification 10007; posting the same
        // report again replaces that notification.
        val notificationId = REPORT_NOTIFICATION_BASE + reportId
        val alert = NeuroAlert(
            alertType = NeuroAlertType.REPORT_READY,
            title = "Report ready",
            message = message,
            sourceModule = "Reports",
            destinationType = "REPORT",
            destinationId = reportId.toString(),
            patientReference = patientName,
            priority = NeuroAlertPriority.ATTENTION,
            isSensitive = true,
            systemNotificationId = notificationId
        )
        // The insert is awaited before posting, so the inbox holds the alert even if posting
        // throws; the alert also keeps systemNotificationId, matching the posted notification.
        alertRepository.insert(alert)
        post(alert, notificationId)
    }

    private fun post(alert: NeuroAlert, notificationId: Int) {
        val channel = channelManager.channelFor(alert.alertType)
        // The request code is the notification id, so each report gets its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes an existing one that has the same code.
        val openApp = PendingIntent.getActivity(
            context, notificationId,
            Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Built only to serve as the public version. It has no tap intent, and its title and text
        // pass through the privacy formatter together with the patient reference.
        val lockScreenVersion = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(privacyFormatter.formatTitle(alert.title))
            .setContentText(privacyFormatter.formatMessage(alert.message, alert.patientReference))
            .build()
        // With VISIBILITY_PRIVATE the system shows the full title and message only when the device
        // is unlocked, and lockScreenVersion on a secure lock screen.
        val notification = NotificationCompat.Builder(context, channel)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(alert.title)
            .setContentText(alert.message)
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setPublicVersion(lockScreenVersion)
            .build()
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(notificationId, notification)
    }

    companion object {
        private const val REPORT_NOTIFICATION_BASE = 10_000
    }
}
