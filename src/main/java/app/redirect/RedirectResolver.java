/*
 * Makes one HTTP request on a background thread to read a redirect target, then hands it to the
 * self-help fragment on the main thread. The caller runs it with a single Uri. doInBackground
 * stores that source so onPostExecute can pass both the source and the resolved Uri.
 */
package app.redirect;

import android.net.Uri;
import android.os.AsyncTask;

import app.logging.DiagnosticLog;
import app.selfhelp.SelfHelpCategoryFragment;
import app.selfhelp.SelfHelpMarker;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks up the "Location" header of a URI without following the redirect and
 * hands the result to the self-help screen.
 */
public class RedirectResolver extends AsyncTask {
    public Uri sourceUri;
    public SelfHelpMarker selfHelpMarker;

    public RedirectResolver(SelfHelpMarker listener) {
        this.selfHelpMarker = listener;
    }

    @Override
    public Object doInBackground(Object[] params) {
        sourceUri = ((Uri[]) params)[0];
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection)
                    new URL(sourceUri.toString()).openConnection();
            // With redirects off, the 3xx response is kept, so its Location header can be read.
            con.setInstanceFollowRedirects(false);
            con.connect();
            String location = con.getHeaderField("Location");
            return Uri.parse(location);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        // Reached only after an exception, so the fragment then receives a null web Uri.
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // The listener must be a SelfHelpCategoryFragment, because it is cast to one on the next
        // line.
        Uri webUri = (Uri) result;
        ((SelfHelpCategoryFragment) selfHelpMarker).playVideo(webUri, sourceUri);
        DiagnosticLog.logEvent();
    }
}
