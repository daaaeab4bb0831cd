/*
 * Shows a downloaded bill statement PDF. onCreate builds a BillSummary for the stored bill
 * account, fills it from the Account passed in the launch intent and starts BillDetailService. The
 * receiver, registered in onResume and removed in onPause, loads the returned URI into the PDF
 * view on success or shows the retry layout and an optional toast on failure. Tapping the retry
 * layout sends the same request again. Page changes update currentPage, so a reload opens at the
 * last page viewed, and loadComplete builds the toolbar title from the file name. The dialog
 * callbacks finish the screen, open the upgrade URL or go to the landing screen, depending on the
 * request code.
 */
package com.velrato.mybill.viewbill.ui;

import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.Constants;
import com.velrato.common.activities.BaseActivity;
import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.FileUtils;
import com.velrato.viewgroup.LinearLayout_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;
import com.shockwave.pdfium.PdfDocument;

import app.account.cache.ConfigHelper;
import app.billing.summary.Account;
import app.billing.summary.BillSummary;
import app.jaltania.ActivityCloseListener;
import app.jaltania.PdfActivityRenderListener;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;
import app.prefs.store.AppPrefs;

import java.util.List;

public class PDFViewActivity extends BaseActivity implements View.OnClickListener,OnPageChangeListener, OnLoadCompleteListener {
    public static final String TAG = PDFViewActivity.class.getSimpleName();
    public static String className = PDFViewActivity.class.getSimpleName();
    public FrameLayout progressFrame;
    public PDFView pdfView;
    public Toolbar toolBar;
    public TextView_VL titleText;
    public ImageButton searchButton;
    public ImageButton backButton;
    /**
     * Updated by onPageChanged and passed as defaultPage on each load, so a reload opens at the
     * last page viewed.
     */
    public Integer currentPage=0;
    /**
     * filePath and filePdf are overwritten by every broadcast, failures included. fileName is
     * derived from the loaded URI and parsed in loadComplete.
     */
    public String filePath, filePdf,fileName;
    public boolean openPlan;
    public LinearLayout_VL retryLayout;
    /**
     * Tracks registration so onResume never registers the receiver twice and onPause never
     * unregisters one that is not registered.
     */
    public boolean receiverRegistered;
    public LinearLayout webViewLayout;
    public Account billDetail;
    /**
     * Built in onCreate and reused unchanged by the retry click.
     */
    public BillSummary jaltaNia;
    /**
     * With CLEAR_TOP and SINGLE_TOP, an existing instance at the top of the task receives the
     * intent instead of being recreated, so onCreate and its download request run only for a new
     * instance. NEW_TASK lets a non-activity context start it.
     */
    public static void startPdfView(Context context, Account billDetail) {
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra("EXTRA_BILL_DETAIL", billDetail);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden progress frame takes no layout space.
     */
    public void setProgressVisible(boolean showProgress) {
        if (showProgress) {
            progressFrame.setVisibility(View.VISIBLE);
        } else {
            progressFrame.setVisibility(View.GONE);
        }
    }

    /**
     * These codes are matched in the dialog callbacks below.
     */
    public int finishRequestCode = 111;
    public int upgradeRequestCode = 112;
    public int landingRequestCode = 113;
    @Override
    public void onDialogPositive(DialogFragment dialog, int requestCode) {
        if (requestCode == finishRequestCode) {
            finish();
        } else if (requestCode == upgradeRequestCode || requestCode == landingRequestCode) {
            try {
                // Falls back to a market URL for this app's own package when the config has none.
                String text = ConfigHelper.getUrl(this, ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL, "market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
                startActivity(intent);
            } catch (Exception ex) {
                final String logTxt = "Error when Opening upgrade URL: " + ex.getMessage();
                DiagnosticLog.logError();
                finish();
            }

        }
        dialog.dismiss();
    }

    @Override
    public void onDialogNegative(DialogFragment dialog, int requestCode) {
        dialog.dismiss();
        if (requestCode == upgradeRequestCode) {
            finish();
        } else if (requestCode == landingRequestCode) {
            LandingActivity.startLanding(getApplicationContext());
            finish();
        }
    }

    @Override
    public void onDialogCancel(DialogFragment dialog) {
    }

    @Override
    public void onDialogNeutral(DialogFragment dialog, int requestCode) {
    }

    @Override
    public void loadComplete(int nbPages) {

        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        final String plog = " loadComplete title = " + meta.getTitle();
        DiagnosticLog.logDebug();
        final String printInfo = "author = " + meta.getAuthor();

        final String printInfo1 = "subject = " + meta.getSubject();

        final String printInfo2 =  "keywords = " + meta.getKeywords();

        final String printInfo3 =  "creator = " + meta.getCreator();

        final String printInfo4 =  "producer = " + meta.getProducer();

        final String printInfo5 =  "creationDate = " + meta.getCreationDate();

        final String printInfo6 =  "modDate = " + meta.getModDate();

        // The name without ".pdf" is parsed from the MM_dd_yyyy pattern and reformatted as MM/yy,
        // matching the underscore form BillDetailService gives regular bills.
        String convertDate = DateUtils.convertDateLogged("MM_dd_yyyy","MM/yy",fileName.replace(".pdf",""));

        titleText.setTextSize(14);
        titleText.setText(getString(R.string.bill_pdf_title_txt)+convertDate);

        // The walk starts with a one-dash prefix and logBookmarks adds a dash per level.
        logBookmarks(pdfView.getTableOfContents(), "-");

    }

    public BroadcastReceiver billDetailReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // retrieve result
            final String action = intent.getAction();
            String statusMessage = intent.getStringExtra("status_message");
            filePath = intent.getStringExtra("file_path");
            filePdf = intent.getStringExtra("file_pdf");

            final String viewLog = "Bill Statement Detail Receiver -- " + action + " File URI:" + filePath + "--" + filePdf;

            // Actions are compared ignoring case.
            if (action.equalsIgnoreCase(BillDetailService.successAction)) {
                                 //set file
                String infoLog = "Retrieving account info " + filePath;
                // Success shows the content area and hides progress and retry even when filePath
                // is null; a null path then leaves the PDF view unloaded.
                webViewLayout.setVisibility(View.VISIBLE);
                setProgressVisible(false);

                retryLayout.setVisibility(View.GONE);

                if (filePath != null) {
                    // file_path carries the request's data string, which is parsed as a URI.
                    Uri urlPdf = Uri.parse(filePath);
                    // fileName must be set before load so that loadComplete can build the title
                    // from it.
                    fileName = FileUtils.getFileName(getApplicationContext(), urlPdf);
                    pdfView.setMinZoom(Constants.Pinch.MINIMUM_ZOOM);
                    pdfView.setMaxZoom(Constants.Pinch.MAXIMUM_ZOOM);

                    pdfView.fromUri(urlPdf)
                            .onRender(new PdfActivityRenderListener(PDFViewActivity.this))
                            .defaultPage(currentPage)
                            .onPageChange(PDFViewActivity.this)
                            .enableAnnotationRendering(true)
                            .onLoad(PDFViewActivity.this)
                            .scrollHandle(new DefaultScrollHandle(PDFViewActivity.this))
                            .load();
                }
            } else if (action.equalsIgnoreCase(BillDetailService.failureAction)) {
                          // Failure hides progress and shows retry. A toast appears only for a
                          // non-empty message, and the generic failure path in BillDetailService
                          // sends "".
                          setProgressVisible(false);
                retryLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(statusMessage)) {
                    Toast.makeText(context, statusMessage, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Repeats the same request with the current jaltaNia and openPlan. Both layouts stay
        // hidden until the receiver answers.
        if (view.getId() == retryLayout.getId()) {
            DiagnosticLog.logEvent();
            // Uses the bill account from preferences rather than the Account in the launch intent.
            BillDetailService.startBillDetailService(this, AppPrefs.getBillAccount(this), jaltaNia, openPlan);
            setProgressVisible(true);
            webViewLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        toolBar = findViewById(R.id.tool_bar);
        searchButton = toolBar.findViewById(R.id.img_action_search);
        titleText = toolBar.findViewById(R.id.txt_toolbar_title);
        titleText.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.GONE);
        ImageView_VL titleIcon = toolBar.findViewById(R.id.img_toolbar_title);
        titleIcon.setVisibility(View.GONE);
        backButton = toolBar.findViewById(R.id.img_btn_back);
        backButton.setVisibility(View.VISIBLE);
        setupToolbar(toolBar);
        backButton.setOnClickListener(new ActivityCloseListener(this));
        progressFrame = findViewById(R.id.progress_frame);
        ProgressBar progressBar = findViewById(R.id.pg_loader);
        retryLayout = findViewById(R.id.ll_retry);
        // Clicks on the retry layout route to onClick, which compares view ids.
        if (retryLayout != null) {
            retryLayout.setOnClickListener(this);
        }
        webViewLayout = findViewById(R.id.rl_web_view);
        pdfView = findViewById(R.id.pdf_view);
        LinearLayout_VL bottomViewLayout = findViewById(R.id.ll_bottom_view);

        Intent intent = getIntent();
        if(intent!=null){
            // billDetail stays null when the launch intent carries no EXTRA_BILL_DETAIL.
            billDetail = intent.getParcelableExtra("EXTRA_BILL_DETAIL");
        }
        jaltaNia = new BillSummary(AppPrefs.getBillAccount(this));

        // Only statementCode, billDueDate and secondaryDueDate are copied. With openPlan false,
        // startBillDetailService uses secondaryDueDate as the download key and the due date as the
        // file name.
        if(billDetail!=null){
            jaltaNia.statementCode = billDetail.statementCode;
            jaltaNia.billDueDate = billDetail.getLastBillDate();
            jaltaNia.secondaryDueDate = billDetail.getLastBillDocumentKey();
        }

        if (jaltaNia != null) {
            // The request starts with only progress visible; the receiver later reveals either the
            // content or the retry layout.
            BillDetailService.startBillDetailService(this, AppPrefs.getBillAccount(this), jaltaNia, openPlan);
            setProgressVisible(true);
            webViewLayout.setVisibility(View.GONE);
            retryLayout.setVisibility(View.GONE);
        } else {
            String errorMsg = ConfigHelper.getErrorMessageOrDefault(this, ConfigHelper.ErrorKey.ERROR_GENERAL.key, getString(R.string.gen_error_app_critical));
            Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    @Override
    public void onPause() {
        super.onPause();
        DiagnosticLog.logEvent();
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(billDetailReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!receiverRegistered) {
            // Registration happens here, after onCreate has already started the request.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(billDetailReceiver, BillDetailService.createBillDetailFilter());
            receiverRegistered = true;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        DiagnosticLog.logEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
        DiagnosticLog.logEvent();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Recurses through the tree, adding one dash per level, so top-level entries get "-", their
     * children "--" and grandchildren "---".
     */
    public void logBookmarks(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx());
            DiagnosticLog.logParseError();

            if (b.hasChildren()) {
                logBookmarks(b.getChildren(), sep + "-");
            }
        }
    }

}
