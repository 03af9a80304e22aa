/*
 * Lists patients from the view model's patients flow and adds or deletes them through addPatient
 * and deletePatient. After each change the list is redrawn from the flow, not from any local copy.
 * A floating button sets showAdd, which composes an add dialog with three text fields. The fields'
 * states are created inside that dialog branch, so each opening starts empty.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.CardBackground
import com.jalnetix.ui.theme.ErrorRed
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * Patient records: the stored patients, a dialog to add one (name, age, diagnosis), and delete.
 */
@Composable
fun PatientProfilesScreen(viewModel: PatientProfilesViewModel = hiltViewModel()) {
    val patients by viewModel.patients.collectAsState()
    // Controls only whether the add dialog is shown. The dialog's field values live in the branch
    // further down.
    val showAdd = remember { mutableStateOf(false) }
    Scaffold(
        containerColor = BackgroundLight,
        floatingActionButton = {
            FloatingActionButton(onClick = { showAdd.value = true }, containerColor = PrimaryTeal) {
                Icon(Icons.Rounded.Add, contentDescription = "Add Patient")
            }
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp)) {
            Text("Patient Profiles", color = TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            // The empty message sits above an empty lazy list. It does not replace the list.
            if (patients.isEmpty()) {
                Text("No patients yet. Tap + to add one.", color = TextSecondary, modifier = Modifier.padding(top = 24.dp))
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 16.dp)) {
                // Items are keyed by id, so each row keeps its own identity as patients are added
                // or removed. The lazy list requires these keys to be unique.
                items(patients, key = { it.id }) { patient ->
                    Card(colors = CardDefaults.cardColors(containerColor = CardBackground), modifier = Modifier.fillMaxWidth()) {
                        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text(patient.name, color = TextPrimary, fontWeight = FontWeight.SemiBold)
                                // This line uses patientId. The delete call below uses id, a
                                // different field.
                                Text("${patient.patientId} · ${patient.age} Y · ${patient.diagnosis}", color = TextSecondary, fontSize = 12.sp)
                            }
                            IconButton(onClick = { viewModel.deletePatient(patient.id) }) {
                                Icon(Icons.Rounded.Delete, contentDescription = "Delete ${patient.name}", tint = ErrorRed)
                            }
                        }
                    }
                }
            }
        }
    }
    // The field states are remembered inside this branch, so they are discarded when showAdd turns
    // false and start empty on the next opening.
    if (showAdd.value) {
        val name = remember { mutableStateOf("") }
        val age = remember { mutableStateOf("") }
        val diagnosis = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { showAdd.value = false },
            title = { Text("Add Patient") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedTextField(name.value, { name.value = it }, label = { Text("Name") }, singleLine = true)
                    // Accepts only digit strings of at most three characters. "12a" and "1234" are
                    // rejected and the old value stays. An empty string passes, so the field can
                    // be cleared.
                    OutlinedTextField(
                        age.value, { value -> if (value.all { it.isDigit() } && value.length <= 3) age.value = value },
                        label = { Text("Age") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    OutlinedTextField(diagnosis.value, { diagnosis.value = it }, label = { Text("Diagnosis") })
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        viewModel.addPatient(name.value.trim(), age.value.toInt(), diagnosis.value.trim())
                        showAdd.value = false
                    },
                    enabled = name.value.isNotBlank() && age.value.isNotEmpty()
                ) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { showAdd.value = false }) { Text("Cancel") } }
        )
    }
}
