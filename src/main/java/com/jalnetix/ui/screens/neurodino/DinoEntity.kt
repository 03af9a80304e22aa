package com.jalnetix.ui.screens.neurodino

/**
 * Mutable position and velocity are changed in place each frame; width and height default to 60 by
 * 90.
 */
data class DinoEntity(
    var y: Float = 0f,              // Y position
    var velocityY: Float = 0f,      // Vertical velocity
    var isAirborne: Boolean = false, // Is dinosaur in the air
    var width: Float = 60f,          // Dinosaur width
    var height: Float = 90f          // Dinosaur height
)
