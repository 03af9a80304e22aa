/*
 * Defines one row of the neuro_alerts table: the alert's type and text, its source, an optional
 * destination and patient link, its priority, read and archive flags, expiry and delivery state.
 */
package com.jalnetix.database.alerts

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An alertId of 0 lets Room generate the key on insert, and createdAt defaults to the clock time
 * when the object is built rather than when it is saved.
 */
@Entity(tableName = "neuro_alerts")
data class NeuroAlert(
    @PrimaryKey(autoGenerate = true) val alertId: Int = 0,
    val alertType: NeuroAlertType,
    val title: String,
    val message: String,
    val createdAt: Long = System.currentTimeMillis(),
    val sourceModule: String,
    val destinationType: String? = null,
    val destinationId: String? = null,
    val patientReference: String? = null,
    val priority: NeuroAlertPriority = NeuroAlertPriority.INFORMATIONAL,
    val isRead: Boolean = false,
    val isArchived: Boolean = false,
    val isSensitive: Boolean = false,
    val actionMetadata: String? = null,
    val expiresAt: Long? = null,
    val systemNotificationId: Int? = null,
    val deliveryStatus: String = "DELIVERED"
)
