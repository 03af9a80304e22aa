/*
 * Three priority levels for an alert, stored by name, not ordinal.
 */
package com.jalnetix.database.alerts

enum class NeuroAlertPriority {
    INFORMATIONAL,
    ATTENTION,
    ACTIVE
}
