/*
 * Acts as a plain `() -> Unit` click callback that opens the EULA page in an app handling
 * `ACTION_VIEW`.
 */
package com.jalnetix.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class EulaViewFullLinkAction(
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://eula-docs.example/")))
    }
}
