/*
 * Builds the exit animation for a navigation destination. It plays a 200 ms linear fade-out at the
 * same time as a 200 ms shrink to 98 percent of full size.
 */
package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.EaseInQuart
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object MainContentExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    /**
     * The scope is never read, so the result does not depend on the routes. This 200 ms exit is
     * shorter than the 300 ms enter, and the quartic ease-in starts the shrink slowly, then speeds
     * up.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
            fadeOut(animationSpec = tween(200, easing = LinearEasing)) +
                scaleOut(
                    targetScale = 0.98f,
                    animationSpec = tween(200, easing = EaseInQuart),
                )
}
