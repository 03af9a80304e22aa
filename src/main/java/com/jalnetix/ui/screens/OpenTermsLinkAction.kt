/*
 * Callable that opens the terms web page through a view intent, usable wherever a no-argument
 * callback is expected.
 */
package com.jalnetix.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

class OpenTermsLinkAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://terms.example/"))
        context.startActivity(intent)
    }
}
