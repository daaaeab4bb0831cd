/*
 * Fragment that sends shared home network settings and shows the outcome. onViewCreated copies the
 * 2.4 GHz home network's name and credentials onto the 5 GHz home entries of the stored wireless
 * LAN settings, starts a ResultProgressRunnable thread and starts SetWireLessLanService with the
 * home entries. While the screen is resumed, ResultReceiver handles the service's broadcasts and
 * drives progress through the handler, progressStart and progressRunning fields shared with the
 * runnables, which also read the copied credential fields. The two buttons and refresh leave the
 * screen, either for the status page or back to the Wi-Fi settings fragment.
 */
package com.velrato.wifi.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.wifi.request.service.SetWireLessLanService;
import com.optimum.lbsaopt.R;

import app.resources.IdResources;
import app.payment.listener.Refreshable;
import app.prefs.store.AppPrefs;
import app.network.api.NetworkMapParser;
import app.network.api.WirelessLanApi;
import app.network.model.DeviceList;
import app.network.model.NetworkStatus;
import app.network.model.WlanNetwork;
import app.devices.ui2.BaseToolbarFragment;
import app.devices.ui2.ProgressAnimator;
import app.devices.ui2.ProgressStepUpdater;
import app.devices.ui2.ResultProgressRunnable;
import app.devices.ui2.SettingsErrorFragment;
import app.devices.ui2.SettingsWifiFragment;
import app.devices.ui2.WifiStatusFragment;

import kotlin.KotlinNullPointerException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * created for smartWiFi feature
 * to navigate diffent screens
 */

public final class SmartWiFiResultScreen extends BaseToolbarFragment implements Refreshable, View.OnClickListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Host activity, set in onAttach; onPause and onResume throw KotlinNullPointerException when
     * it is null.
     */
    public LandingActivity landingActivity2;
    /**
     * Together with progressRunnable this is the pending progress callback that ResultReceiver and
     * cancelProgressThread remove; a handler set without a runnable makes both throw.
     */
    public Handler handler;
    public Runnable progressRunnable;
    /**
     * Set to true by ResultReceiver on success and by each runProgress step.
     */
    public boolean progressRunning;
    /**
     * Raw map from view id to View, filled lazily by findCachedView and cleared in onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Home network name and credentials taken from the 2.4 GHz entry in onViewCreated and written
     * by SettingsSaver into the stored 5 GHz entry; null when no such entry exists.
     */
    public String ssid;
    public String wepKey;
    public String wpaPassphrase;
    public String securityType;

    public SmartWiFiResultScreen(){
    }

    /**
     * Starting value for ProgressAnimator and runProgress, which both throw
     * KotlinNullPointerException if it is null.
     */
    public Integer progressStart = 0;
    /**
     * Overwritten in onViewCreated from the arguments and set to null when there are none; refresh
     * and showSuccessPage then throw KotlinNullPointerException.
     */
    public Boolean fromInterceptorPage = false;
    public Boolean fromSettingsPage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smartwifi_successpage, container, false);
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // Both the inherited landingActivity and landingActivity2 hold the host; the cast fails
        // with ClassCastException if the host is not a LandingActivity.
        landingActivity = (LandingActivity) context;
        landingActivity2 = landingActivity;

        if (landingActivity2 != null) {
            landingActivity2.setBackPressListener(this);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        landingActivity.setBackPressListener(this);

        fromInterceptorPage = getArguments() != null ? Boolean.valueOf(getArguments().getBoolean("is_from_intercepter_page", false)) : null;
        fromSettingsPage = getArguments() != null ? Boolean.valueOf(getArguments().getBoolean("is_from_settings_page", false)) : null;

        DeviceList settingsObj = null;
        // Without stored wireless LAN settings, settingsObj stays null, no home entries are
        // collected and the service receives an empty list.
        if (AppPrefs.getWifiWirelessLan(landingActivity2) != null) {
            settingsObj = new WirelessLanApi().parseWirelessLan(
                    landingActivity2 != null ? landingActivity2.getApplicationContext() : null,
                    AppPrefs.getWifiWirelessLan(landingActivity2));
        }

        List<WlanNetwork> wirelessDevices = new ArrayList<>();
        if (settingsObj != null) {
            // the 2.4 GHz home network supplies the name and credentials
            for (WlanNetwork device : settingsObj.devices) {
                // The network type must match the home_network string ignoring case and the
                // frequency must equal 2400000000; when several entries match, the last one wins.
                if (StringsKt.equals(device.networkType, getString(R.string.home_network), true) && device.frequency == 2400000000L) {
                    ssid = device.networkName;
                    wpaPassphrase = device.passphrase;
                    wepKey = device.getWepKey();
                    securityType = device.getSecurityType();
                }
            }
            // the 5 GHz home network takes them over, all home networks are sent
            for (WlanNetwork device : settingsObj.devices) {
                if (StringsKt.equals(device.networkType, getString(R.string.home_network), true)) {
                    if (device.frequency == 5000000000L) {
                        // The 5 GHz entries are edited in place inside settingsObj before being
                        // added, so the list sent to the service carries the copied values.
                        device.networkName = ssid;
                        device.passphrase = wpaPassphrase;
                        device.wepKey = wepKey;
                        device.securityType = securityType;
                    }
                    // Every home network entry is sent whatever its band; entries of other network
                    // types are left out.
                    wirelessDevices.add(device);
                }
            }
        }

        // managedTogether is stored as true before the update is requested; showSuccessPage sets
        // it back to false.
        new WirelessLanApi().setManagedTogether(landingActivity2, true);
        if (landingActivity2 != null && landingActivity2.getToolBar() != null) {
            landingActivity2.getToolBar().setVisibility(View.GONE);
        }
        if (landingActivity2 != null && landingActivity2.getBottomToolBar() != null) {
            landingActivity2.getBottomToolBar().setVisibility(View.GONE);
        }
        new Thread(new ResultProgressRunnable(this)).start();

        Bundle bundle = new Bundle();
        // Home entries go to the service under the wifi_settings_object key, the same key onClick
        // uses for SettingsWifiFragment.
        bundle.putParcelableArrayList("wifi_settings_object", new ArrayList<WlanNetwork>(wirelessDevices));
        Intent intent = new Intent(getContext(), SetWireLessLanService.class);
        intent.putExtras(bundle);
        if (landingActivity2 != null) {
            landingActivity2.startService(intent);
        }
        ((Button_VL) findCachedView(IdResources.btn_smartwifi_home)).setOnClickListener(this);
        ((Button_VL) findCachedView(IdResources.btn_smartwifi_namepwd)).setOnClickListener(this);
    }

    /**
     * Leaves this screen for WifiStatusFragment: hides the badge if the result layout is showing,
     * calls setupDrawerForSignedIn, shows both toolbars again and clears the back-press listener.
     */
    public final void showMainPage() {
        hideWaitText();
        if (landingActivity2 != null) {
            landingActivity2.setupDrawerForSignedIn();
        }
        if (landingActivity2 != null) {
            landingActivity2.setBackPressListener(null);
        }
        if (landingActivity2 != null && landingActivity2.getToolBar() != null) {
            landingActivity2.getToolBar().setVisibility(View.VISIBLE);
        }
        if (landingActivity2 != null && landingActivity2.getBottomToolBar() != null) {
            landingActivity2.getBottomToolBar().setVisibility(View.VISIBLE);
        }
        if (landingActivity2 != null) {
            landingActivity2.replaceContent(new WifiStatusFragment());
        }
    }

    /**
     * With fromInterceptorPage true this goes to the main page. Otherwise it walks the fragment
     * list from the top index down to 0, popping one back-stack entry for each fragment that is
     * not a SettingsWifiFragment and making any SettingsWifiFragment it finds the back-press
     * listener, then shows the toolbars again.
     */
    @Override
    public void refresh() {
        if (fromInterceptorPage == null) {
            throw new KotlinNullPointerException();
        }
        if (fromInterceptorPage) {
            showMainPage();
        } else {
            FragmentActivity activity = landingActivity2;
            Integer count = null;

            if (activity != null && activity.getSupportFragmentManager() != null) {
                List<Fragment> fragmentList = activity.getSupportFragmentManager().getFragments();

                if (fragmentList != null) {
                    count = fragmentList.size();
                }
            }
            // downTo gives the indexes count-1 down to 0 with step -1, so 3 fragments give 2, 1,
            // 0; a count of 0 gives first -1 and last 0, and the test below then skips the loop.
            IntProgression range = count != null ? RangesKt.downTo(count - 1, 0) : null;

            // A null range means the activity, its fragment manager or its fragment list was
            // missing.
            if (range == null) {
                throw new KotlinNullPointerException();
            }

            int i = range.getFirst();
            int last = range.getLast();
            int step = range.getStep();

            if (step >= 0 ? i <= last : i >= last) {
                while (true) {
                    FragmentActivity activity2 = landingActivity2;
                    Fragment fragmentBackStack = null;

                    if (activity2 != null && activity2.getSupportFragmentManager() != null) {
                        List<Fragment> fragmentList2 = activity2.getSupportFragmentManager().getFragments();

                        if (fragmentList2 != null) {
                            fragmentBackStack = fragmentList2.get(i);
                        }
                    }

                    if (fragmentBackStack instanceof SettingsWifiFragment) {
                        if (landingActivity2 != null) {
                            landingActivity2.setBackPressListener((Refreshable) fragmentBackStack);
                        }
                    } else if (landingActivity2 != null && landingActivity2.getSupportFragmentManager() != null) {
                        // popBackStack only enqueues the pop, so the fragment list re-read on each
                        // pass keeps its indexes while this loop runs.
                        landingActivity2.getSupportFragmentManager().popBackStack();
                    }

                    // The check comes before the step so that the last index, 0, is still handled.
                    if (i == last) {
                        break;
                    }

                    i += step;
                }
            }
            hideWaitText();

            if (landingActivity2 != null && landingActivity2.getToolBar() != null) {
                landingActivity2.getToolBar().setVisibility(View.VISIBLE);
            }
            if (landingActivity2 != null && landingActivity2.getBottomToolBar() != null) {
                landingActivity2.getBottomToolBar().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the activity's apptBadge, but only while the result layout is visible; otherwise
     * nothing changes.
     */
    public final void hideWaitText() {
        ConstraintLayout wifiLayout = (ConstraintLayout) findCachedView(IdResources.wifi_result_Lay);

        if (wifiLayout != null && wifiLayout.getVisibility() == View.VISIBLE) {
            if (landingActivity2 != null && landingActivity2.apptBadge != null) {
                landingActivity2.apptBadge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A null view leaves viewId null, so neither branch runs.
        Integer viewId = view != null ? view.getId() : null;

        if (viewId != null && viewId == R.id.btn_smartwifi_namepwd) {
            SettingsWifiFragment settingsFragment = new SettingsWifiFragment();

            Bundle bundle = new Bundle();
            NetworkMapParser mapParser = new NetworkMapParser();
            if (landingActivity2 != null) {
                landingActivity2.getApplicationContext();
            }
            // Both stored documents are parsed again here rather than reused from onViewCreated,
            // so the settings fragment gets the current stored values, including any edits
            // SettingsSaver has written.
            NetworkStatus mapObj = mapParser.parseNetworkMap(
                    AppPrefs.getWifiNetworkMap(landingActivity2 != null ? landingActivity2.getApplicationContext() : null));

            DeviceList settingsObj = new WirelessLanApi().parseWirelessLan(
                    landingActivity2 != null ? landingActivity2.getApplicationContext() : null,
                    AppPrefs.getWifiWirelessLan(landingActivity2 != null ? landingActivity2.getApplicationContext() : null));

            bundle.putParcelable("networkmap_object", mapObj);
            bundle.putParcelableArrayList("wifi_settings_object", settingsObj.devices);
            bundle.putBoolean("is_from_enable_smartwifi", true);

            settingsFragment.setArguments(bundle);

            if (landingActivity2 != null && landingActivity2.getSupportActionBar() != null) {
                landingActivity2.getSupportActionBar().show();
            }
            if (landingActivity2 != null && landingActivity2.getBottomToolBar() != null) {
                landingActivity2.getBottomToolBar().setVisibility(View.VISIBLE);
            }
            if (landingActivity2 != null && landingActivity2.apptBadge != null) {
                landingActivity2.apptBadge.setVisibility(View.GONE);
            }
            if (landingActivity2 != null) {
                landingActivity2.replaceContent(settingsFragment);
            }

        } else if (viewId != null && viewId == R.id.btn_smartwifi_home) {
            showMainPage();
        }
    }

    /**
     * Unregisters the receiver registered in onResume, so broadcasts are handled only while the
     * screen is resumed; both methods use the application context's LocalBroadcastManager.
     */
    @Override
    public void onPause() {
        super.onPause();

        Context applicationContext = landingActivity2 != null ? landingActivity2.getApplicationContext() : null;

        if (applicationContext == null) {
            throw new KotlinNullPointerException();
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(applicationContext);
        lbm.unregisterReceiver(resultReceiver);
    }

    /**
     * Registers for the actions in SetWireLessLanService.actionFilter(); a null host throws
     * KotlinNullPointerException here, as it does in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();

        Context applicationContext = landingActivity2 != null ? landingActivity2.getApplicationContext() : null;

        if (applicationContext == null) {
            throw new KotlinNullPointerException();
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(applicationContext);
        lbm.registerReceiver(resultReceiver, SetWireLessLanService.actionFilter());
    }

    /**
     * One receiver instance per screen, so onPause unregisters exactly the object that onResume
     * registered.
     */
    public final BroadcastReceiver resultReceiver = new ResultReceiver(this);

    /**
     * Counts from progressStart to 100 on the calling thread, marking progressRunning and posting
     * one ProgressStepUpdater per value to the main looper with a 5 ms pause. From 0 that makes
     * 101 steps, about half a second; SettingsSaver calls it when the response is not enabled.
     */
    public static final void runProgress(SmartWiFiResultScreen screen) {

        Integer i = screen.progressStart;
        int to = 100;

        if (i != null) {

            for (int x = i; x <= to; x++) {
                final int progress = (int) x;
                screen.progressRunning = true;
                new Handler(Looper.getMainLooper())
                        .post(new ProgressStepUpdater(screen, progress));

                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        } else {
            throw new KotlinNullPointerException();
        }
    }

    /**
     * Used for failure, unavailable and blUnavailable broadcasts. It removes the pending
     * progressRunnable, then starts a thread with the ProgressAnimator imported from
     * app.devices.ui2, which here shadows the three-argument class of the same name in this
     * package.
     */
    public static final void cancelProgressThread(SmartWiFiResultScreen screen) {

        if (screen.handler != null) {
            if (screen.progressRunnable != null) {
                screen.handler.removeCallbacks(screen.progressRunnable);
            } else {
                throw new KotlinNullPointerException();
            }
        }
        Thread mProgress = new Thread(new ProgressAnimator(screen));
        mProgress.start();
    }

    public static final void openSuccessPage(SmartWiFiResultScreen screen) {
        screen.showSuccessPage();
    }

    /**
     * Stores managedTogether as false. Then, only while the fragment is added, visible and marked
     * visible to the user, it resets the bar and opens SettingsErrorFragment with back navigation,
     * passing on both origin flags; otherwise nothing more happens.
     */
    public final void showSuccessPage() {

        new WirelessLanApi().setManagedTogether(landingActivity2, false);
        boolean isVisisble1 = isAdded();
        boolean isVisisble2 = isVisible();

        if (isVisisble1 && isVisisble2 && getUserVisibleHint()) {
            ProgressBar progressbar_restart_equipment = (ProgressBar) findCachedView(IdResources.progressbar_restart_equipment);

            if (progressbar_restart_equipment != null) {
                progressbar_restart_equipment.setProgress(0);
            }
            final Bundle bundle = new Bundle();
            if (fromInterceptorPage != null) {
                bundle.putBoolean("is_from_intercepter_page", fromInterceptorPage);
            } else {
                throw new KotlinNullPointerException();
            }
            if (fromSettingsPage != null) {
                bundle.putBoolean("is_from_settings_page", fromSettingsPage);
            } else {
                throw new KotlinNullPointerException();
            }
            Fragment fragment = new SettingsErrorFragment();
            fragment.setArguments(bundle);

            if (landingActivity2 != null) {
                landingActivity2.showContentWithBack(fragment);
            }

            if (landingActivity2 != null && landingActivity2.getBottomToolBar() != null) {
                landingActivity2.getBottomToolBar().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clearing the cache drops views of the destroyed hierarchy, so findCachedView looks them up
     * again in the new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap HashMap = this.viewCache;

        if (HashMap != null) {
            HashMap.clear();
        }
    }

    /**
     * Returns null while getView() is null, that is before onCreateView or after onDestroyView; a
     * view that is not found is stored as null and looked up again next time, since a null entry
     * reads as a miss.
     */
    public View findCachedView(int viewId) {

        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(viewId);

        if (cachedView == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            cachedView = rootView.findViewById(viewId);
            viewCache.put(viewId, cachedView);
        }
        return cachedView;
    }

    public static final String getScreenTag() {
        return "SmartWiFiResultScreen";
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final String getTag() {
            SmartWiFiResultScreen.getScreenTag();
            return "SmartWiFiResultScreen";
        }
    }
}
