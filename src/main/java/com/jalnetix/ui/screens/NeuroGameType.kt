/*
 * Enumerates nine game types as plain constants, with no attached behaviour.
 */
package com.jalnetix.ui.screens

enum class NeuroGameType {
    NEURODUMBBELL,
    NEURODINO,
    NEUROFLIGHT,
    DISCOVERY,
    NEUROBRIDGE,
    PRECISION_ORBIT,
    VIRTUAL_MUSCLE,
    MUSCLE_RHYTHM,
    ACTIVATION_BEACON
}
