package com.jalnetix.services

/**
 * Privacy levels for lock screen content.
 *
 * SHOW_ALL: All notification content is visible on the lock screen.
 * HIDE_PATIENT_NAME: Patient names are replaced with "the patient".
 * HIDE_SENSITIVE: Only "Open the app to view this update" is shown.
 */
enum class LockScreenPrivacy {
    /** Show full notification title and message on lock screen. */
    SHOW_ALL,

    /** Replace patient names with generic references on lock screen. */
    HIDE_PATIENT_NAME,

    /**
     * Private lock-screen mode: only a generic prompt is shown.
     */
    HIDE_SENSITIVE
}
