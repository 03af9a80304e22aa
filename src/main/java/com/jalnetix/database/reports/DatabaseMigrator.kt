/*
 * Copies sessions from three older stores into the unified report repository, only when it holds
 * no reports yet, working on the IO dispatcher. migrateLegacyDatabases first reads a snapshot of
 * existing reports and stops if any exist. Otherwise it reads standard EMG sessions, then
 * MyoMelody sessions, then guided sessions patient by patient. Each session becomes a
 * UniversalReportEntity whose numbers are packed into a JSON string, and reports are saved one by
 * one. Each source sits in its own try block, so an exception in one source does not stop the
 * sources after it.
 */
package com.jalnetix.database.reports

import com.jalnetix.data.local.PatientDao
import com.jalnetix.database.MyoMelodySessionDao
import com.jalnetix.database.SessionDao
import com.jalnetix.repository.UniversalReportRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Legacy Data Mapper
 * Migrates historical EMG, Guided Protocols, and MyoMelody NIA logs
 * into the unified UniversalReportDatabase silently.
 */
@Singleton
class DatabaseMigrator @Inject constructor(
    private val universalReportRepository: UniversalReportRepository,
    private val sessionDao: SessionDao,
    private val myoMelodySessionDao: MyoMelodySessionDao,
    private val patientDao: PatientDao
) {
    /**
     * withContext runs the whole body on Dispatchers.IO, and the suspend call returns only after
     * all three sections finish or the guard returns early.
     */
    suspend fun migrateLegacyDatabases() = withContext(Dispatchers.IO) {
        // first() takes only the first list the flow emits, a one-time snapshot rather than an
        // ongoing subscription; the same holds for every first() below.
        val currentReports = universalReportRepository.getAllReports().first()
        // A single existing report skips the whole run, so once anything has been saved, later
        // calls do nothing, and sessions left unsaved by an exception in an earlier run are not
        // picked up again.
        if (currentReports.isNotEmpty()) return@withContext // Already migrated or contains reports

        // 1. Legacy Standard Sessions
        try {
            val legacySessions = sessionDao.getAllSessions().first()
            legacySessions.forEach { s ->
                val metrics = JSONObject()
                // The metrics object holds the numbers specific to this source; its toString gives
                // the JSON text stored in structuredMetricsJson.
                metrics.put("peakEnvelope", s.peakEnvelope)
                metrics.put("averageEnvelope", s.averageEnvelope)
                metrics.put("activeTimeMs", s.activeTimeMs)
                metrics.put("validActivationCount", s.validActivationCount)

                // Positional and named arguments are mixed, so each unnamed value must stay at its
                // parameter's position. creationTimestamp is set to the session start, so migrated
                // reports sort by session time in the DAO's creationTimestamp DESC queries rather
                // than by migration time.
                val report = UniversalReportEntity(
                    0,
                    title = "Live EMG Session",
                    reportType = ReportType.STANDARD_EMG,
                    sourceTab = "Live EMG",
                    patientId = s.patientId,
                    patientName = s.patientName,
                    selectedMuscle = s.muscle,
                    bodySide = s.side,
                    sessionProtocol = "Standard",
                    sessionDateMillis = s.startTime,
                    sessionDurationSeconds = s.durationSeconds,
                    "1.0",
                    "Unknown",
                    "Unknown",
                    signalReliability = s.signalQuality,
                    "Migrated legacy standard session.",
                    structuredMetricsJson = metrics.toString(),
                    "{}",
                    pdfFileLocation = null,
                    creationTimestamp = s.startTime,
                    System.currentTimeMillis(),
                    false,
                    false,
                    niaSummary = null,
                    hasNiaNarration = false,
                    reportGenerationStatus = "MISSING PDF",
                    null
                )
                // Saving happens inside forEach, which accepts a suspend call because forEach is
                // inline, so reports are written one after another in list order.
                universalReportRepository.saveReport(report)
            }
        } catch (e: Exception) {
            // An exception stops the rest of this section, keeps the reports already saved, and
            // lets the run go on to the MyoMelody sessions.
            e.printStackTrace()
        }

        // 2. Legacy MyoMelody Sessions
        try {
            val legacyMelody = myoMelodySessionDao.getAllSessions().first()
            legacyMelody.forEach { s ->
                val metrics = JSONObject()
                metrics.put("soundMode", s.soundMode)
                metrics.put("sensitivity", s.sensitivity)
                metrics.put("averageActivity", s.averageActivity)
                metrics.put("peakActivity", s.peakActivity)
                metrics.put("dominantSwara", s.dominantSwara)

                // Duration is whole seconds, from integer division of the millisecond span: a
                // start of 1,000 and an end of 96,500 give 95 seconds. PDF READY depends only on
                // the path being non-null; the file itself is not checked. hasNiaNarration is
                // false for an empty or whitespace-only observation.
                val report = UniversalReportEntity(
                    0,
                    title = "MyoMelody Session",
                    reportType = ReportType.MYOMELODY,
                    sourceTab = "MyoMelody",
                    patientId = s.patientId,
                    patientName = s.patientName,
                    selectedMuscle = s.muscle,
                    bodySide = s.side,
                    sessionProtocol = s.soundMode,
                    sessionDateMillis = s.startTime,
                    sessionDurationSeconds = ((s.endTime - s.startTime) / 1000).toInt(),
                    "1.0",
                    "Unknown",
                    "Unknown",
                    signalReliability = s.signalQualityStatus,
                    s.niaObservations,
                    structuredMetricsJson = metrics.toString(),
                    "{}",
                    pdfFileLocation = s.pdfReportPath,
                    creationTimestamp = s.startTime,
                    System.currentTimeMillis(),
                    false,
                    false,
                    niaSummary = s.niaObservations,
                    hasNiaNarration = s.niaObservations.isNotBlank(),
                    reportGenerationStatus = if (s.pdfReportPath != null) "PDF READY" else "MISSING PDF",
                    null
                )
                universalReportRepository.saveReport(report)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 3. Legacy Guided Protocol Sessions
        try {
            // Guided sessions are reached only through patients: one query for all patients, then
            // one query per patient, so sessions whose patient is not in that list are not
            // migrated.
            val patients = patientDao.getAllPatients().first()
            patients.forEach { patient ->
                val guidedSessions = patientDao.getSessionsForPatient(patient.id).first()
                guidedSessions.forEach { s ->
                    val metrics = JSONObject()
                    metrics.put("validActivationBurstCount", s.validActivationBurstCount)
                    metrics.put("burstsPerMinute", s.burstsPerMinute)
                    metrics.put("meanBurstPeak", s.meanBurstPeak)

                    // patient.id is turned into a String to fit patientId, which the DAO's patient
                    // query compares as text. Reliability is reduced to two labels with a strict
                    // bound: a score of 81 gives Good, while 80 or lower gives Moderate.
                    val report = UniversalReportEntity(
                        0,
                        title = "Guided Protocol: ${s.exerciseName}",
                        reportType = ReportType.GUIDED_PROTOCOL,
                        sourceTab = "NeuroProgress",
                        patientId = patient.id.toString(),
                        patientName = patient.name,
                        selectedMuscle = s.muscleName,
                        bodySide = s.testedSide,
                        sessionProtocol = s.exerciseName,
                        sessionDateMillis = s.timestamp,
                        sessionDurationSeconds = s.sessionDurationSeconds,
                        "1.0",
                        "Unknown",
                        "Unknown",
                        signalReliability = if (s.signalQualityScore > 80) "Good" else "Moderate",
                        "Legacy guided session.",
                        structuredMetricsJson = metrics.toString(),
                        "{}",
                        pdfFileLocation = null,
                        creationTimestamp = s.timestamp,
                        System.currentTimeMillis(),
                        false,
                        false,
                        niaSummary = null,
                        hasNiaNarration = false,
                        reportGenerationStatus = "MISSING PDF",
                        null
                    )
                    universalReportRepository.saveReport(report)
                }
            }
        } catch (e: Exception) {
            // One exception here ends the loop over all remaining patients, not just the current
            // patient's sessions.
            e.printStackTrace()
        }
    }
}
