/*
 * Lists every kind of alert, grouped by area: device connection, session progress, reports,
 * NeuroTwin, rehabilitation and progress, and app or system notices.
 */
package com.jalnetix.database.alerts

/**
 * Rows store the constant's name, so renaming or removing a constant makes reading older rows
 * throw. Adding or reordering constants leaves stored rows readable.
 */
enum class NeuroAlertType {
    // Device / Connection
    DEVICE_CONNECTED,
    DEVICE_DISCONNECTED,
    SIGNAL_INTERRUPTED,
    CONNECTION_RESTORED,
    CONNECTION_UNSTABLE,

    // Session
    SESSION_STARTED,
    SESSION_COMPLETE,
    SESSION_INTERRUPTED,
    SESSION_HALFWAY,
    SESSION_NEARLY_COMPLETE,

    // Reports
    REPORT_PROCESSING,
    REPORT_READY,
    PDF_READY,
    REPORT_FAILED,

    // NeuroTwin
    NIA_READY,
    NEUROTWIN_FIRST_SIDE_COMPLETE,
    NEUROTWIN_SECOND_SIDE_REMINDER,
    NEUROTWIN_COMPARISON_READY,
    NEUROTWIN_LOW_COMPARABILITY,

    // Rehabilitation / Progress
    REHABILITATION_REMINDER,
    PROGRESS_SUMMARY,
    WEEKLY_SUMMARY,

    // App / System
    ORDER_UPDATE,
    APP_UPDATE,
    LEGAL_UPDATE,
    PRODUCT_SUPPORT,
    PROMOTIONAL
}
