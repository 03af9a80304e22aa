/*
 * Maps the alert type and priority enums to their constant names, so Room stores both as text.
 */
package com.jalnetix.database.alerts

import androidx.room.TypeConverter

class AlertTypeConverters {
    @TypeConverter
    fun fromAlertType(type: NeuroAlertType): String = type.name

    /**
     * valueOf throws IllegalArgumentException for any stored name that matches no constant.
     */
    @TypeConverter
    fun toAlertType(name: String): NeuroAlertType = NeuroAlertType.valueOf(name)

    @TypeConverter
    fun fromPriority(priority: NeuroAlertPriority): String = priority.name

    @TypeConverter
    fun toPriority(name: String): NeuroAlertPriority = NeuroAlertPriority.valueOf(name)
}
