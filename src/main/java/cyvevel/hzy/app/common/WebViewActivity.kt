/*
 * Shows a web page inside the app. newInstance passes the URL and an optional header title as
 * extras, onCreate reads and normalizes them, and initView configures the WebView and then loads
 * the URL. A loading view shows at start and is swapped for content when the page finishes, which
 * is also when the blocked network images are allowed to load. If no title was passed, the page's
 * own title fills the header, and a page title containing "Error" or "error" closes the activity.
 * Back presses walk the WebView history first, and the sendInfoToJs helpers call named JavaScript
 * functions on the loaded page from the UI thread.
 */
package cyvevel.hzy.app.common

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.common_activity_web_view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class WebViewActivity : AppBaseActivity() {

  companion object {
    /**
     * title defaults to an empty string, so both extras that onCreate dereferences are always
     * present when the activity is started this way.
     */
    fun newInstance(mContext: Context, url:String,title:String="") {
      mContext.startActivity(
        Intent(mContext, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title)
      )
    }
  }

  private var url:String = ""
  private var title:String = ""

  override fun showLoading(requestType: Int) {
    showEmptyLoading()
  }

  override fun getEmptyLayout(): View? {
    return web_view
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    url = intent.getStringExtra("url")!!
    if(!url.startsWith("http",true)){
      url ="http://$url"
    }
    title = intent.getStringExtra("title")!!

    super.onCreate(savedInstanceState)
    showLoading(0)
  }

  override fun getLayoutId(): Int {
    return R.layout.common_activity_web_view
  }

  override fun onResume() {
    super.onResume()
    web_view.onResume()
  }

  override fun onDestroy() {
    super.onDestroy()
    web_view.destroy()
    web_view_layout.removeView(web_view)
  }

  override fun onPause() {
    super.onPause()
  }

  fun sendInfoToJs(){
    mContext.runOnUiThread(object : Runnable {
      override fun run() {
        web_view.loadUrl("javascript:setCodeFromAndroid()")
      }
    })
  }

  /**
   * str is placed inside a single-quoted JavaScript string literal. It must not contain a single
   * quote or a backslash, or the generated call changes meaning.
   */
  fun sendInfoToJs(str:String) {
    mContext.runOnUiThread(object : Runnable {
      override fun run() {
        web_view.loadUrl("javascript:getInfoFromAndroid('" + str + "')")
      }
    })
  }

  fun sendInfoToJs(str:String,str2:String) {
    mContext.runOnUiThread(object : Runnable {
      override fun run() {
        web_view.loadUrl("javascript:getVideoFromAndroid('" + str + "','"+ str2 + "')")
      }
    })
  }

  fun sendInfoToJsWithCallBack(str:String,str2:String) {
    mContext.runOnUiThread(object : Runnable {
      override fun run() {
        // Unlike loadUrl, evaluateJavascript hands the function's return value back as a JSON
        // string. Here that value is only logged.
        web_view.evaluateJavascript("javascript:getFamilyInfoFromAndroid('" + str + "','" + str2 + "')", object:ValueCallback<String>{
          override fun onReceiveValue(callback: String?) {
            LogUtil.show("===getFamilyInfoFromAndroid===callback====$callback","callback")
          }
        })
      }
    })
  }

  /**
   * 打开系统浏览器
   */
  private fun openUrl(url: String) {
    if (url.isEmpty()) {
      return
    }
    // If parsing fails or no app can handle the view intent, the user gets a toast instead of a
    // crash.
    try {
      val uri = Uri.parse(url)
      val intent = Intent(Intent.ACTION_VIEW, uri)
      startActivity(intent)
      overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
    } catch (e: Exception) {
      showToast("链接地址错误")
      e.printStackTrace()
    }
  }

  private var gestureDetector:GestureDetector? = null

  override fun initView() {

    gestureDetector = GestureDetector(mContext,MyGestureListener())

    layout_header.setTitle(title)
    web_view.clearHistory()
    // Clearing the cache together with LOAD_NO_CACHE below makes each open fetch the page fresh
    // from the network.
    web_view.clearCache(true)
    web_view.clearFormData()

    web_view.settings.useWideViewPort = true
    web_view.settings.loadWithOverviewMode = true
    web_view.settings.javaScriptEnabled = true
    web_view.settings.allowFileAccess = true
    web_view.settings.domStorageEnabled = true
    // Images stay blocked until onPageFinished turns this off, so the page text renders first.
    web_view.settings.blockNetworkImage = true
    web_view.settings.cacheMode = WebSettings.LOAD_NO_CACHE

    web_view.setOnTouchListener(object: View.OnTouchListener {
      override fun onTouch(v: View?, event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)
        // Returning false leaves the touch for the WebView to handle, so the gesture detector only
        // observes it.
        return false
      }
    })

    web_view.webChromeClient = object : WebChromeClient() {
      override fun onReceivedTitle(view: WebView?, title: String?) {
        // The title passed in takes priority. The page title is used only when the extra was
        // empty.
        if (this@WebViewActivity.title.isEmpty()) {
          layout_header.setTitle(title?:"")
        }

        // For example, a page title of "404 Error" shows the toast and closes the activity.
        if(!title.isNullOrEmpty() && (title.contains("Error") || title.contains("error"))){
          showToast("链接地址错误")
          finish()
        }
      }

      override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return super.onJsAlert(view, url, message, result)
      }
    }

    web_view.webViewClient = object : WebViewClient() {

      override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        return super.shouldInterceptRequest(view, url)
      }

      override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
      }

      override fun onPageFinished(view: WebView?, url: String?) {
        // This replaces the loading view that onCreate showed, even when the page failed to load.
        showEmptyContentView()
        web_view.settings.blockNetworkImage = false
      }
      override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)

      }

      @TargetApi(Build.VERSION_CODES.N)
      override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        // 8.0以下版本在当前WebView内加载
        if (Build.VERSION.SDK_INT < 26) {
          view?.loadUrl(url)
          return true
        }
        return super.shouldOverrideUrlLoading(view, url)
      }

      override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
          handler?.cancel()
      }
    }
    if (!TextUtils.isEmpty(url)) {
      web_view.loadUrl(url)
    }
  }

  override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
  }

  override fun initPresenter() {
  }

  override fun showFail(params: BaseParams?, error: String?) {
  }

  override fun finish() {
    super.finish()
  }

  override fun onBackPressed() {
    LogUtil.show("==web_view.canGoBack():"+web_view.canGoBack()+"========","webview")
    // Back steps through pages visited inside the WebView. The activity closes only when no
    // earlier page remains.
    if (web_view.canGoBack()) {
      web_view.goBack()
    } else {
      super.onBackPressed()
    }
  }

  private inner class MyGestureListener:GestureDetector.SimpleOnGestureListener(){
    override fun onSingleTapUp(e: MotionEvent): Boolean {

      val htr = web_view.getHitTestResult()
      if (htr.type == WebView.HitTestResult.IMAGE_TYPE||htr.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {// 说明点击的是图片
        TextUtils.isEmpty(htr.extra)
      }

      return false
    }

  }

}
