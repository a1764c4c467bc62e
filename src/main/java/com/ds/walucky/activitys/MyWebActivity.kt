/*
 * Shows the web page named in the "url" intent extra in a WebView, with a progress bar and a title
 * taken from the caller or the page. The WebViewClient shows the bar when a page starts and hides
 * it when it finishes. The WebChromeClient moves the bar's progress and sets the title. Back first
 * walks the WebView's history, and onDestroy destroys the WebView after the activity's own
 * teardown.
 */
package com.ds.walucky.activitys

import android.graphics.Bitmap
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import com.ds.walucky.R
import com.ds.walucky.base.BaseActivity
import com.ds.walucky.utils.LogUtil
import com.ds.walucky.utils.UserUtil

class MyWebActivity : BaseActivity() {
    /**
     * Title from the "title" extra. It is null when the caller passed none, and then the page's
     * own title is shown.
     */
    var callerTitle:String? = ""
    override fun isShowBack(): Boolean {

        return false
    }

    override fun onACreate() {
        val url = intent.getStringExtra("url")
        callerTitle = intent.getStringExtra("title")
        LogUtil.e("user_id",UserUtil.getLoginBean()?.userInfo?.user_id.toString())
        findViewById<WebView>(R.id.webView).loadUrl(url)

        findViewById<WebView>(R.id.webView).webChromeClient = webChromeClient
        findViewById<WebView>(R.id.webView).webViewClient = object:WebViewClient(){
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

                findViewById<ProgressBar>(R.id.progressbar).visibility = View.VISIBLE

            }

            override fun onPageFinished(view: WebView?, url: String?) {

                findViewById<ProgressBar>(R.id.progressbar).visibility = View.GONE

            }
        }
        resetBack(R.drawable.icn_close)



        findViewById<WebView>(R.id.webView).settings.blockNetworkImage = false
        // mixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val webSettings = findViewById<WebView>(R.id.webView).settings
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        val webSetting = findViewById<WebView>(R.id.webView).settings
        webSetting.javaScriptEnabled = true
        
        webSetting.cacheMode = WebSettings.LOAD_DEFAULT
        // 设置支持缩放
        webSetting.setSupportZoom(false)
        webSetting.builtInZoomControls = false
        //不显示webview缩放按钮
        webSetting.displayZoomControls = false
        // Together these lay the page out at its viewport width and zoom out so it fits the screen
        // width.
        webSetting.useWideViewPort = true
        webSetting.loadWithOverviewMode = true


    }


    /**
     * This is set when the activity is constructed, so it is ready before onACreate assigns it.
     */
    private val webChromeClient = object : WebChromeClient() {

        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // 设置标题
            if (callerTitle != null && title.length > 0) {
                showTitle(callerTitle!!, Gravity.CENTER)
            } else {
                showTitle(title, Gravity.CENTER)
            }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {

            // newProgress runs from 0 to 100.
            findViewById<ProgressBar>(R.id.progressbar).progress = newProgress
        }

        override fun onJsAlert(webView: WebView, url: String, message: String, result: JsResult): Boolean {
            // The alert is not shown; confirm it so the page's script can continue
            result.confirm()

            return true
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back steps through the page history first. Only when no history is left does the key
        // fall through to the default handling.
        if (findViewById<WebView>(R.id.webView).canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            findViewById<WebView>(R.id.webView).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Destroyed after super.onDestroy, so nothing may use the WebView after this point.
        findViewById<WebView>(R.id.webView).destroy()
    }

    override fun setView(): Int {
        return R.layout.activity_myweb
    }
}
