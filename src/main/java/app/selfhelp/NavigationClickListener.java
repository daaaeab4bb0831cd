/*
 * Toolbar navigation handler for FaqDetailsFragment. Taps are ignored while the activity's
 * progress frame is missing or showing. Otherwise an enabled drawer indicator opens the left
 * drawer if it is closed, and a disabled one, as onViewCreated leaves it, calls refresh to leave
 * the details screen.
 */
package app.selfhelp;

import android.view.Gravity;
import android.view.View;

import com.velrato.common.activities.LandingActivity;

public class NavigationClickListener implements View.OnClickListener {

    public final FaqDetailsFragment fragment;
    public NavigationClickListener(FaqDetailsFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {

        LandingActivity landingActivity = fragment.landingActivity;
        if (landingActivity == null || landingActivity.getProgressFrame() == null ||
                fragment.landingActivity.getProgressFrame().getVisibility() == View.VISIBLE) {
            return;
        }

        if (fragment.landingActivity.getDrawerToggle().isDrawerIndicatorEnabled()) {
            if (!fragment.landingActivity.getDrawerLayout().isDrawerOpen(Gravity.LEFT))
                fragment.landingActivity.getDrawerLayout().openDrawer(Gravity.LEFT);
        } else {
            fragment.refresh();
        }
    }
}
