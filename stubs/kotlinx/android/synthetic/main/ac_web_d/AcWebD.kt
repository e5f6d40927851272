// Stand-in for the retired Kotlin Android Extensions synthetic view of layout ac_web_d; not the real plugin output.
package kotlinx.android.synthetic.main.ac_web_d

val android.app.Activity.webView: android.webkit.WebView?
    get() = findViewById(com.soldalin.camera.trend.beautiful.R.id.webView)
