/*
 * Lists the three kinds of obstacle that an Obstacle can carry.
 */
package com.jalnetix.ui.screens.neurodino

enum class ObstacleType {
    LOW_ENERGY_BARRIER,
    GLOWING_STONE,
    TRAINING_GATE
}
