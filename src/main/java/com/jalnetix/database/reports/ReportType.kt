/*
 * Lists the report modules a report's reportType may name; the migrator assigns three of them.
 */
package com.jalnetix.database.reports

/**
 * Defines supported report modules.
 */
enum class ReportType {
    STANDARD_EMG,
    NEUROTRAIN,
    NEUROTWIN,
    REWRITING_AI,
    NEUROKNEE,
    NEUROMOTION,
    REWRITING,
    PROGRESS,
    MYOMELODY,
    GUIDED_PROTOCOL,
    NEUROTWIN_COMPARISON,
    CUSTOM,
    FUTURE_MODULE
}
