/*
 * Writes report rows into, and reads them back from, the on-disk report database the app opens.
 * The tests seed reports before the activity starts, then check which ids survive after the UI
 * acts on them.
 */
package com.jalnetix.reports

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.jalnetix.database.reports.ReportType
import com.jalnetix.database.reports.UniversalReportDatabase
import com.jalnetix.database.reports.UniversalReportEntity
import kotlinx.coroutines.runBlocking

/**
 * Builds a report whose patient id is "p" plus the id and whose last timestamp is offset by the
 * id; the summary flag is set only when nia is given.
 */
fun report(id: Int, title: String, type: ReportType, patient: String, muscle: String, findings: String, nia: String? = null) =
    UniversalReportEntity(id, title, type, "tab", "p$id", patient, muscle, "Left", "Protocol", 1_700_000_000_000, 90,
        "1.0", "hw1", "BLE", "Good", findings, "{}", "[]", null, 1_700_000_000_000 + id, 0, false, false,
        nia, nia != null, "READY", null)

/** Writes reports into the file the app opens (universal_reports_db), before the app reads it. */
fun seedReports(vararg reports: UniversalReportEntity) {
    val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), UniversalReportDatabase::class.java, "universal_reports_db").build()
    runBlocking { reports.forEach { db.universalReportDao().insertReport(it) } }
    db.close()
}

fun storedReportIds(): List<Int> {
    val db = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), UniversalReportDatabase::class.java, "universal_reports_db").build()
    // Looks up ids 1 to 3 only, and mapNotNull drops the missing ones, so the result lists the
    // surviving ids in ascending order.
    return runBlocking { (1..3).mapNotNull { db.universalReportDao().getReportById(it)?.reportId } }.also { db.close() }
}
