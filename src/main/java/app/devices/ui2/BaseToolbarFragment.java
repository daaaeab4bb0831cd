/*
 * Base fragment for screens inside a LandingActivity that swap the drawer toggle for a back arrow.
 * onAttach stores the host activity and arguments, and onViewCreated makes the fragment the
 * activity's back-press listener. resetActivityState undoes that and pops the screen. The
 * Refreshable refresh and the toolbar's navigation click both lead there. setupToolbar and
 * unlockDrawer switch the shared drawer and action bar between the back-arrow and drawer modes.
 */
package app.devices.ui2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.velrato.common.activities.LandingActivity;
import com.optimum.lbsaopt.R;

import app.payment.listener.Refreshable;

public class BaseToolbarFragment extends Fragment implements Refreshable {

    public LandingActivity landingActivity;

    /** The view a subclass inflated in onCreateView. */
    public View rootView;

    /** The arguments, taken in onAttach. */
    public Bundle mActivityArgs;

    /**
     * Locks the drawer closed and shows the back arrow in place of the hamburger; needs onAttach
     * to have run, since every call goes through landingActivity.
     */
    public void setupToolbar() {
        landingActivity.getDrawerToggle().setDrawerIndicatorEnabled(false);
        landingActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        landingActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_backarrow);
        landingActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        landingActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        landingActivity.getDrawerToggle().syncState();
        landingActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        landingActivity.getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After setupToolbar the indicator is off, so a click normally takes the else
                // branch; the drawer branch covers the case where unlockDrawer or other code
                // turned the indicator back on.
                if (landingActivity.getDrawerToggle().isDrawerIndicatorEnabled()) {
                    if (!landingActivity.getDrawerLayout().isDrawerOpen(Gravity.LEFT)) {
                        landingActivity.getDrawerLayout().openDrawer(Gravity.LEFT);
                    }
                } else {
                    // Pops this screen first, then restores the drawer toggle, unlock mode and
                    // white arrow colour for the screen beneath.
                    resetActivityState();
                    unlockDrawer();
                }
            }
        });
    }

    public void unlockDrawer(){
        landingActivity.getDrawerToggle().setDrawerIndicatorEnabled(true);
        landingActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        landingActivity.getDrawerToggle().getDrawerArrowDrawable().setColor(ContextCompat.getColor(landingActivity
                .getApplicationContext(), R.color.white));
    }

    /**
     * Clears the back-press listener that onViewCreated set to this fragment, then pops the top
     * back-stack entry.
     */
    public void resetActivityState() {
        landingActivity.setBackPressListener(null);
        landingActivity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Registers this fragment as the activity's back-press listener; subclasses that override this
     * method must do the same themselves.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        landingActivity.setBackPressListener(this);
    }

    @Override
    public void refresh() {
        resetActivityState();
    }

    /**
     * Status-bar colour and system UI flags can only be set through Window from API 21, so older
     * versions are left unchanged.
     */
    public void onLeaveScreen(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(Color.parseColor("#1F1F1F"));
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not a LandingActivity; every later toolbar and
        // drawer call depends on this field.
        landingActivity = (LandingActivity) activity;
        mActivityArgs = getArguments();
    }
}
