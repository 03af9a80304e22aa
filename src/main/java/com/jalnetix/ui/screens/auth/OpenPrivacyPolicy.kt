/*
 * Click callback that opens a fixed privacy policy address through Compose's UriHandler.
 */
package com.jalnetix.ui.screens.auth

import androidx.compose.ui.platform.UriHandler

internal class OpenPrivacyPolicy constructor(
    private val uriHandler: UriHandler
) : Function0<Unit> {
    override fun invoke() {
        uriHandler.openUri(uri = "https://docs.example/privacy-policy")
    }
}
