/*
 * Shows a title text over a WebView that fills the rest of the screen.
 */
package com.kq.bjmfdj.ui.setting.web

import android.os.Bundle
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.kq.bjmfdj.base.BaseActivity

/** Shows extra title over a page: extra url, else the bundled web/<type>.html. */
class WebActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        web.loadUrl(intent.getStringExtra("url").orEmpty().ifEmpty { "file:///android_asset/web/${intent.getStringExtra("type")}.html" })
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { text = intent.getStringExtra("title"); textSize = 18f; setPadding(32, 24, 32, 24) })
            addView(web, LinearLayout.LayoutParams(-1, 0, 1f))
        })
    }
}
