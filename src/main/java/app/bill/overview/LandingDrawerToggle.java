/*
 * Drawer toggle for the landing screen. Whenever the drawer finishes opening or closing, it sets
 * the action bar title to the landing activity's accountId and rebuilds that activity's options
 * menu.
 */
package app.bill.overview;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.velrato.common.activities.LandingActivity;

import androidx.appcompat.app.ActionBarDrawerToggle;

public class LandingDrawerToggle extends ActionBarDrawerToggle{

    public final LandingActivity landingActivity;

    public LandingDrawerToggle(LandingActivity landingActivity, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes){
        // The activity given to the base toggle and the landing activity are separate arguments;
        // the callbacks use only landingActivity.
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.landingActivity = landingActivity;
    }

    // Drawer opened: refresh the action bar title and menu
    @Override
    public void onDrawerOpened(View drawerView) {
        super.onDrawerOpened(drawerView);
        landingActivity.getSupportActionBar().setTitle(landingActivity.accountId);
        // Invalidating makes the framework recreate the options menu for the new drawer state.
        landingActivity.invalidateOptionsMenu();
    }

    // Drawer closed: refresh the action bar title and menu
    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        landingActivity.getSupportActionBar().setTitle(landingActivity.accountId);
        landingActivity.invalidateOptionsMenu();
    }
}
