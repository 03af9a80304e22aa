package com.jalnetix.ui.screens.reports

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.database.reports.ReportType
import com.jalnetix.database.reports.UniversalReportEntity
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.BorderLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Text colour of a filter chip that is not selected.
 */
internal val UnselectedFilterText = TextSecondary

/** The first finding of a report's findings text: its first non-blank line, without a bullet. */
fun extractKeyFinding(mainFindings: String): String =
    mainFindings.lines().map { it.trim().trimStart('-', '•', '*', ' ') }.firstOrNull { it.isNotBlank() } ?: mainFindings

/**
 * Pill-shaped filter chip. The first padding sits outside the fill and border, leaving an 8dp gap
 * after each chip in the row. The last padding is inside, so taps on it still hit the clickable
 * area. Selected chips are filled blue with bold light text. Others are card-coloured with a light
 * border.
 */
@Composable
fun FilterChipCustom(label: String, selected: Boolean, onClick: () -> Unit) {
    Text(
        label,
        color = if (selected) CardBackground else UnselectedFilterText,
        fontSize = 13.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        modifier = Modifier
            .padding(end = 8.dp)
            .background(if (selected) SecondaryBlue else CardBackground, RoundedCornerShape(50))
            .border(1.dp, if (selected) SecondaryBlue else BorderLight, RoundedCornerShape(50))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp)
    )
}

/** The Report Center: every saved report, searchable and filtered by type. */
@Composable
fun NeuroReportsScreen(
    onReportClick: (Int) -> Unit,
    viewModel: NeuroReportsViewModel = hiltViewModel()
) {
    // The selected report ids and the selection-mode flag are held with remember only. They are
    // lost when the screen leaves composition.
    val uiState = viewModel.uiState.collectAsState()
    val selectedReports = remember { mutableStateListOf<Int>() }
    val isSelectionMode = remember { mutableStateOf(false) }
    Box(Modifier.fillMaxSize().background(BackgroundLight)) {
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            content = NeuroReportsLazyListContent(uiState, viewModel, selectedReports, isSelectionMode, onReportClick)
        )
        // The selection bar is drawn after the list inside the Box, so it lies over the top of the
        // list instead of pushing it down.
        if (isSelectionMode.value) {
            Row(
                Modifier.fillMaxWidth().background(SecondaryBlue).padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text("${selectedReports.size} selected", color = CardBackground, fontWeight = FontWeight.Bold)
                // Done clears the selected ids and leaves selection mode in one step, so the count
                // never outlives the mode.
                TextButton(onClick = { selectedReports.clear(); isSelectionMode.value = false }) {
                    Text("Done", color = CardBackground)
                }
            }
        }
    }
}

@Composable
internal fun NeuroReportsLazyHeader(state: State<NeuroReportsUiState>) {
    Column(Modifier.padding(bottom = 12.dp)) {
        Text("Report Center", color = TextPrimary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        Text("All your saved session reports in one place", color = TextSecondary, fontSize = 14.sp)
    }
}

@Composable
internal fun LazyItemScope.NeuroReportsLazyControls(vm: NeuroReportsViewModel, state: State<NeuroReportsUiState>) {
    Column {
        OutlinedTextField(
            value = state.value.searchQuery,
            onValueChange = vm::onSearchQueryChanged,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("Search patient, muscle, findings…") },
            leadingIcon = { Icon(Icons.Rounded.Search, null) },
            trailingIcon = {
                if (state.value.searchQuery.isNotEmpty()) {
                    // The clear button appears only while the query has text.
                    IconButton(onClick = ClearSearchQueryAction(vm::onSearchQueryChanged)) {
                        Icon(Icons.Rounded.Clear, "Clear search")
                    }
                }
            },
            singleLine = true,
            shape = RoundedCornerShape(16.dp)
        )
        Spacer(Modifier.height(12.dp))
        // One chip per ReportType entry follows the All chip, so a new enum constant gets a chip
        // with no change here.
        val types = ReportType.entries
        LazyRow {
            item { AllFilterChipItem(state.value.selectedSourceFilter, vm::onSourceFilterChanged)(this) }
            // Index-based items: each chip is looked up by position in types.
            items(types.size, itemContent = FilterChipItem(types, state.value.selectedSourceFilter, vm::onSourceFilterChanged))
        }
        with(ReportsFilterHeader(state)) { invoke() }
        Spacer(Modifier.height(8.dp))
    }
}

@Composable
internal fun NeuroReportsShimmerItem() {
    // A grey placeholder block with the same rounding and vertical padding as a report card.
    Box(
        Modifier.fillMaxWidth().padding(vertical = 6.dp).height(110.dp)
            .background(BorderLight.copy(alpha = 0.5f), RoundedCornerShape(20.dp))
    )
}

@Composable
internal fun NeuroReportsEmptyState() {
    Column(Modifier.fillMaxWidth().padding(vertical = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("No reports yet", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Text("Reports from your sessions will appear here.", color = TextSecondary, fontSize = 14.sp)
    }
}

@Composable
internal fun NeuroReportsEmptyFilterContent(vm: NeuroReportsViewModel) {
    Column(Modifier.fillMaxWidth().padding(vertical = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("No matching reports", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // Clear filters resets both the search text and the type filter, since either one alone
        // may still match nothing.
        TextButton(onClick = { ClearSearchQueryAction(vm::onSearchQueryChanged)(); ClearFilterAction(vm::onSourceFilterChanged)() }) {
            Text("Clear filters", color = PrimaryTeal)
        }
    }
}

@Composable
internal fun NeuroReportsSummaryContent(state: State<NeuroReportsUiState>) {
    // Figures come from filteredReports, so they follow the current search and type filter, not
    // the whole store.
    val reports = state.value.filteredReports
    Row(
        Modifier.fillMaxWidth().padding(vertical = 8.dp)
            .background(CardBackground, RoundedCornerShape(20.dp)).padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        SummaryFigure("${reports.size}", "Reports")
        // Patients are counted by distinct name. Two patients with the same name count once.
        SummaryFigure("${reports.map { it.patientName }.distinct().size}", "Patients")
        // The total of every report's session seconds, divided by 60.
        SummaryFigure("${reports.sumOf { it.sessionDurationSeconds } / 60}", "Minutes")
    }
}

@Composable
private fun SummaryFigure(value: String, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = SecondaryBlue, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(label, color = TextSecondary, fontSize = 12.sp)
    }
}

/**
 * Report card. Long press goes through combinedClickable, which needs the experimental opt-in. A
 * selected card gets a 2dp teal border instead of the 1dp light one. The check icon shows only in
 * selection mode.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun PremiumReportCard(
    report: UniversalReportEntity,
    selectionMode: Boolean,
    isSelected: Boolean,
    onLongClick: () -> Unit,
    onClick: () -> Unit,
    onSpeak: () -> Unit,
    onPdf: () -> Unit,
    onShare: () -> Unit
) {
    Column(
        Modifier.fillMaxWidth().padding(vertical = 6.dp)
            .background(CardBackground, RoundedCornerShape(20.dp))
            .border(if (isSelected) 2.dp else 1.dp, if (isSelected) PrimaryTeal else BorderLight, RoundedCornerShape(20.dp))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (selectionMode) {
                Icon(Icons.Rounded.CheckCircle, if (isSelected) "Selected" else "Not selected",
                    tint = if (isSelected) PrimaryTeal else BorderLight)
                Spacer(Modifier.padding(4.dp))
            }
            Column(Modifier.weight(1f)) {
                Text(report.title, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("${report.patientName} · ${report.bodySide} ${report.selectedMuscle}", color = TextSecondary, fontSize = 13.sp)
                // The card shows when the report was created. The viewer shows the session date
                // instead, so the two can differ. The format follows the device locale.
                Text(SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(Date(report.creationTimestamp)),
                    color = TextSecondary, fontSize = 12.sp)
            }
        }
        // Only the first finding is shown, cut to two lines with an ellipsis.
        Text(extractKeyFinding(report.mainFindings), color = TextPrimary, fontSize = 13.sp,
            maxLines = 2, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 8.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            IconButton(onClick = onSpeak) { Icon(Icons.Rounded.VolumeUp, "Speak summary", tint = PrimaryTeal) }
            IconButton(onClick = onPdf) { Icon(Icons.Rounded.PictureAsPdf, "Generate PDF", tint = SecondaryBlue) }
            IconButton(onClick = onShare) { Icon(Icons.Rounded.Share, "Share report", tint = SecondaryBlue) }
        }
    }
}
