package com.jalnetix.database.alerts

import androidx.room.TypeConverter

class AlertTypeConverters {
    @TypeConverter
    fun fromAlertType(v: NeuroAlertType): String = v.name

    /**
     * valueOf throws IllegalArgumentException for any stored name not in the enum, so renaming or
     * removing a constant breaks reading old rows.
     */
    @TypeConverter
    fun toAlertType(v: String): NeuroAlertType = NeuroAlertType.valueOf(v)

    @TypeConverter
    fun fromPriority(v: NeuroAlertPriority): String = v.name

    @TypeConverter
    fun toPriority(v: String): NeuroAlertPriority = NeuroAlertPriority.valueOf(v)
}
