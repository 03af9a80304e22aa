package com.jalnetix.ui.screens.neurotwin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalnetix.connection.EmgDataPacket
import com.jalnetix.connection.TcpSocketManager
import com.jalnetix.connection.simulatedEmgStream
import com.jalnetix.database.reports.ReportType
import com.jalnetix.database.reports.UniversalReportEntity
import com.jalnetix.repository.UniversalReportRepository
import com.jalnetix.services.PdfGenerationService

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import org.json.JSONObject

/**
 * Drives the bilateral NeuroTwin flow: record one side, guide the switch, record the other side,
 * then compute, save and show the comparison.
 */
@HiltViewModel
class NeuroTwinViewModel @Inject constructor(
    private val tcpSocketManager: TcpSocketManager,
    private val universalReportRepository: UniversalReportRepository,
    private val pdfGenerationService: PdfGenerationService
) : ViewModel() {
    private val engine = NeuroTwinEngine()

    // Core flow state
    private val _currentSession = MutableStateFlow<NeuroTwinSession>(NeuroTwinSession(config = NeuroTwinSessionConfig()))
    val currentSession: StateFlow<NeuroTwinSession> = _currentSession.asStateFlow()

    private val _currentState = MutableStateFlow(NeuroTwinState.SETUP)
    val currentState: StateFlow<NeuroTwinState> = _currentState.asStateFlow()

    private val _config = MutableStateFlow(NeuroTwinSessionConfig())
    val config: StateFlow<NeuroTwinSessionConfig> = _config.asStateFlow()

    // Connection & Demo status
    val isConnected: StateFlow<Boolean> = tcpSocketManager.isConnected
    private val _isDemoMode = MutableStateFlow(false)
    val isDemoMode: StateFlow<Boolean> = _isDemoMode.asStateFlow()

    // Recording buffers & progress
    private val _recordingProgress = MutableStateFlow(0f)
    val recordingProgress: StateFlow<Float> = _recordingProgress.asStateFlow()

    private val _timeLeft = MutableStateFlow(60)
    val timeLeft: StateFlow<Int> = _timeLeft.asStateFlow()

    // Visual buffer of the most recent packets (up to 310)
    private val _dataPoints = MutableStateFlow<List<EmgDataPacket>>(emptyList())
    val dataPoints: StateFlow<List<EmgDataPacket>> = _dataPoints.asStateFlow()

    val currentData: SharedFlow<EmgDataPacket> = tcpSocketManager.dataStream

    // The collector and timer of the recording under way, which startOver stops.
    private var recordingJobs: List<Job> = emptyList()

    fun setDemoMode(enabled: Boolean) {
        _isDemoMode.value = enabled
    }

    // Update config
    fun updateConfig(muscle: String? = null, protocol: String? = null, firstSide: String? = null) {
        val current = _config.value
        _config.value = current.copy(
            muscle = muscle ?: current.muscle,
            protocol = protocol ?: current.protocol,
            firstSide = firstSide ?: current.firstSide
        )
    }

    // Step 1: Start recording first side
    fun startFirstSide() {
        _currentSession.value = NeuroTwinSession(config = _config.value)
        _currentState.value = NeuroTwinState.RECORD_FIRST_SIDE
        startRecording()
    }

    // Step 2: Complete first side and transition to second
    fun completeFirstSide() {
        _currentState.value = NeuroTwinState.TRANSITION_GUIDE
    }

    // Step 3: Start recording second side
    fun startSecondSide() {
        _currentState.value = NeuroTwinState.RECORD_SECOND_SIDE
        startRecording()
    }

    // Step 4: Complete second side, compute metrics & generate report
    fun completeSecondSide() {
        _currentState.value = NeuroTwinState.GENERATING_REPORT
        viewModelScope.launch {
            // Simulated analytics delay
            delay(1500)

            // Reads the session after both sides were stored by the recording timer; an empty
            // buffer is passed to the engine as is. The configured first side says which
            // recording is the left one.
            val session = _currentSession.value
            val firstIsLeft = !session.config.firstSide.equals("Right", ignoreCase = true)
            val leftBuffer = if (firstIsLeft) session.firstSideData else session.secondSideData
            val rightBuffer = if (firstIsLeft) session.secondSideData else session.firstSideData

            // Compute side metrics
            val leftMetrics = engine.calculateSideMetrics(leftBuffer, session.config.protocol)
            val rightMetrics = engine.calculateSideMetrics(rightBuffer, session.config.protocol)

            // Compute symmetry and comparison findings
            val comparison = engine.generateComparison(leftMetrics, rightMetrics)

            // Store computed metrics in the session
            val updatedSession = session.copy(
                firstSideMetrics = if (firstIsLeft) leftMetrics else rightMetrics,
                secondSideMetrics = if (firstIsLeft) rightMetrics else leftMetrics,
                comparisonResult = comparison
            )
            _currentSession.value = updatedSession

            // Summary metrics JSON
            val summaryJsonObj = JSONObject()
            // The summary JSON holds the symmetry index and each side's peak envelope for the
            // saved report.
            summaryJsonObj.put("symmetryScore", comparison.symmetryIndex)
            summaryJsonObj.put("leftPeak", leftMetrics.peakEnvelope)
            summaryJsonObj.put("rightPeak", rightMetrics.peakEnvelope)

            val report = UniversalReportEntity(
                0,
                "NeuroTwin Comparison",
                ReportType.NEUROTWIN_COMPARISON,
                "NeuroTwin",
                "UNKNOWN",
                "Guest",
                session.config.muscle,
                "Bilateral",
                session.config.protocol,
                System.currentTimeMillis(),
                session.config.durationSeconds * 2,
                "1.0",
                "Unknown",
                "TCP",
                "Good",
                comparison.keyFindings.joinToString(" "),
                summaryJsonObj.toString(),
                "{}",
                null,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                false,
                false,
                "NeuroTwin analysis completed for bilateral ${session.config.muscle}. ${comparison.keyFindings.joinToString(" ")}",
                true,
                "PDF READY",
                null
            )

            // The generated row id replaces the placeholder 0 before the PDF is built, so the PDF
            // refers to the saved report.
            val savedId = universalReportRepository.saveReport(report)
            val savedReport = report.copy(reportId = savedId.toInt())

            // Generate PDF for the saved report
            pdfGenerationService.generateAndSavePdf(savedReport)

            // The dashboard is shown only after the report is saved and the PDF call returns.
            _currentState.value = NeuroTwinState.COMPARISON_DASHBOARD
        }
    }

    /**
     * Stops a recording that still runs and resets progress and the countdown to 60, but keeps
     * the session data and config.
     */
    fun startOver() {
        recordingJobs.forEach { it.cancel() }
        _currentState.value = NeuroTwinState.SETUP
        _recordingProgress.value = 0f
        _timeLeft.value = 60
    }

    private fun startRecording() {
        _recordingProgress.value = 0f
        // The countdown starts from the configured duration, not the default of 60.
        _timeLeft.value = _config.value.durationSeconds
        
        // The recording is fixed as the first or the second from the state set just before this
        // call, so startFirstSide must set RECORD_FIRST_SIDE before calling here; any other state
        // records as the second; completeSecondSide maps first and second to left and right.
        val side = if (_currentState.value == NeuroTwinState.RECORD_FIRST_SIDE) "FIRST" else "SECOND"
        // This list is filled on the IO dispatcher and read on the main dispatcher once the timer
        // ends; it becomes the session's side data.
        val sidePacketsBuffer = mutableListOf<DataPoint>()
        
        val recordingJob = viewModelScope.launch(Dispatchers.IO) {
            val recentVisualBuffer = ArrayDeque<EmgDataPacket>()
            var count = 0
            
            // Demo mode records the simulated signal instead of the device stream.
            (if (_isDemoMode.value) simulatedEmgStream() else tcpSocketManager.dataStream).collect { packet ->
                sidePacketsBuffer.add(
                    DataPoint(
                        timestampMs = packet.timestampMs,
                        raw = packet.raw,
                        centered = packet.centered,
                        envelope = packet.envelope,
                        trigger = packet.trigger
                    )
                )
                
                recentVisualBuffer.addLast(packet)
                // Keeps at most the 310 newest packets for display, dropping the oldest first.
                if (recentVisualBuffer.size > 310) {
                    recentVisualBuffer.removeFirst()
                }
                
                count++
                if (count % 8 == 0) { // Publish to the UI only every 8th packet
                    _dataPoints.value = recentVisualBuffer.toList()
                }
            }
        }

        val timerJob = viewModelScope.launch {
            // The countdown runs one tick per second for durationSeconds; with 30 seconds,
            // progress after tick 15 is 15 / 30 = 0.5.
            for (i in 1.._config.value.durationSeconds) {
                delay(1000)
                _timeLeft.value -= 1
                _recordingProgress.value = i.toFloat() / _config.value.durationSeconds
            }
            
            // Cancelling the collector and waiting for it to end before reading the buffer stops
            // further appends, so the list stored in the session is not extended after this point
            // by this recording.
            recordingJob.cancelAndJoin()
            
            // The session is read after the timer, so data stored for the first side is kept when
            // the second side is copied in.
            val session = _currentSession.value
            if (side == "FIRST") {
                _currentSession.value = session.copy(firstSideData = sidePacketsBuffer)
                // Ending a first-side recording moves the flow on to the transition guide; a
                // second-side recording goes straight to report generation.
                completeFirstSide()
            } else {
                _currentSession.value = session.copy(secondSideData = sidePacketsBuffer)
                completeSecondSide()
            }
        }
        recordingJobs = listOf(recordingJob, timerJob)
    }
}
