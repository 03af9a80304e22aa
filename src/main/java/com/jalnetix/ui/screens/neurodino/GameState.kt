package com.jalnetix.ui.screens.neurodino

/**
 * Counters start at zero and are mutated in place while a game runs; highestJump starts at NONE.
 */
data class GameState(
    var score: Int = 0,                  // Current score
    var distance: Float = 0f,            // Distance traveled
    var obstaclesCleared: Int = 0,       // Number of obstacles jumped over
    var validJumps: Int = 0,             // Number of valid jumps performed
    var precisionScore: Int = 0,         // Score for jump timing/precision
    var highestJump: JumpLevel = JumpLevel.NONE // Highest jump achieved
)
