/*
 * Routes a help document link to one of two dialogs on the landing activity, choosing by file
 * extension. Both dialogs are tagged with the "SelfHelp" source label.
 */
package app.selfhelp;

import android.content.Context;

import com.velrato.common.activities.LandingActivity;

public class DocumentLauncher {

    public LandingActivity landingActivity;

    public DocumentLauncher(Context context, LandingActivity landingActivity) {
        this.landingActivity = landingActivity;
    }

    public void openDocument(String link,String category,String headerTitle, String title) {
        // Only an all-lowercase or all-uppercase ".pdf" ending matches, so a link ending ".Pdf"
        // goes to the link dialog.
        if (link.endsWith(".pdf") || link.endsWith(".PDF")) {
            landingActivity.showDialogWithLink(link, "SelfHelp", category, headerTitle, title);
        } else {
            landingActivity.showLinkDialog(link,"SelfHelp",category,headerTitle,title,title);
        }
    }
}
