/*
 * Shows section cards in a looping ViewPager, keeping the radio-button indicator, animations and
 * analytics in step with the visible card. Being logged in, having appointments and having an FTTH
 * account decide the adapter size, the start position, the visible radio buttons and whether there
 * are 3, 4 or 5 sections. The inner PageChangeListener maps each position to a section index by
 * modulo, stores it as the activity's selected tab and, at either end, posts PageJumpTask or
 * ResetPagesTask to wrap around. A local broadcast receiver, live from onResume to onPause,
 * rebuilds the pages when either of its two actions is broadcast.
 */
package app.main.pager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.velrato.common.activities.LandingActivity;
import com.velrato.login.ui.LoginActivity;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.bill.data.AuthCardPagerAdapter;
import app.payment.listener.Dismissible;
import app.appointment.model.Appointment;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.prefs.store.AppPrefs;
import app.logging.DiagnosticLog;
import app.core.analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import androidx.fragment.app.Fragment;

public class MainPagerFragment extends Fragment implements Dismissible {

    public static final String TAG = MainPagerFragment.class.getSimpleName();
    public ViewPager viewPager;
    public AuthCardPagerAdapter pagerAdapter;
    public RadioGroup pagerRadioGroup;
    public Toolbar toolbar;
    public AppCompatActivity activity;
    /**
     * Both actions lead to refreshPages, which replaces the whole adapter. The switch compares
     * with equals, so each string must match exactly what the sender broadcasts.
     */
    public BroadcastReceiver apiReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String message = "Receiver Action -- " + action;
            if (action != null) {
                switch (action) {
                    case "AppointmentService_api_succcess":
                    case "billoverviewservice_api_success":
                        refreshPages();
                        break;
                }
            }
        }
    };

    /**
     * Stops onResume from registering twice and onPause from unregistering a receiver that is not
     * registered.
     */
    public boolean isReceiverRegistered;

    /**
     * Kept so setupPager can remove the previous listener before adding a new one; without that,
     * each rebuild would add another listener and run the selection logic once per listener.
     */
    private PageChangeListener pageChangeListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored for isFtth. This cast and the LandingActivity casts below require the host to be
        // a LandingActivity, or a ClassCastException is thrown.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isReceiverRegistered) {
            // Uses the application context, the same one used to register in onResume, so both
            // calls reach the same LocalBroadcastManager.
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(apiReceiver);
            isReceiverRegistered = false;
        }
        DiagnosticLog.logEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        DiagnosticLog.logEvent();
        ConfigHelper.removeObsoleteConfigs(getContext(), ConfigHelper.ConfigKey.CC_DISPLAY_SMART_WIFI_FTTH, false);

        if (!isReceiverRegistered) {
            IntentFilter billAPISuccess = new IntentFilter();
            billAPISuccess.addAction("billoverviewservice_api_success");
            billAPISuccess.addAction("AppointmentService_api_succcess");
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(apiReceiver, billAPISuccess);
            isReceiverRegistered = true;
        }

        // Rebuild the pages when logged in, otherwise restore the last selected tab
        if(AppPrefs.isLoggedIn(getContext())){
            // Rebuilds the adapter on every resume while logged in, which also clears the 56-pixel
            // bottom margin set in onActivityCreated.
            refreshPages();
        }else {
            // The logged-out path keeps the existing adapter and moves only when the stored tab is
            // above 0. The stored tab is a section index, so tab 2 moves to absolute position 2.
            if (((LandingActivity) getActivity()).getSelectedTab() > 0)
                viewPager.setCurrentItem(((LandingActivity) getActivity()).getSelectedTab());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DiagnosticLog.logEvent();
    }

    @Override
    public void onStop() {
        super.onStop();
        DiagnosticLog.logEvent();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main_pager, container, false);
    }

    /**
     * Passes setupPager a start position that is always half the adapter size setupPager then
     * picks: 25 for 50, 20 for 40, 15 for 30. Logged-in FTTH without appointments gets 20 and 40,
     * and logged-in non-FTTH without appointments falls through to 15 and 30. Afterwards all
     * margins of the pager are set to zero.
     */
    public final void refreshPages() {
        ArrayList<Appointment> appointment = AccountEntitlements.getAppointments(getContext());
        if (AppPrefs.isLoggedIn(getContext()) && appointment != null && appointment.size() > 0) {
            if(isFtth()){
                setupPager(25);
            }else
                setupPager(20);
        } else if (AppPrefs.isLoggedIn(getContext()) && isFtth())
            setupPager(20);
        else
            setupPager(15);
        ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).setMargins(0, 0, 0, 0);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The toolbar belongs to the activity, not this fragment's view, so it is looked up
        // through the activity stored in onAttach.
        toolbar = activity.findViewById(R.id.tool_bar);
        ((ImageView_VL) toolbar.findViewById(R.id.img_toolbar_title)).setVisibility(View.VISIBLE);
        ((TextView_VL) toolbar.findViewById(R.id.txt_toolbar_title)).setVisibility(View.GONE);

        // viewPager must be assigned before setBottomMargin and setupPager, which both dereference
        // it.
        viewPager = getView().findViewById(R.id.view_pager);
        // setMargins takes pixels, so this is 56 pixels, not 56 dp.
        setBottomMargin(56);
        pagerRadioGroup = getView().findViewById(R.id.pager_radio_grp);
        ArrayList<Appointment> appointment = AccountEntitlements.getAppointments(getContext());

        if (AppPrefs.isLoggedIn(getContext()) && appointment != null && appointment.size() > 0) {
            if(isFtth()){
                setupPager(25);
            }else
                setupPager(20);
        } else if (AppPrefs.isLoggedIn(getContext()) && isFtth())
            setupPager(20);
        else
            setupPager(15);
    }

    /**
     * The stored tab is read before the new adapter replaces the old one. After the adapter, the
     * radio buttons and the listener are set up, a login redirect state of 0 or more overrides
     * page. Otherwise a stored tab above 0 overrides page, with no smooth scroll.
     */
    public final void setupPager(final int page) {
        int storedPosition = 0;

        if (((LandingActivity) getActivity()).getSelectedTab() > 0)
            storedPosition = ((LandingActivity) getActivity()).getSelectedTab();

        ArrayList<Appointment> appointment = AccountEntitlements.getAppointments(getContext());
        if (AppPrefs.isLoggedIn(getContext()) && appointment != null && appointment.size() > 0) {
            if (isFtth())
                pagerAdapter = new AuthCardPagerAdapter(getActivity(), 50, true);
            else
                pagerAdapter = new AuthCardPagerAdapter(getActivity(), 40, true);
        } else if (AppPrefs.isLoggedIn(getContext()) && isFtth()) {
            pagerAdapter = new AuthCardPagerAdapter(getActivity(), 40, false);
        } else {
            pagerAdapter = new AuthCardPagerAdapter(getActivity(), 30, false);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(page, true);

        // For non-FTTH accounts with appointments, button five and its divider keep whatever
        // visibility they already had. onPageSelected sets them to GONE on the next selection.
        if (AppPrefs.isLoggedIn(getContext()) && appointment != null && appointment.size() > 0) {
            pagerRadioGroup.findViewById(R.id.pgr_rbtn_four).setVisibility(View.VISIBLE);
            if(isFtth()){
                pagerRadioGroup.findViewById(R.id.pgr_rbtn_five).setVisibility(View.VISIBLE);
                pagerRadioGroup.findViewById(R.id.pgr_rbtn_four_divider).setVisibility(View.VISIBLE);
            }
        } else if (AppPrefs.isLoggedIn(getContext()) && isFtth()) {
            pagerRadioGroup.findViewById(R.id.pgr_rbtn_four).setVisibility(View.VISIBLE);
            pagerRadioGroup.findViewById(R.id.pgr_rbtn_five).setVisibility(View.GONE);
            pagerRadioGroup.findViewById(R.id.pgr_rbtn_four_divider).setVisibility(View.GONE);
        } else {
            pagerRadioGroup.findViewById(R.id.pgr_rbtn_four).setVisibility(View.GONE);
            pagerRadioGroup.findViewById(R.id.pgr_rbtn_five).setVisibility(View.GONE);
            pagerRadioGroup.findViewById(R.id.pgr_rbtn_four_divider).setVisibility(View.GONE);
        }

        // Replaces the old listener so only one is attached. On the first call pageChangeListener
        // is still null.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new PageChangeListener(viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Keeps only the current page and one page on each side attached, which limits the views
        // that the listener's findViewWithTag lookups can match.
        viewPager.setOffscreenPageLimit(1);
        pagerAdapter.setPresenter(this);
        // A redirect state of 0 counts, so only negative values fall back to the stored tab.
        if (AppPrefs.getLoginRedirectState(getContext()) >= 0) {
            viewPager.setCurrentItem(AppPrefs.getLoginRedirectState(getContext()), true);

        } else if (storedPosition > 0) {
            viewPager.setCurrentItem(storedPosition);
        }
    }

    /**
     * When logged out, the requested page goes to the login screen, which opens it after sign-in.
     * Otherwise the activity opens that section at once.
     */
    public void openPage(final int page) {
        if (!AppPrefs.isLoggedIn(getContext())) {
            ((LandingActivity) getActivity()).closeDrawer();
            LoginActivity.launch(getActivity(), page, false, "");
        } else if (AppPrefs.isLoggedIn(getContext())) {
            ((LandingActivity) getActivity()).selectTab(page, false);

        }
    }

    /**
     * Changes the existing layout params in place and sets left, top and right to 0. The value is
     * in pixels.
     */
    public final void setBottomMargin(final int bottomMargin) {
        ((ViewGroup.MarginLayoutParams) viewPager.getLayoutParams()).setMargins(0, 0, 0, bottomMargin);

    }

    /**
     * Remembers the last selected absolute position and the previous scroll state.
     * onPageScrollStateChanged combines the two to detect when the pager comes to rest at either
     * end.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        public int selectedPosition;
        public int scrollState;
        public ViewPager pager;

        public PageChangeListener(final ViewPager pager) {
            this.pager = pager;
        }

        /**
         * Lets ResetPagesTask, which holds only this listener, reach the fragment's adapter.
         */
        public MainPagerFragment getFragment() {
            return MainPagerFragment.this;
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

        }

        /**
         * Maps the absolute position to a section index by modulo over the section count. The
         * count is 5 for logged-in FTTH accounts with appointments, 4 for other logged-in accounts
         * with appointments or logged-in FTTH accounts without them, and 3 otherwise. For example,
         * position 27 with five sections gives index 2. Any exception is logged and ends the
         * method.
         */
        @Override
        public void onPageSelected(final int position) {
            try {
                // Stored first, so the end-of-pager check sees the new position even if later
                // steps throw.
                selectedPosition = position;
                ArrayList<Appointment> appointment = AccountEntitlements.getAppointments(getContext());
                int index = 0;
                if (AppPrefs.isLoggedIn(getContext()) && appointment != null && appointment.size() > 0) {
                    pagerRadioGroup.findViewById(R.id.pgr_rbtn_four).setVisibility(View.VISIBLE);
                    if(isFtth()){
                        index = position % 5;
                        pagerRadioGroup.findViewById(R.id.pgr_rbtn_five).setVisibility(View.VISIBLE);
                        pagerRadioGroup.findViewById(R.id.pgr_rbtn_four_divider).setVisibility(View.VISIBLE);
                    }else{
                        index = position % 4;
                        pagerRadioGroup.findViewById(R.id.pgr_rbtn_five).setVisibility(View.GONE);
                        pagerRadioGroup.findViewById(R.id.pgr_rbtn_four_divider).setVisibility(View.GONE);
                    }
                } else if (AppPrefs.isLoggedIn(getContext())) {
                    pagerRadioGroup.findViewById(R.id.pgr_rbtn_four).setVisibility(View.VISIBLE);
                    if(isFtth()){
                        index = position % 4;
                        pagerRadioGroup.findViewById(R.id.pgr_rbtn_five).setVisibility(View.GONE);
                        pagerRadioGroup.findViewById(R.id.pgr_rbtn_four_divider).setVisibility(View.GONE);
                    }else{
                        index = position % 3;
                        pagerRadioGroup.findViewById(R.id.pgr_rbtn_four).setVisibility(View.GONE);
                        pagerRadioGroup.findViewById(R.id.pgr_rbtn_five).setVisibility(View.GONE);
                        pagerRadioGroup.findViewById(R.id.pgr_rbtn_four_divider).setVisibility(View.GONE);
                    }
                } else {
                    pagerRadioGroup.findViewById(R.id.pgr_rbtn_four).setVisibility(View.GONE);
                    index = position % 3;
                }

                // Restart the GIF animation of the selected page
                try {
                    // Looks the GIF up by section index, not absolute position, so positions 2 and
                    // 7 with five sections both restart "GIFVIEW_2".
                    GifImageView gifView = (GifImageView) pager.findViewWithTag("GIFVIEW_" + index);
                    if(gifView != null && gifView.getDrawable() !=null) {
                        GifDrawable drawable = (GifDrawable) gifView.getDrawable();
                        drawable.reset();
                        drawable.start();
                        DiagnosticLog.logEvent();
                    }else{
                        String message = "Gif view is empty for this pager view " + index;
                        DiagnosticLog.logEvent();
                    }
                } catch (Exception e) {
                    e.getMessage();
                    DiagnosticLog.logError();
                }

                // Analytics fire only when the section changes. Selecting another position in the
                // same section, such as 7 after 12 with five sections, does not track again.
                boolean containsAnalytics = false;
                if (((LandingActivity) getActivity()).getSelectedTab() != index) {
                    containsAnalytics = true;
                }

                ((LandingActivity) getActivity()).setSelectedTab(index);
                switch (index) {
                    case 0:
                        if (containsAnalytics)
                            AnalyticsTracker.trackFirstPage(getContext());
                        pagerRadioGroup.check(R.id.pgr_rbtn_one);
                        break;
                    case 1:
                        if (containsAnalytics)
                            AnalyticsTracker.trackSecondPage(getContext());
                        pagerRadioGroup.check(R.id.pgr_rbtn_two);
                        break;
                    case 2:
                        // Section 2 is the FTTH page for logged-in FTTH accounts, the appointments
                        // page for other logged-in accounts with appointments, and the services
                        // page otherwise. Its animations run only when the section changed.
                        if (containsAnalytics) {
                            if (AppPrefs.isLoggedIn(getContext()) && isFtth()) {
                                AnalyticsTracker.trackFtthPage(getContext(), new HashMap<String, Object>());

                            } else if (AppPrefs.isLoggedIn(getContext()) && appointment != null && appointment.size() > 0) {
                                startDateAnimation();
                                AnalyticsTracker.trackAppointmentsPage(getContext());
                            } else {
                                startServiceAnimations(pager);
                                AnalyticsTracker.trackServicesPage(getContext());
                            }

                        }
                        pagerRadioGroup.check(R.id.pgr_rbtn_three);
                        break;
                    case 3:
                        if (containsAnalytics) {
                            if (isFtth() && appointment != null && appointment.size() > 0) {
                                AnalyticsTracker.trackAppointmentsPage(getContext());
                            }else{
                                AnalyticsTracker.trackServicesPage(getContext());
                            }
                        }

                        // Unlike section 2, these animations run even when the section did not
                        // change.
                        if (isFtth() && appointment != null && appointment.size() > 0)
                            startDateAnimation();
                        else
                            startServiceAnimations(pager);

                        pagerRadioGroup.check(R.id.pgr_rbtn_four);
                        break;
                    case 4:
                        if (containsAnalytics)
                            AnalyticsTracker.trackServicesPage(getContext());
                        startServiceAnimations(pager);
                        pagerRadioGroup.check(R.id.pgr_rbtn_five);
                        break;
                    default:
                        pagerRadioGroup.check(R.id.pgr_rbtn_one);
                        break;
                }


            } catch (Exception e) {
                e.getMessage();
                DiagnosticLog.logError();
            }
        }

        /**
         * Fades the view tagged APPT_TEXT_DATE from transparent to opaque, starting 1000 ms after
         * the call and finishing at 3000 ms. A missing view is skipped, and any exception is
         * logged.
         */
        public final void startDateAnimation(){
            try {
                Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setStartOffset(1000);
                fadeInAnimation.setDuration(2000);
                LinearLayout myImageView = pager.findViewWithTag("APPT_TEXT_DATE");
                if(myImageView !=null)
                    myImageView.startAnimation(fadeInAnimation);
            }catch (Exception e){
                e.getLocalizedMessage();
                DiagnosticLog.logError();
            }
        }

        /**
         * Clears earlier animations first so a repeat selection restarts them. The offsets, not
         * the start order below, set the sequence: TV over 0–500 ms, phone over 500–1000 ms,
         * network over 1000–1500 ms. The pager parameter shadows the listener's field, and any
         * exception, such as a missing icon, is logged.
         */
        public final void startServiceAnimations(ViewPager pager){
            try {
                LinearLayout linearLayout = (LinearLayout) pager.findViewWithTag("MYSERVICE_IMG_LL");
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                    ImageView tvIconIv = pager.findViewWithTag("MYSERVICE_TV");
                    ImageView netIconIv = pager.findViewWithTag("MYSERVICE_NET");
                    ImageView phoneIconIv = pager.findViewWithTag("MYSERVICE_PHONE");

                    tvIconIv.clearAnimation();
                    netIconIv.clearAnimation();
                    phoneIconIv.clearAnimation();
                    Animation tvAnim = new AlphaAnimation(0.0f, 1.0f);
                    Animation phoneAnim = new AlphaAnimation(0.0f, 1.0f);
                    Animation netAnim = new AlphaAnimation(0.0f, 1.0f);
                    // Fade the icons in one after another
                    tvAnim.setDuration(500);
                    phoneAnim.setStartOffset(500);
                    phoneAnim.setDuration(500);

                    netAnim.setStartOffset(1000);
                    netAnim.setDuration(500);
                    tvIconIv.setVisibility(View.VISIBLE);
                    tvIconIv.startAnimation(tvAnim);
                    netIconIv.setVisibility(View.VISIBLE);
                    netIconIv.startAnimation(netAnim);

                    phoneIconIv.setVisibility(View.VISIBLE);
                    phoneIconIv.startAnimation(phoneAnim);
                }else{
                    DiagnosticLog.logEvent();
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
                DiagnosticLog.logError();
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            // Loop the pager: from the first page jump to the end, from the last page back to the start
            if (state == ViewPager.SCROLL_STATE_IDLE && !(scrollState == ViewPager.SCROLL_STATE_SETTLING)) {
                // Treats the adapter's pageType minus one as the last index; for example, pageType
                // 50 gives 49.
                final int lastPageIndex = ((AuthCardPagerAdapter) pager.getAdapter()).pageType - 1;
                if (selectedPosition == 0) {
                    // Deferred by 50 ms through the pager's message queue, so the jump runs after
                    // this callback has returned.
                    pager.postDelayed(new PageJumpTask(this, lastPageIndex), 50);

                } else if (selectedPosition == lastPageIndex) {

                    pager.postDelayed(new ResetPagesTask(this), 50);
                    String.valueOf(pagerAdapter.pageType);
                    DiagnosticLog.logEvent();
                }
            }
            // Updated last so the next call compares against this state.
            scrollState = state;

        }
    }

    public final boolean isFtth() {
        // Uses the activity set in onAttach, so this needs the fragment to be attached.
        return AccountEntitlements.isFtthAccount(activity);
    }

}
