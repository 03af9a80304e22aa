/*
 * Acts as the content block of a lazy list: each call adds five items to the given LazyListScope
 * in a fixed order, and only the fourth depends on the held DashboardViewModel.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Builds the items of the settings screen's LazyColumn.
internal class SettingsLazyColumnContent(private val dashboardViewModel: DashboardViewModel) :
    Function1<LazyListScope, Unit> {
    /**
     * Null keys and content types leave each item identified by its position, so reordering these
     * calls changes item identity.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item(null, null, `ComposableSingletons$SettingsScreenKt`.`lambda-2`)
        scope.item(null, null, `ComposableSingletons$SettingsScreenKt`.`lambda-4`)
        scope.item(null, null, `ComposableSingletons$SettingsScreenKt`.`lambda-6`)
        // The only item built on each call, wrapping SettingsDashboardContent around the view
        // model in a composable lambda.
        scope.item(null, null, composableLambdaInstance(-109814520, true, SettingsDashboardContent(dashboardViewModel)) as @Composable LazyItemScope.() -> Unit)
        scope.item(null, null, `ComposableSingletons$SettingsScreenKt`.`lambda-7`)
    }
}
