/*
 * Report processing phases: idle, running, finished, or failed for a missing session.
 */
package com.jalnetix.ui.screens

enum class NiaProcessingState {
    IDLE,
    PROCESSING,
    COMPLETED,
    ERROR
}
