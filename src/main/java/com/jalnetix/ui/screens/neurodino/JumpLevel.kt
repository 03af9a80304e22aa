/*
 * Ranks jump height as SHORT, MEDIUM or HIGH, with NONE meaning no jump.
 */
package com.jalnetix.ui.screens.neurodino

enum class JumpLevel {
    SHORT,
    MEDIUM,
    HIGH,
    NONE      // No jump
}
