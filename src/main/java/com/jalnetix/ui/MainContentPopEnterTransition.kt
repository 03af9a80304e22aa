/*
 * Builds the animation for a destination that reappears when the back stack pops. It plays a 300
 * ms linear fade-in at the same time as a 300 ms scale-up from 98 percent of full size.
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

internal object MainContentPopEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    /**
     * This is identical to MainContentEnterTransition and also ignores the scope, so forward and
     * back navigation bring content in the same way. The scale grows only from 0.98 to 1.0.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
            fadeIn(animationSpec = tween(300, easing = LinearEasing)) +
                scaleIn(
                    initialScale = 0.98f,
                    animationSpec = tween(300, easing = EaseOutQuart),
                )
}
