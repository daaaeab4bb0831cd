/*
 * Runs a full-screen intercept page that offers to turn on smart Wi-Fi. onAttach keeps the
 * LandingActivity host and registers this fragment for back presses. onViewCreated makes the
 * status bar transparent, hides the bottom toolbar, reads two boolean arguments, wires both
 * buttons and fills the texts, one with a partly clickable span. "Turn on" logs an analytics event
 * and opens the result screen with the same two flags. "Not now" and back presses go through
 * refresh, which leaves the flow and shows both toolbars again.
 */
package app.devices.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;


import com.velrato.common.activities.LandingActivity;
import com.velrato.login.tos.WebActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.velrato.wifi.ui.fragments.SmartWiFiResultScreen;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.analytics.AnalyticsTracker;
import app.core.ConnectionPolicy;
import app.resources.IdResources;
import app.payment.listener.Refreshable;
import app.network.api.WirelessLanApi;

import java.util.HashMap;
import java.util.List;

public final class SmartWifiInterceptFragment extends BaseToolbarFragment implements Refreshable, View.OnClickListener {
    public LandingActivity hostActivity;
    /**
     * True when the arguments say the page was reached from the intercepter page; refresh then
     * replaces the content instead of popping back to the settings screen.
     */
    public Boolean fromInterceptorPage = false;
    public Boolean fromSettingsPage = false;

    /**
     * Maps view IDs to the views that findCachedView found; it is created on first lookup and
     * emptied in onDestroyView.
     */
    public HashMap _$_findViewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = _$_findViewCache;
        if (hashMap != null) {
            // Emptying the map means lookups after the view is rebuilt search the new layout
            // instead of returning views of the destroyed one.
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        landingActivity.setBackPressListener(this);
        Activity activity = this.hostActivity;
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.setStatusBarColor(0);
            // Flag 1024 is the platform's layout-fullscreen system UI flag, so content is laid out
            // behind the now transparent status bar, and requestApplyInsets makes the content view
            // dispatch its insets again.
            window.getDecorView().setSystemUiVisibility(1024);
            window.getDecorView().findViewById(android.R.id.content).requestApplyInsets();
        }
        LandingActivity landing = hostActivity;
        if (landing != null) {
            ViewGroup toolbar = landing.getBottomToolBar();
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        }

        // getArguments() must be non-null here; a missing key reads as false.
        fromInterceptorPage = getArguments().getBoolean("is_from_intercepter_page");
        fromSettingsPage = getArguments().getBoolean("is_from_settings_page");
        ((Button_VL) findCachedView(IdResources.wifi_turnon)).setOnClickListener(this);
        ((Button_VL) findCachedView(IdResources.wifi_notnow)).setOnClickListener(this);
        TextView textView5 = (TextView_VL) findCachedView(IdResources.textView5);
        TextView textView5Source = (TextView_VL) findCachedView(IdResources.textView5);
        // Replaces the {APP_NAME} placeholder in the layout's text with the fixed brand name.
        textView5.setText(textView5Source.getText().toString().replace("{APP_NAME}", "Northwave"));
        TextView textView = (TextView_VL) findCachedView(IdResources.txtNetworkName);
        textView.setText("Enjoy a seamless wireless experience with a single network name (" + WirelessLanApi.getHomeNetworkName(hostActivity) + ")");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SmartWifiInterceptFragment.this.getContext(), WebActivity.class);
                String url;
                if ("northwave".equalsIgnoreCase("northwave")) {
                    url = "https://www.northwave.example/smartwifi";
                } else {
                    url = "https://www.southline.example/smartwifi";
                }
                intent.putExtra("url", url);
                intent.putExtra("title", ConnectionPolicy.Companion.getTitleForUrl(url));
                intent.putExtra("type", "");
                // With CLEAR_TOP and SINGLE_TOP, a WebActivity already in the task is reused and
                // the activities above it are closed, instead of a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                SmartWifiInterceptFragment.this.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Not calling super also skips the default link colour, so the text colour comes
                // only from the ForegroundColorSpan set below.
                textPaint.setUnderlineText(false);
            }
        };
        String str = getString(com.optimum.lbsaopt.R.string.for_more_information_on_smart_wifi_to_optimum_net_smartwifi);
        // The single argument substituted into the format string from the resource.
        Object[] objArr = { "northwave".equalsIgnoreCase("northwave") ? "Northwave" + ".example" : "Northwave" + "-web.example" };
        String formatted = String.format(str, objArr);
        SpannableString spannableString = new SpannableString(formatted);
        // indexOf gives -1 when there is no tab, and setSpan then throws because the end is before
        // the start, so the formatted text must hold a tab after offset 41; with a tab at 60, for
        // example, the link covers offsets 41 to 59.
        String plainText = spannableString.toString();
        // The link runs from offset 41 up to the first tab in the text
        spannableString.setSpan(clickableSpan, 41, plainText.indexOf('\t'), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold and the blue colour run from offset 41 to the end of the text, past the tab where
        // the link stops.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 41, spannableString.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0084D6")), 41, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView infoText = (TextView_VL) findCachedView(IdResources.textView6);
        infoText.setText(spannableString);
        TextView textView6 = (TextView_VL) findCachedView(IdResources.textView6);
        // Without LinkMovementMethod, taps on the text never reach the ClickableSpan's onClick.
        textView6.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns the view with ID i, looking it up under the root view once and caching it. Before
     * the view exists it returns null and caches nothing. A lookup that yields null is stored as
     * null, and since get then returns null, the next call searches again.
     */
    public View findCachedView(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void refresh() {
        // Runs before either branch, so the leave handling happens on both the intercepter path
        // and the settings path.
        onLeaveScreen(hostActivity);
        if (fromInterceptorPage.booleanValue()) {
            if (hostActivity != null) {
                hostActivity.setupDrawerForSignedIn();
            }
            if (hostActivity != null) {
                // Clears the listener before the content is replaced, so back presses no longer
                // reach this fragment.
                hostActivity.setBackPressListener(null);
            }
            if (hostActivity != null) {
                hostActivity.replaceContent(new WifiStatusFragment());
            }
        } else {
            FragmentManager fragmentManager;
            List<Fragment> fragments;
            Integer fragmentCount;
            if (hostActivity != null && (fragmentManager = hostActivity.getSupportFragmentManager()) != null
                    && (fragments = fragmentManager.getFragments()) != null) {
                fragmentCount = fragments.size();
            } else {
                fragmentCount = null;
            }
            // Walk the fragments from the top down: those above the Wi-Fi settings screen are popped, and it takes back presses
            for (int i = fragmentCount - 1; i >= 0; i--) {
                FragmentManager fragmentManager2;
                List<Fragment> fragments2;
                Fragment fragment;
                if (hostActivity != null && (fragmentManager2 = hostActivity.getSupportFragmentManager()) != null
                        && (fragments2 = fragmentManager2.getFragments()) != null) {
                    fragment = fragments2.get(i);
                } else {
                    fragment = null;
                }
                if (fragment instanceof SettingsWifiFragment) {
                    if (hostActivity != null) {
                        // SettingsWifiFragment must implement Refreshable, or this cast throws.
                        hostActivity.setBackPressListener((Refreshable) fragment);
                    }
                    break;
                } else {
                    if (hostActivity != null) {
                        FragmentManager fragmentManager3 = hostActivity.getSupportFragmentManager();
                        if (fragmentManager3 != null) {
                            fragmentManager3.popBackStack();
                        }
                    }
                }
            }
        }
        // Shows the top toolbar and the bottom toolbar that onViewCreated hid, on both branches.
        if (hostActivity != null) {
            ViewGroup toolbar = hostActivity.getToolBar();
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }

        if (hostActivity != null) {
            ViewGroup toolbar = hostActivity.getBottomToolBar();
            if (toolbar != null) {
                toolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null ID, and no branch runs.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null && valueOf.intValue() == com.optimum.lbsaopt.R.id.wifi_turnon) {
            HashMap map = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            sb.append(getString(com.optimum.lbsaopt.R.string.turn_on_smart_wifi));
            sb.append("|Intercept Page");
            // The CustLinks value joins the button label and the page name with a pipe, such as
            // "<turn-on label>|Intercept Page".
            map.put("CustLinks", sb.toString());
            AnalyticsTracker.trackEvent(getContext(), "Intercept Page", "WiFi", map);
            Fragment smartWiFiResultScreen = new SmartWiFiResultScreen();
            Bundle bundle = new Bundle();
            // Passes on both origin flags, so the result screen sees the same origin this page was
            // opened with.
            bundle.putBoolean("is_from_intercepter_page", fromInterceptorPage.booleanValue());
            bundle.putBoolean("is_from_settings_page", fromSettingsPage.booleanValue());
            smartWiFiResultScreen.setArguments(bundle);
            onLeaveScreen(hostActivity);
            LandingActivity landingForStack = hostActivity;
            if (landingForStack != null) {
                landingForStack.showContentWithBack(smartWiFiResultScreen);
            }
        } else if (valueOf != null && valueOf.intValue() == com.optimum.lbsaopt.R.id.wifi_notnow) {
            HashMap map = new HashMap<>();
            StringBuilder sb2 = new StringBuilder();
            sb2.append(getString(com.optimum.lbsaopt.R.string.not_now));
            sb2.append("|Intercept Page");
            map.put("CustLinks", sb2.toString());
            AnalyticsTracker.trackEvent(getContext(), "Intercept Page", "WiFi", map);
            // Same analytics event with the "not now" label, then the same exit as a back press.
            refresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws if the host is not a LandingActivity; back presses are routed here from
        // attachment onward, before the view exists.
        this.hostActivity = (LandingActivity) context;
        if (hostActivity != null) {
            hostActivity.setBackPressListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(com.optimum.lbsaopt.R.layout.smartwifi_desc, viewGroup, false);
    }

}
