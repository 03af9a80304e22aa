/*
 * Builds the electrode guide as one lazy list: a title taken from Screen.ElectrodeGuide, then
 * three sections whose content lambdas come from ElectrodeGuideScreenComposables. The items appear
 * in the order they are added.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.Screen
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.PrimaryTeal

/**
 * Lists the pieces of ElectrodeGuideScreenComposables: the heading, the "why" card and the upper
 * electrodes diagram.
 */
@Composable
fun ElectrodeGuideScreen() {
    // The Scaffold's inner padding is applied before the 24 dp side margin, so the list keeps
    // clear of any system bars the Scaffold reports.
    Scaffold(containerColor = BackgroundLight) { innerPadding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(innerPadding).padding(horizontal = 24.dp)) {
            item {
                Text(
                    text = Screen.ElectrodeGuide.title,
                    modifier = Modifier.padding(top = 32.dp, bottom = 16.dp),
                    color = PrimaryTeal,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.ExtraBold
                )
            }
            // headerRow is used as the content of a Column, so it has to be a ColumnScope
            // composable lambda. The next two are passed straight in as item content lambdas.
            item { Column(content = ElectrodeGuideScreenComposables.headerRow) }
            item(content = ElectrodeGuideScreenComposables.whyTrigeminalItem)
            item(content = ElectrodeGuideScreenComposables.diagram)
        }
    }
}
