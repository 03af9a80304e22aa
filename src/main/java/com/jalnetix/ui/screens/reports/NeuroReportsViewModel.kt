/*
 * Holds the reports screen state and turns user actions into repository, narration and PDF calls.
 * A flow of all reports from the repository feeds one immutable state object. Each new list,
 * search query or source filter recomputes the visible subset through applyFilters, so the full
 * and filtered lists stay in step. Narration calls pass straight to the narration manager, whose
 * playing flag is exposed again here. Export and sharing both save a PDF first, then show toasts
 * and start activities from the application context with a new-task flag.
 */
package com.jalnetix.ui.screens.reports

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalnetix.database.reports.ReportType
import com.jalnetix.database.reports.UniversalReportEntity
import com.jalnetix.repository.UniversalReportRepository
import com.jalnetix.services.NiaNarrationManager
import com.jalnetix.services.PdfGenerationService
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class NeuroReportsViewModel @Inject constructor(
    private val repository: UniversalReportRepository,
    private val niaNarrationManager: NiaNarrationManager,
    private val pdfGenerationService: PdfGenerationService,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Every change goes through update with copy, so the collector and the UI callbacks each
     * replace only their own fields without losing the others' writes.
     */
    private val _uiState = MutableStateFlow(NeuroReportsUiState())
    val uiState: StateFlow<NeuroReportsUiState> = _uiState.asStateFlow()

    val isNiaPlaying: StateFlow<Boolean> = niaNarrationManager.isPlaying

    init {
        // Loading starts on construction, so the collector runs for the life of viewModelScope and
        // is cancelled when the ViewModel is cleared.
        loadReports()
    }

    private fun loadReports() {
        viewModelScope.launch {
            // Each emission replaces the full list and clears isLoading. The filtered list uses
            // the query and filter current at that moment, so a search typed before the first
            // emission still applies.
            repository.getAllReports().collect { reportList ->
                _uiState.update { currentState ->
                    currentState.copy(
                        reports = reportList,
                        isLoading = false,
                        filteredReports = applyFilters(
                            reportList,
                            currentState.searchQuery,
                            currentState.selectedSourceFilter
                        )
                    )
                }
            }
        }
    }

    fun onSearchQueryChanged(query: String) {
        // Filtering starts from the stored full list, not the previous filtered list, so
        // shortening a query brings back reports it had hidden.
        _uiState.update { currentState ->
            currentState.copy(
                searchQuery = query,
                filteredReports = applyFilters(
                    currentState.reports,
                    query,
                    currentState.selectedSourceFilter
                )
            )
        }
    }

    /**
     * A null type clears the source filter, so reports of every type pass.
     */
    fun onSourceFilterChanged(type: ReportType?) {
        _uiState.update { currentState ->
            currentState.copy(
                selectedSourceFilter = type,
                filteredReports = applyFilters(
                    currentState.reports,
                    currentState.searchQuery,
                    type
                )
            )
        }
    }

    /**
     * Depends only on its arguments and applies the source filter before the text filter. For
     * example, source X with query "Bic" keeps only type-X reports whose patient name, muscle,
     * title or findings contain "bic" in any case. An empty input list gives an empty result.
     */
    fun applyFilters(
        reports: List<UniversalReportEntity>,
        query: String,
        source: ReportType?
    ): List<UniversalReportEntity> {
        var filtered = reports

        // Filter by source (report type)
        if (source != null) {
            filtered = filtered.filter { it.reportType == source }
        }

        // Filter by Query (Patient name, muscle, title, findings)
        if (query.isNotBlank()) {
            // A blank query, either empty or only whitespace, skips text filtering. Otherwise both
            // sides are lowercased, and a match on any one of the four fields keeps the report.
            val lowercaseQuery = query.lowercase()
            filtered = filtered.filter { report ->
                report.patientName.lowercase().contains(lowercaseQuery) ||
                report.selectedMuscle.lowercase().contains(lowercaseQuery) ||
                report.title.lowercase().contains(lowercaseQuery) ||
                report.mainFindings.lowercase().contains(lowercaseQuery)
            }
        }

        return filtered
    }

    fun speakNia(text: String) {
        niaNarrationManager.speak(text)
    }

    fun stopNia() {
        niaNarrationManager.stopImmediately()
    }

    fun deleteReport(reportId: Int) {
        // The state is not changed here. The list changes only when getAllReports emits again.
        viewModelScope.launch {
            repository.deleteReport(reportId)
        }
    }

    fun generateAndOpenPdf(report: UniversalReportEntity) {
        viewModelScope.launch {
            // This toast appears before the suspending save call, and the boolean result of that
            // call picks the branch.
            android.widget.Toast.makeText(context, "Generating PDF…", android.widget.Toast.LENGTH_SHORT).show()
            val saved = pdfGenerationService.generateAndSavePdf(report)
            if (saved) {
                android.widget.Toast.makeText(context, "PDF saved to Downloads!", android.widget.Toast.LENGTH_LONG).show()
                // Try to open the file
                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
                    val downloadsDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS)
                    // Spaces in the patient name become underscores. For example, "Ana Ruiz" with
                    // type EMG gives JalneTix_Ana_Ruiz_EMG.
                    val fileName = "JalneTix_${report.patientName.replace(" ", "_")}_${report.reportType.name}"
                    setDataAndType(android.net.Uri.parse("content://com.android.providers.downloads.documents/document/raw:${downloadsDir}/${fileName}"), "application/pdf")
                    // The read grant lets the chosen viewer read the URI. A new task is required
                    // because the activity is started from the application context.
                    flags = android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION or android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // If no app handles the intent, startActivity throws, and a toast points the user
                // to the file in Downloads instead.
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    android.widget.Toast.makeText(context, "PDF saved to Downloads — open with a PDF reader.", android.widget.Toast.LENGTH_LONG).show()
                }
            } else {
                android.widget.Toast.makeText(context, "PDF generation failed. Check storage permissions.", android.widget.Toast.LENGTH_LONG).show()
            }
        }
    }

    fun shareReport(report: UniversalReportEntity) {
        viewModelScope.launch {
            android.widget.Toast.makeText(context, "Preparing report for sharing…", android.widget.Toast.LENGTH_SHORT).show()
            
            // First, ensure the PDF is generated
            val saved = pdfGenerationService.generateAndSavePdf(report)
            // Sharing goes ahead only after a successful save, and it sends a text summary rather
            // than the file.
            if (saved) {
                val shareText = buildString {
                    appendLine("JalneTix Report: ${report.title}")
                    appendLine("Patient: ${report.patientName}")
                    appendLine("Muscle: ${report.bodySide} ${report.selectedMuscle}")
                    appendLine("Duration: ${report.sessionDurationSeconds}s")
                    appendLine("")
                    appendLine("Main Findings:")
                    appendLine(report.mainFindings)
                    appendLine("")
                    appendLine("Nia Summary:")
                    // niaSummary is nullable, and a null value prints N/A.
                    appendLine(report.niaSummary ?: "N/A")
                    appendLine("")
                    appendLine("---")
                    appendLine("Generated by JalneTix")
                }

                val intent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(android.content.Intent.EXTRA_SUBJECT, "JalneTix Report: ${report.title}")
                    putExtra(android.content.Intent.EXTRA_TEXT, shareText)
                    flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                }
                
                val chooser = android.content.Intent.createChooser(intent, "Share Report")
                // The chooser is a separate intent, so it needs its own new-task flag. The flag on
                // the wrapped intent does not apply to it.
                chooser.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(chooser)
            } else {
                android.widget.Toast.makeText(context, "Failed to prepare report for sharing.", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
}
