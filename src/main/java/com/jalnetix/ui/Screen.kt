/*
 * Defines the app's fixed set of navigation destinations as singleton objects of one sealed class,
 * each pairing a route string with a display title and a Material rounded icon. The route
 * identifies a destination, while title and icon serve only as labels and repeat across objects.
 * Because the class is sealed, a `when` over Screen can be exhaustive. Only ReportViewer takes an
 * argument: its route is a pattern with a placeholder, and createRoute builds the concrete path.
 */
package com.jalnetix.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Analytics
import androidx.compose.material.icons.rounded.Assignment
import androidx.compose.material.icons.rounded.Bluetooth
import androidx.compose.material.icons.rounded.CompareArrows
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.DirectionsRun
import androidx.compose.material.icons.rounded.FitnessCenter
import androidx.compose.material.icons.rounded.Gavel
import androidx.compose.material.icons.rounded.Help
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.MedicalServices
import androidx.compose.material.icons.rounded.Memory
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.PanTool
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.PersonAdd
import androidx.compose.material.icons.rounded.PrivacyTip
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.ShoppingCart
import androidx.compose.material.icons.rounded.ShowChart
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Every subclass is an object built from constants, so route, title and icon never change at
 * runtime; all routes are distinct.
 */
sealed class Screen(val route: String, val title: String, val icon: ImageVector) {
    // Onboarding
    object Eula : Screen("eula", "EULA", Icons.Rounded.Assignment)
    object Terms : Screen("terms", "Terms & Conditions", Icons.Rounded.Gavel)
    object Privacy : Screen("privacy", "Privacy", Icons.Rounded.PrivacyTip)
    object Auth : Screen("auth", "Authentication", Icons.Rounded.Lock)
    object ProfileSetup : Screen("profile_setup", "Profile Setup", Icons.Rounded.PersonAdd)
    object HardwareOnboarding : Screen("hardware_onboarding", "Device Required", Icons.Rounded.Info)
    
    // Main App
    object Home : Screen("home", "Home", Icons.Rounded.Home)
    object Progress : Screen("progress", "Progress", Icons.Rounded.ShowChart)
    object PatientProfiles : Screen("patient_profiles", "Patients", Icons.Rounded.Person)
    
    // Hardware & Info
    object ConnectDevice : Screen("connect_device", "Connect Device", Icons.Rounded.Bluetooth)
    object DeviceInfo : Screen("device_info", "Device Info", Icons.Rounded.Memory)
    /**
     * Shares the title "Device Info" with DeviceInfo and the shopping cart icon with Store, so
     * only the route tells these screens apart.
     */
    object PurchaseInfo : Screen("purchase_info", "Device Info", Icons.Rounded.ShoppingCart)
    object ElectrodeGuide : Screen("electrode_guide", "Electrode Guide", Icons.Rounded.Help)
    
    // Therapist
    object TherapistMode : Screen("therapist_mode", "Therapist Mode", Icons.Rounded.MedicalServices)
    object Settings : Screen("settings", "Settings", Icons.Rounded.Settings)
    object About : Screen("about", "About", Icons.Rounded.Info)

    // AI Modules
    object NeuroAlerts : Screen("neuro_alerts", "NeuroAlerts", Icons.Rounded.Notifications)
    object NeuroMotion : Screen("neuro_motion", "Control", Icons.Rounded.PanTool)
    object NeuroTrain : Screen("neuro_train", "Train", Icons.Rounded.FitnessCenter)
    object NeuroReports : Screen("neuro_reports", "Reports", Icons.Rounded.Analytics)
    object NeuroKnee : Screen("neuro_knee", "KneeAI", Icons.Rounded.DirectionsRun)
    object NeuroTwin : Screen("neuro_twin", "Twin", Icons.Rounded.CompareArrows)

    // Report
    object ReportViewer : Screen("report_viewer/{reportId}", "Report Viewer", Icons.Rounded.Description) {
        // For reportId 42 this gives "report_viewer/42", which the pattern above matches with
        // reportId read as "42"; an Int never contains a slash, so the argument stays one path
        // segment.
        fun createRoute(reportId: Int) = "report_viewer/$reportId"
    }

    // Store
    object Store : Screen("store", "Store", Icons.Rounded.ShoppingCart)

}
