package com.jalnetix.services

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Formats notification content for lock screen display based on the
 * user's privacy setting.
 */
@Singleton
class LockScreenPrivacyFormatter @Inject constructor() {

    /** The user's current lock screen privacy preference. */
    var privacyLevel: LockScreenPrivacy = LockScreenPrivacy.HIDE_SENSITIVE

    /**
     * Returns [fullTitle] formatted for lock screen display.
     * The title is returned as-is.
     */
    fun formatTitle(fullTitle: String): String = fullTitle

    /**
     * Returns [fullMessage] formatted for lock screen display based on
     * the current [privacyLevel].
     *
     * Pass [patientName] when available so HIDE_PATIENT_NAME mode can strip it.
     */
    fun formatMessage(fullMessage: String, patientName: String? = null): String =
        when (privacyLevel) {
            // Shown unchanged on the lock screen.
            LockScreenPrivacy.SHOW_ALL -> fullMessage
            LockScreenPrivacy.HIDE_PATIENT_NAME -> {
                // A null or empty name is skipped because it would give replace nothing to search
                // for.
                if (!patientName.isNullOrEmpty()) {
                    // Replaces every exact, case-sensitive match; a name spelled differently in
                    // the message stays visible.
                    fullMessage.replace(patientName, "the patient")
                } else {
                    fullMessage
                }
            }
            // Drops the message entirely, so neither the name nor the content can reach the lock
            // screen.
            LockScreenPrivacy.HIDE_SENSITIVE ->
                "Open the app to view this update."
        }
}
