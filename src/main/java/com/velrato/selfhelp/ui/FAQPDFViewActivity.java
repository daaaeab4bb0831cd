/*
 * Shows a PDF from a URL passed in the launching intent. onCreate reads the extras, sets up the
 * toolbar title and back button, shows the progress frame and starts PdfDownloadTask. The task
 * opens the HTTP stream off the main thread and hands it to the PDFView in onPostExecute, together
 * with load and error listeners built from the task. The dialog callbacks share the request codes
 * held in the fields to decide between finishing, opening the store upgrade link or returning to
 * the landing screen.
 */
package com.velrato.selfhelp.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.velrato.common.activities.BaseActivity;
import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.logging.DiagnosticLog;
import app.account.cache.ConfigHelper;
import app.selfhelp.CloseClickListener;
import app.selfhelp.PdfErrorListener;
import app.selfhelp.PdfLoadListener;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FAQPDFViewActivity extends BaseActivity
{
    public PDFView pdfView;
    public FrameLayout progressFrame;
    public String pdfUrl;
    public static final String TAG = FAQPDFViewActivity.class.getSimpleName();
    public Toolbar toolbar;
    public TextView_VL titleView;
    public Boolean  showPdfTitle;
    /**
     * Compared with the requestCode given to the dialog callbacks: 111 closes the screen, while
     * 112 and 113 both open the store link on a positive answer and differ only on a negative one.
     */
    public int CLOSE_REQUEST_CODE = 111;
    public int UPGRADE_REQUEST_CODE = 112;
    public int LANDING_REQUEST_CODE = 113;

    @Override
    public void onDialogCancel(DialogFragment dialog) {

    }

    @Override
    public void onDialogNeutral(DialogFragment dialog, int requestCode) {

    }

    @Override
    public void onDialogPositive(DialogFragment dialog, int requestCode) {
        if (requestCode == CLOSE_REQUEST_CODE) {
            finish();
        } else if(requestCode == UPGRADE_REQUEST_CODE || requestCode == LANDING_REQUEST_CODE){
            try {

                String upgradeURL = ConfigHelper.getErrorMessageOrDefault(
                        this,
                        ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL,
                        "market://details?id=" + getPackageName());

                Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                goToMarket.setData(Uri.parse(upgradeURL));
                startActivity(goToMarket);
            } catch (Exception e) {
                String errorMessage = "Error when Opening upgrade URL: "
                        + e.getMessage();
                DiagnosticLog.logError();
                finish();
            }
        }
        // Dismissed for every request code, including codes that matched neither branch above.
        dialog.dismiss();
    }

    @Override
    public void onDialogNegative(DialogFragment dialog, int requestCode) {
        // A negative answer on 113 opens the landing screen before closing, 112 only closes, and
        // any other code just dismisses.
        dialog.dismiss();
        if(requestCode == UPGRADE_REQUEST_CODE){
            FAQPDFViewActivity.this.finish();
        }else if(requestCode == LANDING_REQUEST_CODE){
            LandingActivity.start(getApplicationContext());
            FAQPDFViewActivity.this.finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfhelp_pdfviewlay);
        pdfUrl = getIntent().getStringExtra("pdf_url");
        // Defaults to true, so callers that omit the extra get the file name as the title.
        showPdfTitle=getIntent().getBooleanExtra("show_pdf_title",true);
        pdfView = (PDFView)findViewById(R.id.sh_pdf_view);
        progressFrame = (FrameLayout) findViewById(R.id.sh_progress_frame);
        toolbar=(Toolbar)findViewById(R.id.tool_bar);
        ImageButton imgSearch = (ImageButton) toolbar.findViewById(R.id.img_action_search);
        imgSearch.setVisibility(View.GONE);
        titleView= (TextView_VL) toolbar.findViewById(R.id.txt_toolbar_title);
        titleView.setVisibility(View.VISIBLE);
        ImageButton backBtn= (ImageButton) toolbar.findViewById(R.id.img_btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new CloseClickListener(this));
        // The title is the last path segment, so a path of /docs/help/faq.pdf shows faq.pdf. A
        // malformed URL leaves the title unset, but the download below still starts.
        if(showPdfTitle) {
            try {
                URL pdfURL= new URL(pdfUrl);
                String path=pdfURL.getPath();
                titleView.setText(path.substring(path.lastIndexOf('/')+1));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }else{
            titleView.setText(getString(R.string.title_web_view));
        }
        // Shown before the task starts so the wait for the network is visible.
        progressFrame.setVisibility(View.VISIBLE);
        new PdfDownloadTask().execute(pdfUrl);
    }
    /**
     * Raw AsyncTask: the URL goes in as objects[0] and the result comes back as an Object holding
     * either an InputStream or null.
     */
    public class PdfDownloadTask extends AsyncTask {
        public final FAQPDFViewActivity activity = FAQPDFViewActivity.this;

        @Override
        public Object doInBackground(Object[] objects) {
            String pdfUrl = (String) objects[0];
            URL url;
            InputStream inputStream = null;
            try {
                url = new URL(pdfUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // getResponseCode performs the request. Only HTTP 200 yields a stream; any other
                // code disconnects and the task returns null, as it also does after an
                // IOException.
                int responseCode = urlConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                }
            }catch(IOException ex){

            }
            return inputStream;
        }

        @Override
        public void onPostExecute(Object o) {
            InputStream inputStream= (InputStream) o;
            // Runs on the main thread. The task is passed to both listeners, and its activity
            // field gives access to the owning activity.
            pdfView.fromStream(inputStream).onLoad(new PdfLoadListener(this)).onError(new PdfErrorListener(this)).load();

        }
    }
}
