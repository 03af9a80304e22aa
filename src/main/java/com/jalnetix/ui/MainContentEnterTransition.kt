/*
 * Builds the enter animation for a navigation destination. It plays a 300 ms linear fade-in at the
 * same time as a 300 ms scale-up from 98 percent of full size.
 */
package com.jalnetix.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.scaleIn
import androidx.compose.animation.core.EaseOutQuart
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

internal object MainContentEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * The scope argument is never read, so every destination gets the same animation. The scale
     * grows by only 2 percent, from 0.98 to 1.0, and the quartic ease-out makes it settle gently.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
            fadeIn(animationSpec = tween(300, easing = LinearEasing)) +
                scaleIn(
                    initialScale = 0.98f,
                    animationSpec = tween(300, easing = EaseOutQuart),
                )
}
