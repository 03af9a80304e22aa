/*
 * Builds the terms screen as a padded column on the light background. The column holds the terms
 * title, a spacer and a full-width teal button. The button's click handler is OpenTermsLinkAction,
 * built from the current context, and its label comes from TermsLinkRowContent.
 */
package com.jalnetix.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jalnetix.ui.Screen
import com.jalnetix.ui.theme.BackgroundLight
import com.jalnetix.ui.theme.PrimaryTeal

@Composable
fun TermsScreen() {
    // The context must be read here during composition, since composition locals cannot be read
    // from inside a click handler; the action keeps it for later clicks.
    val context = LocalContext.current
    Scaffold(
        containerColor = BackgroundLight,
        content = { innerPadding ->
            Column(modifier = Modifier.padding(innerPadding).padding(horizontal = 24.dp, vertical = 32.dp)) {
                Text(
                    text = Screen.Terms.title,
                    color = PrimaryTeal,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                // Puts 32 dp between the title and the button.
                Spacer(modifier = Modifier.height(32.dp))
                // The full terms are on the web; the button hands the address to the browser.
                Button(
                    onClick = OpenTermsLinkAction(context),
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryTeal, contentColor = Color.White),
                    shape = RoundedCornerShape(12.dp),
                    content = { TermsLinkRowContent() }
                )
            }
        }
    )
}
