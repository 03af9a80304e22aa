/*
 * Lists the two dumbbell exercise modes, a pulse curl and a controlled curl.
 */
package com.jalnetix.ui.screens

enum class DumbbellGameMode {
    PULSE_CURL,
    CONTROLLED_CURL
}
