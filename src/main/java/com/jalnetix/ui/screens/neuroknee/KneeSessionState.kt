/*
 * Enumerates eight knee session states, from setup through completion or error.
 */
package com.jalnetix.ui.screens.neuroknee

enum class KneeSessionState { SETUP, CHECKLIST, SIGNAL_CHECK, READY, RECORDING, PAUSED, COMPLETE, ERROR }
