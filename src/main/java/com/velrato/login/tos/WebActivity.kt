/*
 * Shows a URL in an in-app WebView, or hands links ending in .pdf or .PDF to outside apps. It has
 * two modes, chosen by the "type" extra: a normal page with a toolbar and back button, or a terms
 * screen with agree and close controls and no toolbar. The companion's launch puts the url, title
 * and type extras on the intent. onCreate reads them, plus "previouspage", before initViews sets
 * up the views, WebView settings and cookies and starts the load. Loading state moves between the
 * progress frame, the page container and the retry layout. Dialog results come back through the
 * onDialog* overrides, keyed by the private codes.
 */
package com.velrato.login.tos

import android.annotation.SuppressLint
import android.app.DialogFragment
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.NonNull
import androidx.appcompat.widget.Toolbar
import app.dialog.ButtonedDialogBuilder
import app.selfhelp.FaqDetailsFragment
import app.logging.AppVersion
import app.logging.DiagnosticLog
import app.account.cache.AccountEntitlements
import app.account.cache.ConfigHelper
import app.belnevia.CookieHelper
import app.belnevia.RetryWebViewClient
import app.belnevia.SingletonBooleanCallback
import app.belnevia.WebActivityClient
import app.belnevia.WebChromeHandler
import com.velrato.common.activities.BaseActivity
import com.velrato.common.activities.LandingActivity
import com.velrato.common.utils.DialogHandler
import com.velrato.common.utils.FileUtils
import com.velrato.viewgroup.LinearLayout_VL
import com.velrato.viewgroup.customview.Button_VL
import com.velrato.viewgroup.customview.TextView_VL
import com.optimum.lbsaopt.R

/**
 * Webactivity to load the urls using Webview
 */

class WebActivity : BaseActivity() {
    lateinit var toolBar: Toolbar// Tool Bar
    lateinit var flProgressFrame: FrameLayout  // Progress frame
    lateinit var txtToolBarTitle: TextView_VL// Tool bar title text
    /**
     * Set from the "url" extra in onCreate. initViews loads it, and onPageFinished takes the
     * anchor from it, so it holds the requested address, not the one the WebView ends on.
     */
    var url: String = ""//URL in string format
    lateinit var mWebView: WebView//Webview
    lateinit var llRetry: LinearLayout_VL//Linear layout retry
    lateinit var rlWebView: LinearLayout
    lateinit var toolBarSearchIcon: ImageButton//Searhc icon button
    /**
     * Copied into the toolbar title in initViews and may be null. For FAQ detail pages it is later
     * replaced by the loaded page's title.
     */
    var pageTitle: String? = null // Page title
    lateinit var btnCancel: Button_VL//Cancel button
    lateinit var btnAgree: Button_VL//Agree button
    lateinit var llBottomView: LinearLayout_VL
    lateinit var rlCloseBtn: RelativeLayout
    lateinit var btnClose: ImageButton
    lateinit var imgBtnBack: ImageButton//Back button
    /**
     * Any non-empty value selects terms mode in initViews. Null or empty selects normal page mode.
     */
    var type: String? = null
    /**
     * Only ever compared, ignoring case, with FaqDetailsFragment's simple name. When it matches,
     * page titles replace the toolbar title and back walks the WebView history first.
     */
    var previousPage: String? = null
    @JvmField
    val handler = Handler()
    /**
     * Dialog codes handled in onDialogPositive and onDialogNegative.
     */
    private val DISMISS_CODE = 111
    private val UPGRADE_CODE = 112
    private val SIGNOUT_CODE = 113
    /**
     * Assigned in initViews from the process-wide CookieManager instance.
     */
    private lateinit var mCookieManager: CookieManager

    /**
     * Reading this before initViews has assigned rlWebView throws, because the backing property is
     * lateinit.
     */
    val webViewLayout: LinearLayout
        get() = rlWebView

    /**
     * Click listener for the toolbar and terms buttons
     */
    class ButtonClickListener(private val mId: Int, private val mActivity: WebActivity) : View.OnClickListener {

        /**
         * The action is chosen by the id given at construction. 0 goes back; 1 shows progress,
         * hides the page and retry layouts, and reloads; 2 opens the landing screen; 3 returns
         * result code 3 and finishes; 4 opens a cancel-confirmation dialog. Any other id throws.
         */
        override fun onClick(v: View) {
            val applicationContext = mActivity.applicationContext
            when (mId) {
                0 -> {//Back button
                    DiagnosticLog.logEvent()
                    mActivity.onBackPressed()
                }
                1 -> {//Retry button
                    DiagnosticLog.logEvent()
                    // Hiding the page first means it only reappears when onPageFinished runs for
                    // the reloaded page.
                    hideWebView(mActivity)
                    mActivity.mWebView.reload()
                }
                2 // btnAgree
                -> LandingActivity.launch(applicationContext)
                3 -> {
                    val intent = Intent()
                    // The starting activity receives result code 3 with an empty intent when Agree
                    // is tapped in terms mode.
                    mActivity.setResult(3, intent)
                    mActivity.finish()
                }
                // Dialog code 14 matches none of the branches in this class's onDialog* overrides.
                // If the result reaches them, the dialog is only dismissed.
                4 -> DialogHandler.showDialogFragment(mActivity.supportFragmentManager, mActivity.applicationContext, "WebActivity", mActivity.applicationContext.resources
                        .getString( R.string.terms_cancel_title), "", intArrayOf(R.string.terms_dialog_cancel, R.string.terms_dialog_no_continue), 14, false)
                else -> throw NullPointerException()
            }
        }
    }


    companion object {
        const val TAG = "WebActivity"

        /** The page container (see webViewLayout). */
        @JvmStatic
        fun getContentLayout(@NonNull activity: WebActivity): LinearLayout = activity.rlWebView

        /** Shows the progress while the page (re)loads. */
        @JvmStatic
        fun showLoading(@NonNull activity: WebActivity) = hideWebView(activity)

        /**
         * Same as launch.
         */
        fun start(context: Context, url: String, title: String?, type: String?) = launch(context, url, title, type)

        /**
         * Shows the progress and hides the web view and retry layouts
         * @param activity
         */

        fun hideWebView(@NonNull activity: WebActivity) {
            // Progress is shown before the containers are hidden, so neither the page nor the
            // retry layout is visible while loading.
            showProgressFor(activity)
            activity.rlWebView.visibility = View.GONE
            activity.llRetry.visibility = View.GONE
        }

        /**
         * Showing loading symbol
         * @param mActivity
         */
        fun showProgressFor(@NonNull mActivity: WebActivity) {
            mActivity.showProgress()
        }

        /**
         * Launch the Activity
         * @param context
         * @param url
         * @param title
         */
        fun launch(context: Context, url: String, title: String?, type: String?) {
            DiagnosticLog.logEvent()
            // Only the exact lowercase or uppercase suffix counts. "doc.pdf" and "doc.PDF" go to
            // openPDFApps, while "doc.Pdf" or "doc.pdf?x=1" open in this activity.
            if (!TextUtils.isEmpty(url) && (url.endsWith(".pdf") || url.endsWith(".PDF"))) {
                FileUtils.openPDFApps(context, url, title)
            } else {
                val intent = Intent(context, WebActivity::class.java)
                intent.putExtra("url", url)
                intent.putExtra("title", title)
                intent.putExtra("type", type)
                // NEW_TASK allows starting from a non-activity context. CLEAR_TOP with SINGLE_TOP
                // reuses an existing instance on top of the stack instead of creating another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Initialize the views
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initViews() {
        // Needs the layout set and url, type and pageTitle already read, because it uses all
        // three; onCreate follows that order.
        mWebView = findViewById<WebView>(R.id.webView)!!//Webview view
        flProgressFrame = findViewById<View>(R.id.progress_frame) as FrameLayout
        toolBar = findViewById<View>(R.id.tool_bar) as Toolbar//Toolbar view
        toolBarSearchIcon = toolBar.findViewById<View>(R.id.img_action_search) as ImageButton
        toolBarSearchIcon.visibility = View.GONE
        txtToolBarTitle = toolBar.findViewById<View>(R.id.txt_toolbar_title) as TextView_VL//Toolbar titile
        txtToolBarTitle.visibility = View.VISIBLE
        rlCloseBtn = findViewById<View>(R.id.terms_close_img_btn) as RelativeLayout
        rlCloseBtn.visibility = View.GONE
        btnClose = findViewById<View>(R.id.btn_close) as ImageButton
        btnAgree = findViewById<View>(R.id.btn_agree) as Button_VL
        btnAgree.visibility = View.GONE
        imgBtnBack = toolBar.findViewById<View>(R.id.img_btn_back) as ImageButton//Toolbar back im button
        txtToolBarTitle.text = pageTitle
        imgBtnBack.visibility = View.VISIBLE
        setSupportActionBar(toolBar)
        imgBtnBack.setOnClickListener(ButtonClickListener(0, this@WebActivity))//Back button
        llRetry = findViewById<View>(R.id.ll_retry) as LinearLayout_VL//Retry button
        llRetry.setOnClickListener(ButtonClickListener(1, this@WebActivity))

        rlWebView = findViewById<View>(R.id.rl_web_view) as LinearLayout
        llBottomView = findViewById<View>(R.id.ll_bottom_view) as LinearLayout_VL
        btnCancel = findViewById<View>(R.id.btn_cancel) as Button_VL
        btnAgree = findViewById<View>(R.id.btn_agree) as Button_VL
        // This listener opens the landing screen; in terms mode it is replaced below by id 3.
        btnAgree.setOnClickListener(ButtonClickListener(2, this@WebActivity))
        "webViewType:$type"
        // Terms mode shows the page container and bottom bar at once and hides the toolbar and
        // back button. Normal mode keeps the page hidden until a load finishes.
        if (!TextUtils.isEmpty(type)) {//openinTos
            rlWebView.visibility = View.VISIBLE
            llBottomView.visibility = View.VISIBLE
            toolBar.visibility = View.GONE
            rlCloseBtn.visibility = View.VISIBLE
            btnCancel.visibility = View.GONE
            btnAgree.visibility = View.VISIBLE
            btnAgree.setOnClickListener(ButtonClickListener(3, this@WebActivity))//AGREE
            // Taps on the close area itself do nothing. Only btnClose gets the cancel-confirmation
            // listener.
            rlCloseBtn.setOnClickListener(NoOpClickListener())
            btnClose.setOnClickListener(ButtonClickListener(4, this@WebActivity))//CLOSE
            imgBtnBack.visibility = View.GONE
        } else {
            imgBtnBack.visibility = View.VISIBLE
            btnCancel.visibility = View.VISIBLE
            toolBar.visibility = View.VISIBLE
            txtToolBarTitle.setTextSize(15f)
            rlCloseBtn.visibility = View.GONE
            rlWebView.visibility = View.GONE
            llBottomView.visibility = View.GONE
            btnAgree.visibility = View.GONE
        }

        mCookieManager = CookieManager.getInstance()
        mCookieManager.setAcceptCookie(true)
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.allowFileAccess = false
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.useWideViewPort = true
        mWebView.settings.builtInZoomControls = true
        mWebView.settings.displayZoomControls = false
        // Multiple windows are enabled only for URLs containing "channel-lineups", ignoring case.
        if (url.contains("channel-lineups", true)) {
            mWebView.settings.setSupportMultipleWindows(true)
        }
        // This is a strict greater-than, so compatibility mixed-content mode applies from API 22
        // up; API 21 keeps the WebView default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        // API 21 and up gets RetryWebViewClient and older versions get WebActivityClient; both
        // receive this activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.webViewClient = RetryWebViewClient(this@WebActivity)
        } else {
            mWebView.webViewClient = WebActivityClient(this@WebActivity)
        }
        mWebView.webChromeClient = WebChromeHandler(this@WebActivity)
        val url = url
        val applicationContext = applicationContext
        // When offline, only an OK dialog is shown: no cookies are set and nothing is loaded, so
        // the progress and retry layouts stay as they were.
        if (!AppVersion.isNetworkAvailable(applicationContext)) {
            val sFragmentManager = fragmentManager
            val buttonedDialogBuilder = ButtonedDialogBuilder<Any>(sFragmentManager)
            buttonedDialogBuilder.labels = intArrayOf(R.string.btn_text_ok)
            buttonedDialogBuilder.title = getString(R.string.gen_error_no_connection)
            buttonedDialogBuilder.show("WebActivity")
        } else {
            val accountProfile = AccountEntitlements.loadUserProfile(applicationContext)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Stored cookies are cleared before the session cookies below are written. On API
                // 21 and up this uses the callback form; older versions use the synchronous call.
                CookieManager.getInstance().removeAllCookies(SingletonBooleanCallback<Boolean>())
            } else {
                CookieManager.getInstance().removeAllCookie()
            }
            // The session and subscriber cookies are set on every online load. The cookies below
            // are added only when a cached user profile exists.
            mCookieManager.setCookie(".support-portal.example", "oolsession=" + AccountEntitlements.getOolSession(applicationContext))
            mCookieManager.setCookie(".support-portal.example", "oolsub=" + AccountEntitlements.getOolSub(applicationContext))
            if (accountProfile != null) {
                mCookieManager.setCookie(".support-portal.example", "ools_=" + accountProfile.maxAccounts)
                mCookieManager.setCookie(".support-portal.example", "notrb=" + accountProfile.serviceLevel)
                mCookieManager.setCookie(".support-portal.example", "oolp_=" + CookieHelper.instance.buildOolpJson(accountProfile, applicationContext))
                mCookieManager.setCookie(".support-portal.example", "oolpe_=" + CookieHelper.instance.buildEquipmentJson(accountProfile))
                mCookieManager.setCookie(".support-portal.example", "XSRF-TOKEN=" + accountProfile.deviceId)
                // The id is wrapped in literal double quotes, so 42 is stored as soptid="42".
                val soptid = "\"" + accountProfile.soptId + "\""
                mCookieManager.setCookie(".support-portal.example", "soptid=$soptid")
            }
            "Cookies" + ".support-portal.example" + ":::" + mCookieManager.getCookie(".support-portal.example")
            // The local url copy holds the same value as the field.
            mWebView.loadUrl(url)
        }
    }


    /**
     * Updates the title and scrolls to the anchor of the URL once a page has loaded
     */
    fun onPageFinished(view: WebView, url: String) {
        // Runs for each finished load, including the reload started by retry. It reveals the page
        // and hides both progress and retry.
        DiagnosticLog.logEvent()
        // The title is replaced only when the activity was opened from FAQ details and the page
        // has a non-empty title.
        if (previousPage != null && previousPage!!.equals(FaqDetailsFragment::class.java.simpleName, true)
                && view.title != null && !TextUtils.isEmpty(view.title)) {
            txtToolBarTitle.text = view.title
        }
        rlWebView.visibility = View.VISIBLE
        hideProgress()
        llRetry.visibility = View.GONE
        // Both the finished URL and the requested url must contain '#', and the anchor comes from
        // the requested one. For example, "page#/billing/" splits into "page" and "/billing/",
        // which becomes "billing" once slashes are removed.
        if (url.contains("#") && this.url.contains("#")) {
            val tmp = this.url.split("#").toTypedArray()
            val anchor = tmp[1].replace("/", "")
            // Escaped so the anchor stays inside the JavaScript string literal
            val safeAnchor = anchor.replace("\\", "\\\\").replace("'", "\\'")
            // From KitKat on, the script adds up offsetLeft/offsetTop along the offsetParent chain
            // and scrolls the window there; if no element has the id, it scrolls to 0,0. Older
            // versions load a javascript: URL that calls scrollIntoView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript("function scrollToElement(id) {var elem = document.getElementById(id);var x = 0;var y = 0;while (elem != null) {x += elem.offsetLeft;y += elem.offsetTop;elem = elem.offsetParent;}window.scrollTo(x, y);}scrollToElement('$safeAnchor')", ScriptResultCallback)
            } else {
                val jsUrl = "javascript:" + "document.getElementById('" + safeAnchor + "')" + ".scrollIntoView();"
                view.loadUrl(jsUrl)
            }
            "Anchor::$anchor"
        }
    }

    /**
     * ScriptResult callback for JavaScript interaction
     */
    internal object ScriptResultCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
            "onReceiveValue::$value"
        }
    }

    /**
     * Implementation of View.onClickListener interface
     */
    class NoOpClickListener : View.OnClickListener {
        /**
         * Consumes taps on the close area without acting on them.
         */
        override fun onClick(v: View) {}
    }

    /**
     * Same as onPageFinished.
     */
    fun showPage(view: WebView, url: String) = onPageFinished(view, url)

    /**
     * Same as hideProgress.
     */
    fun hideLoading() = hideProgress()

    /**
     * Show the progress bar
     */
    fun showProgress() {
        DiagnosticLog.logEvent()
        // Changes only the progress frame; the visibility of the page and retry layouts is left to
        // the caller.
        flProgressFrame.visibility = View.VISIBLE
    }

    /**
     * Hide the progress bar
     */
    fun hideProgress() {
        DiagnosticLog.logEvent()
        flProgressFrame.visibility = View.GONE
    }

    /**
     * Backpressed button clicked
     */
    override fun onBackPressed() {
        DiagnosticLog.logEvent()
        // Only pages opened from FAQ details step back through WebView history. Everything else
        // closes the activity straight away.
        if (previousPage != null && previousPage!!.equals(FaqDetailsFragment::class.java.simpleName, true)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack()
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Oncreate call back
     * @param savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val mIntent = intent
        if (mIntent != null) {
            previousPage = intent.getStringExtra("previouspage")
            type = mIntent.getStringExtra("type")
            // A missing "url" extra throws here. launch always sets it, though possibly to an
            // empty string.
            url = intent.getStringExtra("url")!!
            pageTitle = intent.getStringExtra("title")
        }
        "OnCreate:$url"
        DiagnosticLog.logEvent()
        initViews()
    }

    /**
     * OnPause call back
     */
    public override fun onPause() {
        super.onPause()
        // Forwards the lifecycle to the WebView so it pauses and resumes with the activity.
        mWebView.onPause()
    }

    /**
     * Onresume call back
     */
    public override fun onResume() {
        super.onResume()
        mWebView.onResume()
    }

    override fun onDialogPositive(dialog: DialogFragment, code: Int) {

        when (code) {
            DISMISS_CODE -> finish()
            // The activity stays open after the store opens; it finishes only if building or
            // starting the intent throws.
            UPGRADE_CODE, SIGNOUT_CODE -> try {
                val url = ConfigHelper.getErrorMessageOrDefault(this@WebActivity,
                        ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL, "market://details?id=$packageName")
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                "Error when Opening upgrade URL: " + e.message
                DiagnosticLog.logError()
                finish()
            }

        }
        // Runs after every code, including ones no branch matches.
        dialog.dismiss()
    }

    override fun onDialogNegative(dialog: DialogFragment, code: Int) {
        dialog.dismiss()
        // Declining an upgrade closes this screen. Declining the sign-out code opens the landing
        // screen first, then closes it.
        if (code == UPGRADE_CODE) {
            finish()
        } else if (code == SIGNOUT_CODE) {
            LandingActivity.launch(applicationContext)
            finish()
        }
    }

    /**
     * Neutral and cancel results are ignored.
     */
    override fun onDialogNeutral(dialog: DialogFragment, code: Int) {}

    override fun onDialogCancel(dialog: DialogFragment) {}
}
