/*
 * Collects a patient profile in locally remembered state and hands it to onSave in one call, in
 * this order: name, age as an Int, diagnosis, gender, side and muscle. Name and diagnosis are
 * trimmed on save. The three choice fields start on fixed defaults and are changed through
 * ProfileOption dropdowns, whose items reuse the patient screens' option label and select helpers.
 */
package com.jalnetix.ui.screens.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.screens.PatientOptionLabel
import com.jalnetix.ui.screens.PatientOptionSelectAction
import com.jalnetix.ui.theme.PrimaryTeal
import com.jalnetix.ui.theme.TextPrimary
import com.jalnetix.ui.theme.TextSecondary

/**
 * The new user's own patient profile: name, age and diagnosis, with gender, side and muscle chosen
 * from lists. Save is offered once name and age are filled in.
 */
@Composable
fun ProfileSetupScreen(onSave: (String, Int, String, String, String, String) -> Unit) {
    val name = remember { mutableStateOf("") }
    val age = remember { mutableStateOf("") }
    val diagnosis = remember { mutableStateOf("") }
    // These defaults mean gender, side and muscle always hold a value, so only name and age gate
    // the save button.
    val gender = remember { mutableStateOf("Male") }
    val side = remember { mutableStateOf("Right") }
    val muscle = remember { mutableStateOf("Biceps Brachii") }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Set up your profile", color = TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Text("Your details are used in your session reports.", color = TextSecondary)
        OutlinedTextField(name.value, { name.value = it }, Modifier.fillMaxWidth(), label = { Text("Full name") }, singleLine = true)
        // The field only accepts values of at most three digits, including the empty string, so
        // backspacing to blank works. For example, typing "4a" or "1234" is rejected and the field
        // keeps its previous value.
        OutlinedTextField(
            age.value, { value -> if (value.all { it.isDigit() } && value.length <= 3) age.value = value }, Modifier.fillMaxWidth(),
            label = { Text("Age") }, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
        )
        OutlinedTextField(diagnosis.value, { diagnosis.value = it }, Modifier.fillMaxWidth(), label = { Text("Diagnosis") })
        ProfileOption("Gender", gender.value, listOf("Male", "Female", "Other")) { gender.value = it }
        ProfileOption("Side", side.value, listOf("Right", "Left")) { side.value = it }
        ProfileOption("Muscle", muscle.value, listOf("Biceps Brachii", "Triceps", "Forearm", "Quadriceps", "Hamstrings", "Calves")) { muscle.value = it }
        // The button is enabled only with a non-blank name and a non-empty age, and the age filter
        // admits only digits, so toInt receives one to three digits. For example, "007" saves 7
        // and "0" saves 0. The diagnosis may be saved empty.
        Button(
            onClick = { onSave(name.value.trim(), age.value.toInt(), diagnosis.value.trim(), gender.value, side.value, muscle.value) },
            enabled = name.value.isNotBlank() && age.value.isNotEmpty(),
            modifier = Modifier.fillMaxWidth().height(52.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal)
        ) { Text("Save Profile", fontWeight = FontWeight.Bold) }
    }
}

/**
 * A dropdown picker whose button shows "label: value". The value comes from the caller, so the
 * label changes only after onValueChange updates the caller's state. Each menu item is given
 * onValueChange, its option and this picker's expanded state.
 */
@Composable
private fun ProfileOption(label: String, value: String, options: List<String>, onValueChange: (String) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    Box {
        OutlinedButton(onClick = { expanded.value = true }, modifier = Modifier.fillMaxWidth()) {
            Text("$label: $value", color = TextPrimary)
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            options.forEach { option ->
                DropdownMenuItem(text = { PatientOptionLabel(option) }, onClick = PatientOptionSelectAction(onValueChange, option, expanded))
            }
        }
    }
}
