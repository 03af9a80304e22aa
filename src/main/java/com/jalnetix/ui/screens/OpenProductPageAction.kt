/*
 * Opens a fixed product web page by sending an ACTION_VIEW intent for its URL through the supplied
 * context, so the system picks the handler.
 */
package com.jalnetix.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

internal class OpenProductPageAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://www.device-vendor.example/product")
        )
        context.startActivity(intent)
    }
}
