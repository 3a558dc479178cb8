package com.draroria.earnmore

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.draroria.earnmore.base.BaseActivity
import com.draroria.earnmore.utils.showToast

class WebViewActivity : BaseActivity() {

    private lateinit var webView: WebView
    private lateinit var nivBack: View
    private lateinit var tvWebTitle: TextView
    private lateinit var tvClose: TextView
    /**
     * Checked in onPageFinished; onCreate sets it to false before the first load, so history is
     * cleared on every finish at the base URL, including the first one.
     */
    private var firstEnter = true
    /**
     * The page the back icon returns to and the URL that onPageFinished compares against.
     */
    private var baseUrl = ""

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun onCreate() {
        webView = findViewById(R.id.webView)
        nivBack = findViewById(R.id.nivBack)
        tvWebTitle = findViewById(R.id.tvWebTitle)
        tvClose = findViewById(R.id.tvClose)

        tvWebTitle.text = intent.getStringExtra(targetTitle)
        // Needs the targetUrl extra to be present; startActivity always supplies it, with an empty
        // string as the default.
        baseUrl = intent.getStringExtra(targetUrl) as String

        firstEnter = false

        nivBack.setOnClickListener {
            LogUtils.dTag("devlog", "url:${webView.url} \n baseUrl:$baseUrl")
            // Compares exact strings, so a redirect or a trailing slash counts as another page and
            // causes a reload instead of the exit check. Example: taps at 0 ms and 1500 ms finish
            // the activity; taps at 0 ms and 2500 ms each show the toast.
            if (webView.url == baseUrl) {
                val time = System.currentTimeMillis()
                if (time - lastClickTime > 2000L) {
                    lastClickTime = time
                    showToast("2秒内再次点击退出")
                } else
                    finish()
            } else
                webView.loadUrl(baseUrl)
        }
        tvClose.setOnClickListener {
            finish()
        }
        val webSettings: WebSettings = webView.getSettings()
        //支持js
        webSettings.setJavaScriptEnabled(true)
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        //是否允许访问文件
        webSettings.setAllowFileAccess(true)
        //支持缩放
        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(true)
        //扩大比例的缩放
        webSettings.setUseWideViewPort(true)
        webSettings.setSupportMultipleWindows(true);

        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8")

        //设置缓存
        webSettings.setAppCacheEnabled(true)
        webSettings.setDomStorageEnabled(true)
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        // With LOAD_NO_CACHE, every load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)

        //设置WebViewClient
        webView.webViewClient = object : WebViewClient() {
            // Read once when the client is created; it is empty when the extra is missing.
            var referer: String =
                this@WebViewActivity.intent.getStringExtra(WebViewActivity.targetReferer) ?: ""

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                LogUtils.dTag("devlog", "url:${url}")
                try {
                    // Links with these schemes go to whichever app handles the URI; if starting
                    // that app throws, returning false lets the WebView handle the URL itself.
                    if (url.startsWith("weixin://") || //微信
                        url.startsWith("alipays://") //支付宝
                    ) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        this@WebViewActivity.startActivity(intent)
                        return true
                    }
                } catch (e: Exception) {
                    //没有微信
                    return false
                }
                // Tenpay pages are reloaded with the intent's referer sent as a Referer header.
                if (url.contains("https://wx.tenpay.com")) {
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = referer
                    view.loadUrl(url, extraHeaders)
                    return true
                }

                // Returning true after loadUrl keeps every other link inside this WebView instead
                // of passing it to a browser.
                view.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Clearing history at the base URL makes canGoBack false there, so the key handler
                // falls through to its two-tap exit.
                if (!firstEnter && (url ?: "") == baseUrl) {
                    view?.clearHistory()
                }
                super.onPageFinished(view, url)
            }
        }
        //加载html链接
        webView.loadUrl(intent.getStringExtra(targetUrl) ?: "")

    }

    private var lastClickTime = 0L

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back walks page history first; only when no history is left does the two-second rule
        // apply, and the first press just shows the toast and returns false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && !webView.canGoBack()) {
            val time = System.currentTimeMillis()
            if (time - lastClickTime > 2000L) {
                lastClickTime = time
                showToast("2秒内再次点击退出")
                return false;
            } else
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    companion object {

        const val targetTitle = "targetTitle"
        const val targetReferer = "targetReferer"
        const val targetUrl = "targetUrl"

        /**
         * Default arguments let callers omit any field; all three extras are always put, so the
         * activity sees empty strings rather than missing extras.
         */
        fun startActivity(
            launchActivity: Activity,
            targetTitle: String = "",
            targetReferer: String = "",
            targetUrl: String = ""
        ) {
            val intent = Intent(launchActivity, WebViewActivity::class.java)
            intent.putExtra(WebViewActivity.targetTitle, targetTitle)
            intent.putExtra(WebViewActivity.targetReferer, targetReferer)
            intent.putExtra(WebViewActivity.targetUrl, targetUrl)
            launchActivity.startActivity(intent)
        }

    }
}
