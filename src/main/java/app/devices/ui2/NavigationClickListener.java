/*
 * Toolbar navigation handler: while the drawer indicator is on, it opens the left drawer if
 * closed. Otherwise it pops the current screen and shows a new MyServiceFragment.
 */
package app.devices.ui2;

import android.view.Gravity;
import android.view.View;

import app.myservice.ui.MyServiceFragment;

public class NavigationClickListener implements View.OnClickListener{

    public final BaseToolbarFragment fragment;

    public NavigationClickListener(BaseToolbarFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.landingActivity.getDrawerToggle().isDrawerIndicatorEnabled()) {
            if (!fragment.landingActivity.getDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
                fragment.landingActivity.getDrawerLayout().openDrawer(Gravity.LEFT);
            }
        } else {
            // Restores the drawer toggle and unlock mode after the content swap, so the new screen
            // starts in drawer mode.
            fragment.resetActivityState();
            fragment.landingActivity.replaceContent(new MyServiceFragment());
            fragment.unlockDrawer();
        }
    }
}
