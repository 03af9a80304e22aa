/*
 * Holds the position, size, type and passed flag of one obstacle.
 */
package com.jalnetix.ui.screens.neurodino

data class Obstacle(
    var x: Float,
    var y: Float,
    val width: Float,
    val height: Float,
    val type: ObstacleType,
    var passed: Boolean = false
)
