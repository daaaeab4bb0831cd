/*
 * Handles WebView chrome events for a WebActivity. Closing a window runs the activity's back
 * handling, and a new-window request whose hit-test target ends in ".pdf" or ".PDF" opens the PDF
 * viewer activity. Fullscreen custom views from the WebView are layered over the window's decor
 * view. The four private fields hold the state saved in onShowCustomView and restored in
 * onHideCustomView, so a show must come before a hide.
 */
package app.belnevia

import android.content.Intent
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import app.logging.DiagnosticLog
import com.velrato.login.tos.WebActivity
import com.velrato.selfhelp.ui.FAQPDFViewActivity

class WebChromeHandler(private val activity: WebActivity) : WebChromeClient() {

    /**
     * Non-null only while a custom view is attached to the decor view.
     */
    private var customView: View? = null
    private var savedSystemUiVisibility = 0
    private var savedOrientation = 0
    private var customViewCallback: CustomViewCallback? = null

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        DiagnosticLog.logEvent()
        activity.onBackPressed()
    }

    /**
     * The target comes from the WebView's hit-test result extra. The suffix check is exact, so a
     * ".Pdf" link is not routed. After the viewer starts, the call still falls through to the
     * default implementation, which creates no new window.
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        val tag = "onCreateWindow:isDialog:$isDialog,resultMsg:$resultMsg"
        DiagnosticLog.logEvent()

        val result = view!!.hitTestResult
        val data = result.extra
        val resultTag = "_blank:result:$data"
        if (!TextUtils.isEmpty(data))
        {
            if ((data!!.endsWith(".pdf")) || (data.endsWith(".PDF")))
            {
                // SINGLE_TOP with CLEAR_TOP reuses a viewer already at the top of the stack
                // instead of stacking another one.
                val intent =
                    Intent(
                        activity,
                        FAQPDFViewActivity::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("pdf_url", data)
                        .putExtra("show_pdf_title", false)
                activity.startActivity(intent)
            }
        }

        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
    }

    /**
     * The action bar is hidden in both branches. On a second request the current view is torn
     * down, which shows the action bar again, and paramView is not attached.
     */
    override fun onShowCustomView(paramView: View, paramCustomViewCallback: CustomViewCallback) {
        activity.supportActionBar!!.hide()
        if (customView != null) // already showing a custom view, don't start a new one
        {
            onHideCustomView()
        } else {
            customView = paramView

            //save state
            savedSystemUiVisibility = activity.window.decorView.systemUiVisibility
            // Saved before the fullscreen flags below overwrite them, so onHideCustomView can put
            // them back.
            savedOrientation = activity.requestedOrientation
            customViewCallback = paramCustomViewCallback
            val decor = activity.window.decorView as FrameLayout
            // -1 is MATCH_PARENT, so the view covers the whole window.
            decor.addView(customView, FrameLayout.LayoutParams(-1, -1))

            // set full screen
            activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE

        }
    }

    /**
     * Needs a preceding onShowCustomView, because customViewCallback!! throws when nothing is
     * shown. The WebView is told the view is hidden only after the UI state is restored.
     */
    override fun onHideCustomView() {
        activity.supportActionBar!!.show()
        (activity.window.decorView as FrameLayout).removeView(customView)
        customView = null
        activity.window.decorView.systemUiVisibility = savedSystemUiVisibility
        activity.requestedOrientation = savedOrientation
        customViewCallback!!.onCustomViewHidden()
        customViewCallback = null
    }
}
