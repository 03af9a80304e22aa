/*
 * Chooses the slide direction for each tour step change by comparing the new step with the old
 * one.
 */
package com.jalnetix.ui.components

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

// Slides in from the side matching the direction of the step change
internal object TourStepTransition : (AnimatedContentTransitionScope<Int>) -> ContentTransform {
    /**
     * Only a strictly larger target counts as forward; an equal or smaller step takes the backward
     * branch.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<Int>): ContentTransform =
        if (scope.targetState > scope.initialState) {
            // Forward with width 300: new content enters from x=300 while old content leaves
            // toward x=-300, both fading.
            slideInHorizontally(initialOffsetX = ForwardSlideIn) + fadeIn() togetherWith
                slideOutHorizontally(targetOffsetX = ForwardSlideOut) + fadeOut()
        } else {
            slideInHorizontally(initialOffsetX = BackwardSlideIn) + fadeIn() togetherWith
                slideOutHorizontally(targetOffsetX = BackwardSlideOut) + fadeOut()
        }
}
