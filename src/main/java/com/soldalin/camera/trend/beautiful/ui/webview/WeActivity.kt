/*
 * Shows one agreement page in a WebView. The url extra holds a key such as "user_agreement", not
 * an address. onCreate locks portrait and styles the bars, then reads the extras and builds the
 * views. initViews either loads the address stored for that key, or fetches the agreement list
 * from the server, stores each address under its key, and then loads. The addresses persist
 * through MmkvUtil across launches. The header shows either the caller's title or the page's own.
 */
package com.soldalin.camera.trend.beautiful.ui.webview

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.gyf.immersionbar.ImmersionBar
import com.soldalin.camera.trend.beautiful.R
import com.soldalin.camera.trend.beautiful.bean.QBAgreementConfig
import com.soldalin.camera.trend.beautiful.net.QBRetrofitClient
import com.soldalin.camera.trend.beautiful.util.MmkvUtil
import com.soldalin.camera.trend.beautiful.util.StatusBarUtil

import kotlinx.android.synthetic.main.ac_web_d.*
import kotlinx.coroutines.launch

class WeActivity: AppCompatActivity() {
    /**
     * Holds a key that initViews and loadWebView compare against four known names; it is never
     * passed to loadUrl itself.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * 0, which is also the default when the extra is absent, always refetches from the server
     * before loading; any other value tries the stored address first.
     */
    private var mType: Int = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initD, because initViews and initWebView reach webView and
        // the title and back views through it.
        setContentView(setLayoutId())
        try {
            //禁止横屏
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {

        }

        initImmersionBar()
        initD()
    }

    /**
     * 拿到外面传进来的值
     */
    protected fun getBundleExtras(extras: Bundle) {
        // Bundle.getString with a default also returns the default when the stored value is null,
        // so mUrl is never null here. A missing or null title stays null, so the page's own title
        // is shown; for example, showWeb(ctx, "user_agreement", null).
        mUrl = extras.getString(WebConfig.ARG_URL, "")
        mInitTitle = extras.getString(WebConfig.ARG_TITLE)
        mType = extras.getInt(WebConfig.ARG_TYPE, 0)
    }


    /**
     * 初始化一些控件内容
     */
    protected fun initViews() {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, rlTop)
        StatusBarUtil.darkMode(
            this,
            true
        )
        initWebView()
        // With a nonzero type and a key outside the four known names, no branch matches, so
        // nothing is loaded.
        when (mType) {
            0 -> {
                getAgreement()
            }

            else -> {
                when (mUrl) {
                    "user_agreement" -> {
                        // A stored address that is null or empty counts as missing and triggers a
                        // fetch; getAgreement then ends in loadWebView, which checks the same key
                        // again.
                        if (MmkvUtil.getString("user_agreement") == null
                            || MmkvUtil.getString("user_agreement").isEmpty()
                        )
                            getAgreement()
                        else webView?.loadUrl(MmkvUtil.getString("user_agreement"))
                    }

                    "privacy_agreement" -> {
                        if (MmkvUtil.getString("privacy_agreement") == null
                            || MmkvUtil.getString("privacy_agreement").isEmpty()
                        )
                            getAgreement()
                        else webView?.loadUrl(MmkvUtil.getString("privacy_agreement"))
                    }
                    "sdk_list_agreement" -> {
                        if (MmkvUtil.getString("sdk_list_agreement") == null
                            || MmkvUtil.getString("sdk_list_agreement").isEmpty()
                        )
                            getAgreement()
                        else webView?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
                    }

                    "detailed_list_agreement" -> {
                        if (MmkvUtil.getString("detailed_list_agreement") == null
                            || MmkvUtil.getString("detailed_list_agreement").isEmpty()
                        )
                            getAgreement()
                        else webView?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
                    }
                }

            }
        }

        initListener()
    }

    fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarColor(R.color.white)
            .init()
    }

    /**
     * Stores the agreement addresses from the server, then loads the page. This runs on the main
     * thread in the activity's lifecycle scope, so closing the screen cancels it.
     */
    private fun getAgreement() {
        lifecycleScope.launch {
            try {
                // getAgreementConfig suspends without blocking the main thread; any exception,
                // including a network failure, is swallowed, so loading still goes ahead with
                // whatever was stored earlier.
                val service = QBRetrofitClient(2).getService()
                val infoResult = service.getAgreementConfig()
                // Only code 200 with non-null data updates storage. Types 1, 2, 7 and 8 map to the
                // four keys and other types are ignored. A later entry with the same type
                // overwrites an earlier one; for example, two type-2 entries leave the second URL
                // under "user_agreement".
                if (infoResult.code == 200) {
                    if (infoResult.data != null) {
                        val licenseConfigs: ArrayList<QBAgreementConfig> = infoResult.data!!
                        for (licenseConfig in licenseConfigs) {
                            if (licenseConfig.protocolType == 1)
                                MmkvUtil.set("privacy_agreement", licenseConfig.protocolUrl)
                            if (licenseConfig.protocolType == 2)
                                MmkvUtil.set("user_agreement", licenseConfig.protocolUrl)
                            if (licenseConfig.protocolType == 7)
                                MmkvUtil.set("sdk_list_agreement", licenseConfig.protocolUrl)
                            if (licenseConfig.protocolType == 8)
                                MmkvUtil.set("detailed_list_agreement", licenseConfig.protocolUrl)

                        }
                    }
                }
            } catch (e: Exception) {
            }
            // Runs whether the fetch succeeded, failed or returned nothing, so the screen always
            // attempts a load.
            loadWebView()
        }
    }

    /**
     * 初始化WebView
     */
    private fun initWebView() {
        // Must run before any loadUrl so these settings and clients apply to the first page.
        val settings = webView!!.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webView!!.run {
            webViewClient = webClient
            webChromeClient = chromeClient
        }

        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setAppCacheEnabled(false)
        // A cached copy is used even if stale, and the network is used only when no cached copy
        // exists.
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.setSupportZoom(true) //支持缩放
        settings.useWideViewPort = true // 缩放至屏幕的大小
        settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN // 告诉WebView(单列)形式布局显示内容
        //显示缩放控件
        settings.displayZoomControls = true
        settings.defaultFontSize = 12 // 默认字体大小
        // The static debugging switch exists from API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    /**
     * Uses the same key-to-address mapping as initViews, but a missing address or an unknown key
     * loads the fixed fallback address instead of fetching again. This keeps getAgreement from
     * looping.
     */
    private fun loadWebView() {
        when (mUrl) {
            "user_agreement" -> {
                if (MmkvUtil.getString("user_agreement") == null
                    || MmkvUtil.getString("user_agreement").isEmpty()
                )
                    webView?.loadUrl("https://error/")
                else webView?.loadUrl(MmkvUtil.getString("user_agreement"))
            }

            "privacy_agreement" -> {
                if (MmkvUtil.getString("privacy_agreement") == null
                    || MmkvUtil.getString("privacy_agreement").isEmpty()
                )
                    webView?.loadUrl("https://error/")
                else webView?.loadUrl(MmkvUtil.getString("privacy_agreement"))
            }
            "sdk_list_agreement" -> {
                if (MmkvUtil.getString("sdk_list_agreement") == null
                    || MmkvUtil.getString("sdk_list_agreement").isEmpty()
                )
                    webView?.loadUrl("https://error/")
                else webView?.loadUrl(MmkvUtil.getString("sdk_list_agreement"))
            }

            "detailed_list_agreement" -> {
                if (MmkvUtil.getString("detailed_list_agreement") == null
                    || MmkvUtil.getString("detailed_list_agreement").isEmpty()
                )
                    webView?.loadUrl("https://error/")
                else webView?.loadUrl(MmkvUtil.getString("detailed_list_agreement"))
            }

            else -> webView?.loadUrl("https://error/")
        }
    }

    /**
     * 恢复WebView
     */
    override fun onResume() {
        super.onResume()
        // resumeTimers is process-wide and affects every WebView in the app, while onResume
        // affects only this one.
        webView!!.resumeTimers()
        webView!!.onResume()
    }


    /**
     * These property initializers run at construction, before onCreate, so both clients are
     * non-null when initWebView assigns them. Setting any WebViewClient keeps link navigation
     * inside this WebView.
     */
    val webClient: WebViewClient =
        object : WebViewClient() {

        }

    val chromeClient: WebChromeClient =
        object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The page title is shown when the caller gave no title, and an empty title leaves
                // the header blank.
                if (mInitTitle != null) {
                    // A caller-supplied title replaces every title received, including those of
                    // pages reached by following links.
                    findViewById<TextView>(R.id.tv_title)!!.text = mInitTitle
                } else {
                    findViewById<TextView>(R.id.tv_title)!!.text = title
                }
            }
        }

    private fun setLayoutId(): Int {
        return R.layout.ac_web_d
    }


    /**
     * With no extras at all, mUrl stays null and mType stays 0. initViews then fetches, and
     * loadWebView falls through to the fallback address.
     */
    private fun initD() {
        val extras = intent.extras
        if (extras != null) {
            getBundleExtras(extras)
        }
        initViews()
    }


    /**
     * 设置控件的点击事件
     */
    fun initListener() {
        // Closes the screen outright instead of stepping back through the WebView's history.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key finishes the activity rather than navigating web history; the key is still
        // passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

}
