/*
 * Opens the URL from the required "link" extra in a WebView with JavaScript, zoom and
 * wide-viewport layout turned on. The WebViewClient loads each navigated URL in the same view and
 * returns true, so links stay in the app instead of going to an external browser.
 */
package com.torlavo.marinatv.activity

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.torlavo.marinatv.R

class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        findViewById<WebView>(R.id.videoWebView).apply {
            settings.loadsImagesAutomatically = true
            settings.javaScriptEnabled = true
            settings.builtInZoomControls = true
            settings.setSupportZoom(true)
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.allowContentAccess = true
            val url = intent.getStringExtra("link")!!
            loadUrl(url)
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    // Returning true tells WebView that the app has handled the navigation itself.
                    view!!.loadUrl(url!!)
                    return true
                }
            }
        }

    }
}
