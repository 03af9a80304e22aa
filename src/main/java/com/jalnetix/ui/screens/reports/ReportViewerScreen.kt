/*
 * Shows one report picked by id from the view model's report list: a top bar with narration, PDF,
 * share and delete actions, then a header, a detail card and text sections. Each action's click
 * handler is built by a helper that is given the view model and the report. Delete first raises a
 * confirmation dialog, whose visibility is a local flag. The flag is set by the top-bar button and
 * cleared by either dialog button. While the list holds no matching report, only a loading or
 * not-found message is shown.
 */
package com.jalnetix.ui.screens.reports

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.Stop
import androidx.compose.material.icons.rounded.VolumeUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.ErrorRed
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.SecondaryBlue
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One report in full, with Nia narration, PDF, share and delete. */
@Composable
fun ReportViewerScreen(
    reportId: Int,
    onBack: () -> Unit,
    viewModel: NeuroReportsViewModel = hiltViewModel()
) {
    // The whole report list is collected, so the screen recomposes and looks the report up again
    // whenever the list emits.
    val uiState by viewModel.uiState.collectAsState()
    // Kept as the State holder rather than delegated, so the toggle helper receives the holder
    // itself and not a copied boolean.
    val niaPlaying = viewModel.isNiaPlaying.collectAsState()
    // remember, not rememberSaveable, so an open dialog closes on a configuration change.
    val showDeleteConfirm = remember { mutableStateOf(false) }
    // Keyed on Unit, so the effect starts once on entry; the result from ReportViewerDisposer is
    // disposed when the screen leaves composition.
    DisposableEffect(Unit) { ReportViewerDisposer(viewModel) }
    // Null until the list holds this id; if two entries share an id, the first one is shown.
    val report = uiState.reports.firstOrNull { it.reportId == reportId }

    Column(Modifier.fillMaxSize().background(BackgroundLight)) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.Rounded.ArrowBack, "Back", tint = TextPrimary) }
            Text("Report Viewer", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            // The actions exist only with a report, so every helper below is given a non-null
            // report.
            if (report != null) {
                IconButton(onClick = ReportViewerNiaToggle(viewModel, report, niaPlaying)) {
                    // The icon and its description switch together on the same flag, so the button
                    // reads Stop while narration plays.
                    Icon(if (niaPlaying.value) Icons.Rounded.Stop else Icons.Rounded.VolumeUp,
                        if (niaPlaying.value) "Stop Nia" else "Play Nia", tint = PrimaryTeal)
                }
                IconButton(onClick = ReportViewerGeneratePdf(viewModel, report)) {
                    Icon(Icons.Rounded.PictureAsPdf, "Generate PDF", tint = SecondaryBlue)
                }
                IconButton(onClick = ReportViewerShare(viewModel, report)) {
                    Icon(Icons.Rounded.Share, "Share report", tint = SecondaryBlue)
                }
                IconButton(onClick = ReportTopBarShowConfirm(showDeleteConfirm)) {
                    Icon(Icons.Rounded.Delete, "Delete report", tint = ErrorRed)
                }
            }
        }
        // return@Column ends only the outer Column's content, so the body below is skipped while
        // the delete dialog check after the Column still runs.
        if (report == null) {
            Text(if (uiState.isLoading) "Loading…" else "Report not found", color = TextSecondary, modifier = Modifier.padding(24.dp))
            return@Column
        }
        // Scrolling comes before padding in the chain, so the 16 dp inset moves with the content.
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp)) {
            Text(report.title, color = TextPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            // Day, short month name, year and 24-hour time, using the device locale and default
            // time zone; the formatter is created again on each recomposition.
            Text(SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault()).format(Date(report.sessionDateMillis)),
                color = TextSecondary, fontSize = 13.sp)
            Spacer(Modifier.height(12.dp))
            Column(Modifier.fillMaxWidth().background(CardBackground, RoundedCornerShape(16.dp)).padding(16.dp)) {
                Field("Patient", report.patientName)
                // Side comes first, so a side of Left and a muscle of Biceps reads "Left Biceps".
                Field("Muscle", "${report.bodySide} ${report.selectedMuscle}")
                Field("Protocol", report.sessionProtocol)
                // Raw seconds with no minute conversion: 90 shows as "90s".
                Field("Duration", "${report.sessionDurationSeconds}s")
                Field("Signal", report.signalReliability)
                Field("Device", "${report.hardwareVersion} · ${report.connectionType}")
            }
            // Main findings always get a section; the two optional ones are skipped only when
            // null, so an empty string still shows its heading.
            Section("Main Findings", report.mainFindings)
            report.niaSummary?.let { Section("Nia Summary", it) }
            report.clinicianNotes?.let { Section("Clinician Notes", it) }
        }
    }

    if (showDeleteConfirm.value) {
        // A tap outside the dialog and Cancel both go through ReportTopBarDismissConfirm. Delete
        // wraps the delete-and-back handler, built from reportId and onBack, together with the
        // flag.
        AlertDialog(
            onDismissRequest = ReportTopBarDismissConfirm(showDeleteConfirm),
            title = { Text("Delete report?") },
            text = { Text("This report will be removed from the Report Center.") },
            confirmButton = {
                TextButton(onClick = ReportTopBarConfirmDelete(ReportViewerDeleteAndBack(viewModel, reportId, onBack), showDeleteConfirm)) {
                    Text("Delete", color = ErrorRed)
                }
            },
            dismissButton = {
                TextButton(onClick = ReportTopBarDismissConfirm(showDeleteConfirm)) { Text("Cancel") }
            }
        )
    }
}

/**
 * One label/value line: the label takes 35% of the width and the value 65%, so a long value wraps
 * inside its own column.
 */
@Composable
private fun Field(label: String, value: String) {
    Row(Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(label, color = TextSecondary, fontSize = 13.sp, modifier = Modifier.weight(0.35f))
        Text(value, color = TextPrimary, fontSize = 13.sp, modifier = Modifier.weight(0.65f))
    }
}

/**
 * Emits its children directly into the caller's layout with no container of its own, so it stacks
 * only when called inside a Column, as it is above.
 */
@Composable
private fun Section(title: String, body: String) {
    Spacer(Modifier.height(16.dp))
    Text(title, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(4.dp))
    Text(body, color = TextPrimary, fontSize = 14.sp)
}
