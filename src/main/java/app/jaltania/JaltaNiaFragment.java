/*
 * Shows one bill statement PDF inside a parent fragment's tab. onActivityCreated reads the bill
 * from the arguments, starts BillDetailService and shows the host's progress indicator. The
 * receiver is registered in onResume and kept until onDestroyView. When a success broadcast
 * arrives, the receiver loads the returned file URI into the PDFView. The load, page and render
 * callbacks then set the title, track the current page and fit the page to the width. The back
 * button swaps the tab back to ViewBillsFragment. The open-in button checks storage permission,
 * going through the rationale dialog and the permission result, which calls openFile again, then
 * hands the file to another app.
 */
package app.jaltania;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.billing.summary.BillSummary;
import app.dialog.ButtonedDialogCompat;
import app.bill.overview.ViewBillsFragment;
import app.prefs.store.AppPrefs;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.velrato.application.LaBoxApplication;
import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.FileUtils;
import com.velrato.common.utils.PermissionHandler;
import com.velrato.mybill.viewbill.ui.BillDetailService;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;
import com.shockwave.pdfium.PdfDocument;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.List;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.apache.commons.io.FilenameUtils;

/**
 * The fragment is its own PDF page and load listener, the click listener for both header buttons,
 * and the button listener for the storage-permission rationale dialog.
 */
public class JaltaNiaFragment
        extends Fragment
        implements OnPageChangeListener,
        OnLoadCompleteListener,
        View.OnClickListener,
        ButtonedDialogCompat.CompatButtonListener {

    public static final String TAG = JaltaNiaFragment.class.getSimpleName();

    /**
     * The host activity, cast to LandingActivity wherever the progress indicator is shown or
     * hidden.
     */
    public Activity activity;
    /**
     * The application context taken in onAttach, used for toasts, preferences, starting the
     * service and building the FileProvider URI.
     */
    public Context context;

    public TextView_VL backButton;
    public TextView_VL openInButton;
    public TextView_VL billTitleText;

    public PDFView pdfView;
    /**
     * The last page reported by onPageChanged; it is passed as defaultPage, so a later load opens
     * on that page instead of page 0.
     */
    public Integer currentPage = 0;
    /**
     * Taken from the arguments, passed on to the service, and used in loadComplete to choose
     * between the raw file name and a dated title.
     */
    public boolean openPlanFlag;
    public String fileName;
    /**
     * The URI string that gets rendered, while pdfFilePath is the filesystem path that openFile
     * shares; every broadcast overwrites both.
     */
    public String filePath;
    public String pdfFilePath;
    public BillSummary billDetail;

    /**
     * Receives the download results of {@link BillDetailService}.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String error = intent.getStringExtra("status_message");

            // The extras are read before the action is checked, so a failure broadcast without
            // them sets both paths to null, and openFile then does nothing.
            filePath = intent.getStringExtra("file_path");
            pdfFilePath = intent.getStringExtra("file_pdf");

            String tag = TAG;
            String debugStr = "Bill Statement Detail Receiver -- " + action + " File URI:" + filePath + "--" + pdfFilePath;

            if (action.equalsIgnoreCase(BillDetailService.successAction)) {
                ((LandingActivity) activity).hideProgress();

                // The viewer is loaded only when a URI was sent; otherwise the progress indicator
                // just hides.
                if (filePath != null) {
                    Uri uri = Uri.parse(filePath);

                    // The display name is resolved before loading so that loadComplete can build
                    // the title from it.
                    fileName = FileUtils.getFileName(getContext(), uri);
                    pdfView.setMinZoom(com.github.barteksc.pdfviewer.util.Constants.Pinch.MINIMUM_ZOOM);
                    pdfView.setMaxZoom(com.github.barteksc.pdfviewer.util.Constants.Pinch.MAXIMUM_ZOOM);

                    // The render listener fits the first page to the width, page changes update
                    // currentPage, and load completion sets the title.
                    PDFView.Configurator cfg = pdfView.fromUri(uri)
                            .onRender(new PdfFragmentRenderListener(JaltaNiaFragment.this))
                            .defaultPage(currentPage)
                            .onPageChange(JaltaNiaFragment.this)
                            .enableAnnotationRendering(true)
                            .onLoad(JaltaNiaFragment.this)
                            .scrollHandle(new DefaultScrollHandle(getActivity()));
                    cfg.load();
                }
            } else if (action.equalsIgnoreCase(BillDetailService.failureAction)) {
                ((LandingActivity) activity).hideProgress();
                // An empty or missing message shows no toast, so the failure is visible only
                // because the progress indicator hides.
                if (!TextUtils.isEmpty(error)) {
                    Toast.makeText(context, error, Toast.LENGTH_LONG).show();
                }
            }
        }
    };
    /**
     * Keeps onResume and onDestroyView from registering or unregistering the receiver twice,
     * because onResume runs again after every pause.
     */
    public boolean receiverRegistered;


    public JaltaNiaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        context = activity.getApplicationContext();
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bill_statement, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backButton = getView().findViewById(R.id.txt_back);
        billTitleText = getView().findViewById(R.id.txt_bill);
        openInButton = getView().findViewById(R.id.txt_open_in);
        pdfView = getView().findViewById(R.id.pdf_view);
        backButton.setOnClickListener(this);
        openInButton.setOnClickListener(this);
        // The fragment must be created with an arguments bundle; if getArguments returns null, the
        // reads below throw.
        Bundle args = getArguments();

        // Read the bill to show and the open-plan flag from the arguments.
        billDetail = args.getParcelable("EXTRA_BILL_DETAIL");
        openPlanFlag = args.getBoolean("EXTRA_OPEN_PLAN");

        // Without a bill, only a general error toast is shown and no download starts.
        if (billDetail != null) {
            // On Android O (API 26) and later, which limits service starts from the background,
            // the service starts only while the app is in the foreground; otherwise no download
            // and no progress happen. Older versions always start it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (LaBoxApplication.isAppInForeground(context)) {
                    BillDetailService.startBillDetailService(context, AppPrefs.getBillAccount(context), billDetail, openPlanFlag);
                    ((LandingActivity) activity).showProgress();
                }
            } else {
                BillDetailService.startBillDetailService(context, AppPrefs.getBillAccount(context), billDetail, openPlanFlag);
                ((LandingActivity) activity).showProgress();
            }

        } else {
            Toast.makeText(context, ConfigHelper.getErrorMessageOrDefault(context, ConfigHelper.ErrorKey.ERROR_GENERAL.key, getString(R.string.gen_error_app_critical)), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        DiagnosticLog.logEvent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The receiver is unregistered here rather than in onPause, so a result that arrives while
        // the fragment is paused still loads the viewer.
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
                    .unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!receiverRegistered) {
            // The same application-context LocalBroadcastManager is used here and in
            // onDestroyView, so unregistering finds this registration.
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver
                    , BillDetailService.createBillDetailFilter());
            receiverRegistered = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void loadComplete(int nbPages) {
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        String debugText;
        debugText = " loadComplete title = " + meta.getTitle();
        DiagnosticLog.logDebug();
        debugText = "author = " + meta.getAuthor();
        debugText = "subject = " + meta.getSubject();
        debugText = "keywords = " + meta.getKeywords();
        debugText = "creator = " + meta.getCreator();
        debugText = "producer = " + meta.getProducer();
        debugText = "creationDate = " + meta.getCreationDate();
        debugText = "modDate = " + meta.getModDate();

        // Example of the dated title: "03_15_2024.pdf" loses ".pdf", is converted from MM_dd_yyyy
        // to "03/15/24", and is appended to the bill title string.
        if (openPlanFlag) {
            billTitleText.setText(fileName);
        } else {
            String dob_dateStr = fileName.replace(".pdf", "");
            String bDay = dob_dateStr;
            bDay = DateUtils.convertDateFormat("MM_dd_yyyy", "MM/dd/yy", bDay);
            billTitleText.setText(getString(R.string.bill_pdf_title_txt) + bDay);
        }

        // The walk starts with "-" as the prefix for the top-level bookmarks.
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // The page is saved so that the next load through the receiver reopens here.
        currentPage = page;
    }

    @Override
    public void onDialogDismissed(DialogFragment dialog, int which) {

    }

    /**
     * Declining the rationale only closes the dialog; no permission is requested, so open-in has
     * no effect.
     */
    @Override
    public void onDialogNegative(DialogFragment dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onDialogNeutral(DialogFragment dialog, int which) {

    }

    @Override
    public void onDialogCancel(DialogFragment dialog) {

    }

    /**
     * Walks the bookmarks depth first, adding one "-" per level: top-level entries get "-", their
     * children "--", and so on. Every entry logs once.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx());
            DiagnosticLog.logParseError();

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_back:
                // The tab is replaced only when the fragment is attached, the activity has the
                // mybilltab3 container and a parent fragment exists; in any other case the click
                // does nothing.
                ViewBillsFragment overviewFragment = new ViewBillsFragment();

                if (getActivity() != null && activity != null) {
                    if (activity.findViewById(R.id.mybilltab3) != null) {
                        Fragment f = getParentFragment();

                        if (f != null) {
                            // The parent's child manager is used because the tab container belongs
                            // to the parent fragment, not to this fragment's host activity.
                            FragmentTransaction ft = f.getChildFragmentManager().beginTransaction();

                            ft.replace(R.id.mybilltab3, overviewFragment);
                            ft.commit();
                        }
                    }
                }

                break;
            case R.id.txt_open_in:
                openFile();
                break;
        }
    }

    /**
     * If storage permission is missing, PermissionHandler takes over with request code 2 and the
     * rationale tag that onDialogPositive checks. Once granted, this method runs again from
     * onRequestPermissionsResult. An empty pdfFilePath, for example before a download succeeds,
     * makes it return silently.
     */
    public final void openFile() {
        String[] list = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Check if the storage permission is already available.
        if (!PermissionHandler.hasSelfPermission(context, list)) {
            PermissionHandler.handleStoragePermission(getActivity(), getFragmentManager(), this, 2, "permission_storage_rq_rationale");
        } else {
            DiagnosticLog.logEvent();
            if (!TextUtils.isEmpty(pdfFilePath)) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                try {
                    File file = new File(pdfFilePath);
                    String extension = FilenameUtils.getExtension(file.getName());

                    String fileMime;
                    if (!TextUtils.isEmpty(extension)) {
                        String fileType = extension.toLowerCase();
                        fileMime = FileUtils.getMimeType(fileType);
                    } else {
                        fileMime = "*/*";
                    }
                    // Get URI and MIME type of file
                    String debugStr = " file to be opened:" + file.getPath();
                    DiagnosticLog.logEvent();
                    // The authority is the package name plus ".share". getUriForFile throws
                    // IllegalArgumentException for a file outside the provider's configured paths,
                    // and the catch below turns that into the general error toast.
                    Uri uri = FileProvider.getUriForFile(
                            context,
                            context.getPackageName() + ".share", file);

                    // Open file with user selected app
                    intent.setDataAndType(uri, fileMime);
                    // Without this grant, the receiving app cannot read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // NEW_TASK is required because the intent is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getActivity().getApplicationContext().startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(context, ConfigHelper.getErrorMessageOrDefault(context,
                            ConfigHelper.ErrorKey.ERROR_GENERAL.key,
                            getString(R.string.gen_error_app_critical)),
                            Toast.LENGTH_LONG).show();
                    String exMsg = ex.getMessage();
                    DiagnosticLog.logError();
                }
            }
        }
    }

    @Override
    public void onDialogPositive(DialogFragment dialog, int id) {
        dialog.dismiss();

        // The permission is requested only when the dialog being confirmed is the storage
        // rationale, matched by the tag passed in openFile; the request reuses request code 2.
        if ("permission_storage_rq_rationale".equalsIgnoreCase(dialog.getTag())) {
            PermissionHandler.requestStoragePermission(this, 2);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                  String[] permissions, int[] grantResults) {
        DiagnosticLog.logEvent();

        // A grant repeats openFile; a denial leaves the feature unavailable without telling the
        // user.
        if (PermissionHandler.verifyPermissions(grantResults)) {
            // permission was granted, perform the method
            openFile();
        } else {
            // permission not granted functionality unavailable
            String msg = "Permission not granted for requestCode :" + requestCode;
        }
    }
}
