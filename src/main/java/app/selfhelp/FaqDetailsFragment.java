/*
 * Shows one FAQ article in a WebView hosted by LandingActivity. onViewCreated registers
 * faqReceiver, shows the activity's progress frame and starts FAQDetailsService with the item's
 * article id. A success broadcast carries a FaqConfig that showFaqDetail cleans, pairs with
 * session cookies built from the cached user profile, and loads as HTML. Failure broadcasts show a
 * dialog, and the retry text repeats the request. Link taps never navigate the WebView: PDFs open
 * FAQPDFViewActivity and most other links open WebActivity. refresh, reached from the toolbar
 * navigation, pops the fragment and restores the drawer and title.
 */
package app.selfhelp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.DialogHandler;
import com.velrato.login.tos.WebActivity;
import com.velrato.selfhelp.request.service.FAQDetailsService;
import com.velrato.selfhelp.ui.FAQPDFViewActivity;
import com.velrato.viewgroup.LinearLayout_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.payment.error.ErrorCode;
import app.billing.items.ProductFlags;
import app.billing.items.UserProfile;
import app.payment.listener.Refreshable;
import app.selfhelp.model.FaqConfig;
import app.selfhelp.model.FaqItem;
import app.service.model.ServiceInfo;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Implements Refreshable so LandingActivity can reach refresh through the listener set in
 * onAttach, and OnClickListener for the retry text.
 */
public class FaqDetailsFragment extends Fragment implements Refreshable, View.OnClickListener {

    /**
     * Also used as the fragment-manager tag of the error dialog in showErrorDialog.
     */
    public static final String TAG = FaqDetailsFragment.class.getSimpleName();

    /**
     * Host activity cast in onAttach; the toolbar, drawer and progress frame used here all belong
     * to it, and NavigationClickListener reads this field directly.
     */
    public LandingActivity landingActivity;

    /**
     * Application context from onAttach, used to start the service, register the receiver, read
     * resources, show toasts and launch WebActivity.
     */
    public Context appContext;

    public WebView webView;

    /**
     * Filled from the faq_object argument; its articleId is the only key sent to
     * FAQDetailsService, both on first load and on retry.
     */
    public FaqItem faqItem;

    /**
     * Retry container, hidden both when retry is tapped and when a success broadcast arrives.
     */
    public LinearLayout_VL retryLayout;

    /**
     * Keeps faqReceiver from being registered twice by repeated onViewCreated calls; onDestroyView
     * clears it after unregistering.
     */
    public boolean receiverRegistered;

    /**
     * Set in onViewCreated before faqReceiver is registered, so showFaqDetail, which is reached
     * only from that receiver, always finds it set.
     */
    public CookieManager cookieManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other kind of
        // activity.
        landingActivity = (LandingActivity) activity;
        appContext = activity.getApplicationContext();
        // Registers this fragment as the activity's back-press listener; refresh later clears it
        // by passing null.
        landingActivity.setBackPressListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.selfhelp_faqdetails, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Without arguments faqItem stays null, yet faqItem.articleId is read without a check
        // further down, so callers must supply faq_object.
        if (getArguments() != null) {
            faqItem = getArguments().getParcelable("faq_object");
        }

        String strTitle = getString(R.string.toolbar_selfhelp_details_title);

        setToolbarTitle(strTitle);

        // Switches the toolbar to a back arrow: the drawer indicator is turned off and the drawer
        // locked closed. With the indicator off, NavigationClickListener sends taps to refresh
        // instead of opening the drawer.
        landingActivity.getDrawerToggle().setDrawerIndicatorEnabled(false);
        landingActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        landingActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_backarrow);
        landingActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        landingActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        landingActivity.getDrawerToggle().syncState();
        landingActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        landingActivity.getToolBar().setNavigationOnClickListener(new NavigationClickListener(this));

        retryLayout = getView().findViewById(R.id.ll_retry);
        TextView_VL txtRetry = getView().findViewById(R.id.txt_retry);
        txtRetry.setOnClickListener(this);

        webView = getView().findViewById(R.id.selfhelpdetwebview);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden; wide viewport
        // plus overview mode fit the page to the screen width, with both font sizes fixed at 14.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultFontSize(14);
        webView.getSettings().setDefaultFixedFontSize(14);

        // clearCache(true) removes disk files as well as memory cache; clearHistory below drops
        // earlier back entries of this WebView.
        webView.clearCache(true);

        // TEXT_AUTOSIZING exists only from API 19, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        webView.clearHistory();

        // setMixedContentMode exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Process-wide cookie store; showFaqDetail clears and refills this same instance before
        // loading the page.
        cookieManager = CookieManager.getInstance();

        if (AppVersion.isLollipopOrAbove()) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // Third-party cookie acceptance is per WebView and needs API 21; older versions only have
        // the global setAcceptCookie switch.
        if (AppVersion.isLollipopOrAbove()) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);

        // Routes load errors and link taps through FaqWebViewClient below.
        webView.setWebViewClient(new FaqWebViewClient());

        // The receiver is registered before the service is started, so the service's result
        // broadcast cannot arrive while nothing is listening.
        if (!receiverRegistered) {
            receiverRegistered = true;
            LocalBroadcastManager.getInstance(appContext)
                    .registerReceiver(faqReceiver, FAQDetailsService.buildIntentFilter());
        }
        // Progress stays visible until faqReceiver hides it on any broadcast; while it shows,
        // refresh and NavigationClickListener ignore input.
        landingActivity.showProgress();
        Intent startService = new Intent(appContext, FAQDetailsService.class).
                putExtra("faq_aid", faqItem.articleId);
        appContext.startService(startService);
    }

    /**
     * Puts the text title into the activity's toolbar and hides the image title; refresh reuses it
     * to restore the self-help heading.
     */
    public final void setToolbarTitle(String title) {

        Toolbar toolbar = landingActivity.findViewById(R.id.tool_bar);
        TextView_VL txtTitle = toolbar.findViewById(R.id.txt_toolbar_title);
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        ImageView_VL imgTitle = toolbar.findViewById(R.id.img_toolbar_title);
        imgTitle.setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {
        // Pairs with the guarded registration in onViewCreated and resets the flag, so a recreated
        // view registers the receiver again.
        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(faqReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void refresh() {

        // Returns without doing anything while the progress frame is missing or visible, so the
        // screen cannot be left mid-request.
        if (landingActivity == null || landingActivity.getProgressFrame() == null ||
                landingActivity.getProgressFrame().getVisibility() == View.VISIBLE) {
            return;
        }

        // Un-register broadcast receiver
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(faqReceiver);
        // Clears the back-press listener set in onAttach before popping this fragment off the back
        // stack.
        landingActivity.setBackPressListener((Refreshable)null);
        landingActivity.getSupportFragmentManager().popBackStack();

        // set the header again
        String strSelfHelp = landingActivity.getResources().getString(R.string.bottom_navigation_selfhelp);
        setToolbarTitle(strSelfHelp);
        // Undoes the drawer changes from onViewCreated: the indicator is turned back on, the
        // drawer unlocked and the arrow tinted white.
        landingActivity.getDrawerToggle().setDrawerIndicatorEnabled(true);
        landingActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        landingActivity.getDrawerToggle().getDrawerArrowDrawable().
                setColor(ContextCompat.getColor(landingActivity.getApplicationContext(), R.color.white));

    }

    @Override
    public void onClick(View view) {

        // Only the retry text is wired to this listener. It swaps the retry layout for the WebView
        // and repeats the request made in onViewCreated.
        if(view.getId() == R.id.txt_retry) {
            retryLayout.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            landingActivity.showProgress();
            Intent startService = new Intent(appContext, FAQDetailsService.class).
                    putExtra("faq_aid", faqItem.articleId);
            appContext.startService(startService);
        }

    }

    public class FaqWebViewClient extends WebViewClient {

        /**
         * Uses the older error callback with an int code. Connect and timeout codes replace the
         * default session-invalid text with the NO_NETWORK_ERROR message. For example,
         * ERROR_TIMEOUT shows the no-network toast, while ERROR_HOST_LOOKUP keeps the
         * session-invalid text.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            String errorLog = "Received error, code:" + errorCode + ", desc: " + description + ", url: " + failingUrl;
            String strHubConfigError = appContext.getResources().getString(R.string.gen_error_session_invalid);
            if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT) {
                ErrorCode eC = ErrorCode.NO_NETWORK_ERROR;
                strHubConfigError = eC.getMessage(appContext);
            }
            view.stopLoading();
            Toast.makeText(appContext, strHubConfigError, Toast.LENGTH_LONG).show();

        }

        /**
         * Delegates to the default WebViewClient behaviour, which cancels the load on any
         * certificate error.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Always returns true, so the WebView never follows a link itself. Only an exact .pdf or
         * .PDF suffix counts as a PDF; .Pdf, or a query string after .pdf, falls through to the
         * next branch. URLs containing the substring tested there open nothing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if(!TextUtils.isEmpty(url) && (url.endsWith(".pdf") || url.endsWith(".PDF"))) {
                startActivity(new Intent(getActivity(), FAQPDFViewActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("pdf_url", url));

            } else if (url == null || !url.contains("youtube")) {
                Intent anIntent = new Intent(appContext, WebActivity.class);
                anIntent.putExtra("url", url);
                anIntent.putExtra("title", extractHost(url));
                anIntent.putExtra("type", "");
                anIntent.putExtra("previouspage", FaqDetailsFragment.class.getSimpleName());
                anIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                anIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                anIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                appContext.startActivity(anIntent);
            }

            return true;
        }
    }

    /**
     * Hides progress first for every broadcast, then compares the action ignoring case. The three
     * failure actions all show status_message, and a null message shows no dialog at all.
     */
    public BroadcastReceiver faqReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            landingActivity.hideProgress();
            String actionName = intent.getAction();
            String message = intent.getStringExtra("status_message");

            if (actionName != null) {
                if (actionName.equalsIgnoreCase(FAQDetailsService.ACTION_FAQ_DETAILS_SUCCESS)) {

                    webView.setVisibility(View.VISIBLE);
                    retryLayout.setVisibility(View.GONE);
                    // The FaqConfig arrives as the faqdet_object parcelable; if it is missing,
                    // showFaqDetail skips null and the WebView stays blank.
                    FaqConfig faqDetObj = intent.getParcelableExtra("faqdet_object");
                    showFaqDetail(faqDetObj);

                } else if (actionName.equalsIgnoreCase(FAQDetailsService.ACTION_FAQ_DETAILS_FAILURE)) {

                    showErrorDialog(message);

                } else if (actionName.equalsIgnoreCase(FAQDetailsService.ACTION_FAQ_DETAILS_BL_UNAVAILABLE)) {

                    showErrorDialog(message);

                } else if (actionName.equalsIgnoreCase(FAQDetailsService.ACTION_FAQ_DETAILS_API_UNAVAILABLE)) {

                    showErrorDialog(message);

                }

            }

        }
    };

    public final String extractHost(String url) {

             URI uri;
             try {
          uri = new URI(url);
             } catch (URISyntaxException e) {
          uri = null;
          e.printStackTrace();
      }

        if (uri != null) {
            String baseUrl = uri.getHost();
            if (baseUrl != null) {
                if(baseUrl.startsWith("www.")) {
                    return baseUrl.substring(4);
                }
                return baseUrl;
            }
        }

        return url;
    }

    /**
     * Shows a single OK-button dialog through DialogHandler, tagged with TAG; a null message shows
     * nothing.
     */
    public final void showErrorDialog(String message) {

        if (message != null) {
            DialogHandler.showButtonDialog(landingActivity.getSupportFragmentManager(), TAG, null, message,
                    new int[]{R.string.dlg_btn_txt_ok});
        }
    }

    /**
     * Builds and loads the article page. It cleans the region HTML, rebuilds the cookie jar from
     * the cached profile, then loads a wrapper page against the app's asset folder. It needs
     * onViewCreated to have set cookieManager and webView; a null FaqConfig does nothing.
     */
    public final void showFaqDetail(FaqConfig faqDetObj) {

        if (faqDetObj != null) {
            // The region field supplies the article HTML body; further down, token becomes the
            // title and locale the displayed ID.
            String faq_body = faqDetObj.region;
            // Drops empty paragraphs that hold only a non-breaking space.
            faq_body = faq_body.replaceAll("<p>&nbsp;</p>", "");
            // The match is non-greedy, so each iframe is removed separately. Because . does not
            // cross line breaks without DOTALL, only iframes written on one line match.
            faq_body = faq_body.replaceAll("\\<iframe .*?\\>.*?\\</iframe\\>", "");
            // Each call tags one known image path by closing the quote after the file name and
            // appending a fixed id attribute. The dots in these patterns are regex wildcards, so
            // /wifi.png would also match /wifiXpng.
            faq_body = faq_body.replaceAll("/samsung_box_image.gif", "/samsung_box_image.gif\" id=\"SamsungBoxImage\"");
            faq_body = faq_body.replaceAll("/samsung_hd.gif", "/samsung_hd.gif\" id=\"SamsungHD\"");
            faq_body = faq_body.replaceAll("/labox_home_mypicks.png", "/labox_home_mypicks.png\" id=\"LaboxHomeMyPics\"");
            faq_body = faq_body.replaceAll("/labox_guide_detail.png", "/labox_guide_detail.png\" id=\"LaboxGuideDetail\"");
            faq_body = faq_body.replaceAll("/labox_pip.jpg", "/labox_pip.jpg\" id=\"LaboxPip\"");
            faq_body = faq_body.replaceAll("/labox_settings.jpg", "/labox_settings.jpg\" id=\"LaboxSettings\"");
            faq_body = faq_body.replaceAll("/labox_my_picks.png", "/labox_my_picks.png\" id=\"MyPic\"");
            faq_body = faq_body.replaceAll("/maestro_brandco_one.png", "/maestro_brandco_one.png\" id = \"RemoteImage\"");
            faq_body = faq_body.replaceAll("/labox_all_recordings.jpg", "/labox_all_recordings.jpg\" id=\"LaboxAllRecording\"");
            faq_body = faq_body.replaceAll("/brandco_one_download.png", "/brandco_one_download.png\" id=\"BrandcoOneDownload\"");

            faq_body = faq_body.replaceAll("/mobile_app_menu.png", "/mobile_app_menu.png\" id=\"MobileAppMenu\"");
            faq_body = faq_body.replaceAll("/iphone_settings.gif", "/iphone_settings.gif\" id=\"IphoneSettings\"");
            faq_body = faq_body.replaceAll("/iphone_general.gif", "/iphone_general.gif\" id=\"IphoneGeneral\"");
            faq_body = faq_body.replaceAll("/iphone_about.gif", "/iphone_about.gif\" id=\"IphoneAbout\"");
            faq_body = faq_body.replaceAll("/iphone_macfind.gif", "/iphone_macfind.gif\" id=\"IphoneMacField\"");
            faq_body = faq_body.replaceAll("/cablenet-email.png", "/cablenet-email.png\" id=\"SDLEmail\"");
            faq_body = faq_body.replaceAll("/wifi.png", "/wifi.png\" id=\"WiFIId\"");
            faq_body = faq_body.replaceAll("/slink-app.png", "/slink-app.png\" id=\"SLINKAPPID\"");
            faq_body = faq_body.replaceAll("/App_Store_Badge.png", "/App_Store_Badge.png\" id=\"APPSTOREBADGE\"");
            faq_body = faq_body.replaceAll("/tivo-central-shows.png", "/tivo-central-shows.png\" id=\"VIVOCENTRAL\"");
            faq_body = faq_body.replaceAll("/tivo-shows.png", "/tivo-shows.png\" id=\"TIVOSHOW\"");
            faq_body = faq_body.replaceAll("/discovery-bar.png", "/discovery-bar.png\" id=\"DISCOVERYBAR\"");
            faq_body = faq_body.replaceAll("/my-services.png", "/my-services.png\" id=\"MyServices\"");

            // Cached profile. When it is null, every derived value keeps its empty or false
            // default and only the two profile-independent cookies are written.
            UserProfile user = AccountEntitlements.getUserProfile(appContext);
            String strServiceLineStatus = "";
            String maxAccount = "";
            String securaSigns = "";
            String internetPackage = "";
            String phoneService = "";
            String elineupId = "";
            String sessionJson = "";
            String lineupId = "";
            boolean hasTv = false;
            boolean hasInternet = false;

            if (user != null) {

                // Only TV, Internet and Phone services, in any letter case, are read, and with
                // repeated entries the last one wins. For example, services TV/Basic and phone
                // give hasTv true, strServiceLineStatus Basic and phoneService phone.
                for (ServiceInfo s : user.getServices()) {
                    if (s.getServiceName().equalsIgnoreCase("TV")) {
                        strServiceLineStatus = s.getPackageName();
                        hasTv = true;
                    } else if (s.getServiceName().equalsIgnoreCase("Internet")) {
                        hasInternet = true;
                        internetPackage = s.getPackageName();
                    } else if (s.getServiceName().equalsIgnoreCase("Phone")) {
                        phoneService = s.getServiceName();
                    }
                }
            }
            // CookieSyncManager.getInstance throws IllegalStateException unless createInstance has
            // run first, and the sync call further down relies on this.
            CookieSyncManager.createInstance(appContext);

            // removeAllCookies with a callback is the API 21 form; older versions use
            // removeAllCookie. All cookies are cleared before the ones below are written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(new CookieRemovalCallback(FaqDetailsFragment.this));
            } else {
                cookieManager.removeAllCookie();
            }

            // A fresh ProductFlags is used when the profile has none, so preferencesJson is built
            // in every case.
            ProductFlags productFlags = (user != null ? user.productFlags :  null);

            if (productFlags == null) {
                productFlags = new ProductFlags();
            }

            // Hand-built JSON object, embedded later as p. nowebmail and mus are wrapped in
            // quotes; every other flag is appended bare.
            String preferencesJson = new StringBuilder()
                    .append("{\"email\":").append(productFlags.email)
                    .append(",\"nowebmail\":\"").append(productFlags.getNoWebMail())
                    .append("\",\"mus\":\"").append(productFlags.mus)
                    .append("\",\"bp\":").append(productFlags.bp)
                    .append(",\"ov\":").append(productFlags.ov)
                    .append(",\"ovps\":").append(productFlags.getOvps())
                    .append(",\"pc\":").append(productFlags.getPc())
                    .append(",\"btm\":").append(productFlags.btm)
                    .append(",\"disco\":").append(productFlags.disco)
                    .append("}")
                    .toString();

            // Each of the four ids below prefers one profile field and falls back to the text form
            // of another when it is null. For example, a null locale with sortOrder 2 gives
            // elineupId "2".
            if (user != null) {
                elineupId = user.locale;
                if (elineupId == null) {
                    elineupId = String.valueOf(user.sortOrder);
                }
            }

            if (user != null) {
                lineupId = user.phoneNumber;
                if (lineupId == null) {
                    lineupId = String.valueOf(user.timeout);
                }
            }

            if (user != null) {
                maxAccount = user.region;
                if (maxAccount == null) {
                    maxAccount = String.valueOf(user.lastSyncTime);
                }
            }

            if (user != null) {
                securaSigns = user.companyName;
                if (securaSigns == null) {
                    securaSigns = String.valueOf(user.retryCount);
                }
            }

            // Session object for the oolp_ cookie. Quoted slots get string values, while primary,
            // io, ool, wifiDevices, cableBoxes, t, t_offset, laBoxUser and ftthGen7User are
            // appended bare, and p embeds preferencesJson as a nested object. A null String in a
            // quoted slot is written as the text null.
            if (user != null) {
                sessionJson = new StringBuilder()
                        .append("{\"optimumId\":\"").append(AccountEntitlements.getOptimumId(appContext))
                        .append("\",\"corpId\":\"").append(user.accountNumber)
                        .append("\",\"hubId\":\"").append(securaSigns)
                        .append("\",\"ehubId\":\"").append(maxAccount)
                        .append("\",\"lineupId\":\"").append(lineupId)
                        .append("\",\"elineupId\":\"").append(elineupId)
                        .append("\",\"eoid\":\"").append(AccountEntitlements.getEoid(appContext))
                        .append("\",\"primary\":").append(user.primary)
                        .append(",\"io\":").append(hasTv)
                        .append(",\"ioSL\":\"").append(strServiceLineStatus)
                        .append("\",\"ool\":").append(hasInternet)
                        .append(",\"oolSL\":\"").append(internetPackage)
                        .append("\",\"wifiDevices\":").append(user.loginCount)
                        .append(",\"cableBoxes\":").append(user.getBillCount())
                        .append(",\"ov\":\"").append(phoneService)
                        .append("\",\"p\":").append(preferencesJson)
                        .append(",\"t\":").append(user.expiryTime)
                        .append(",\"t_offset\":").append(user.pinAttempts)
                        .append(",\"laBoxUser\":").append(user.paperless)
                        .append(",\"ftthGen7User\":").append(user.ftthGen7User)
                        .append("}")
                        .toString();
            }

            // These two cookies are written even without a profile; the remaining five need one.
            cookieManager.setCookie(".webportal.example", new StringBuilder().append("oolsession=")
                    .append(AccountEntitlements.getOolSession(appContext)).toString());

            cookieManager.setCookie(".webportal.example", new StringBuilder().append("oolsub=")
                    .append(AccountEntitlements.getOptimumId(appContext)).toString());

            if (user != null) {
                cookieManager.setCookie(".webportal.example", new StringBuilder().append("ools_=").
                        append(user.maxAccounts).toString());

                cookieManager.setCookie(".webportal.example", new StringBuilder().append("notrb=").
                        append(user.serviceLevel).toString());

                cookieManager.setCookie(".webportal.example", "oolp_=" + sessionJson );

                cookieManager.setCookie(".webportal.example", new StringBuilder().append("XSRF-TOKEN=").
                        append(user.deviceId).toString());

                cookieManager.setCookie(".webportal.example", new StringBuilder().append("soptid=").append(user.soptId).toString());
            }

            String stCookie = new StringBuilder().append(".webportal.example").
                    append(":::").append(cookieManager.getCookie(".webportal.example")).toString();

            DiagnosticLog.logEvent();

            // Flushes the cookie writes through the CookieSyncManager instance created above,
            // before the page is loaded.
            CookieSyncManager.getInstance().sync();

            // Wrapper page: a charset meta tag and the faqdetails.css link, then title, ID and
            // cleaned body inside the custom FAQtitle, FAQID and p2 tags. token and locale are
            // inserted as raw markup.
            String htm = "<html><head> <meta http-equiv=\"Content-Type\" " +
                    "content=\"text/html; charset=utf-8\" /><link rel=\"stylesheet\" type=\"text/css\" " +
                    "href=\"faqdetails.css\" /></head><body>" +
                    "<FAQtitle >" + faqDetObj.token  + "</FAQtitle>" +
                    "<p style=\"padding:0px;margin:0px;\"><FAQID>ID " + faqDetObj.locale + "</FAQID></p>" +
                    "<p2>" + faq_body  + "</p2>" +
                    "</body></html>";

            // With the asset folder as base URL, the relative faqdetails.css link resolves to the
            // bundled stylesheet; no history URL is passed.
            webView.loadDataWithBaseURL("file:///android_asset/", htm, "text/html", "UTF-8", null);

        }
    }
}
