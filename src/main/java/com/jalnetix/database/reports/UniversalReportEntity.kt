/*
 * Defines one Room table row per stored report, holding patient and session details, findings,
 * metrics and graph references kept as JSON text, an optional PDF location, and favourite and
 * archived flags.
 */
package com.jalnetix.database.reports

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Inserting with the default reportId of 0 lets Room generate the key, while the PDF location,
 * summary and clinician notes are the only columns that may be stored as null.
 */
@Entity(tableName = "universal_reports")
data class UniversalReportEntity(
    @PrimaryKey(autoGenerate = true) val reportId: Int = 0,
    val title: String,
    val reportType: ReportType,
    val sourceTab: String,
    val patientId: String,
    val patientName: String,
    val selectedMuscle: String,
    val bodySide: String,
    val sessionProtocol: String,
    val sessionDateMillis: Long,
    val sessionDurationSeconds: Int,
    val appVersion: String,
    val hardwareVersion: String,
    val connectionType: String,
    val signalReliability: String,
    val mainFindings: String,
    val structuredMetricsJson: String,
    val graphReferencesJson: String,
    val pdfFileLocation: String?,
    val creationTimestamp: Long,
    val lastOpenedTimestamp: Long,
    val isFavourite: Boolean,
    val isArchived: Boolean,
    val niaSummary: String?,
    val hasNiaNarration: Boolean,
    val reportGenerationStatus: String,
    val clinicianNotes: String?
)
