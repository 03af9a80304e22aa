/*
 * Shows a web page full screen in an Android WebView embedded in Compose, with JavaScript and DOM
 * storage enabled and the page scaled to fit the screen width.
 */
package com.jalnetix.ui.screens

import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun StoreScreen() {
    // The factory runs only when the view is first created, so these settings and the page load
    // happen once, not on every recomposition.
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.loadWithOverviewMode = true
                settings.useWideViewPort = true
                settings.cacheMode = WebSettings.LOAD_DEFAULT
                // The HTTPS page may not load HTTP subresources.
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                
                // A plain WebViewClient keeps followed links inside this WebView instead of
                // handing them to an external browser.
                webViewClient = WebViewClient()
                webChromeClient = WebChromeClient()

                setBackgroundColor(android.graphics.Color.WHITE)
                loadUrl("https://www.store.example")
            }
        }
    )
}
