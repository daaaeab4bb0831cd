/*
 * Builds the services landing screen. onActivityCreated fills the TV, Internet and Phone cards
 * from the account's service list and wires their buttons to onClick, which pushes the matching
 * detail fragment onto the host. onResume registers a local broadcast receiver and, when the
 * account allows it, starts the appointment request with a progress indicator. The receiver's
 * result feeds refreshAppointments, which starts or restarts loader 0. onLoadFinished filters the
 * loaded list and renders a styled summary of the first appointment plus a count of the rest. The
 * host must be a LandingActivity, captured in onAttach before any of these run.
 */
package app.myservice.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.application.LaBoxApplication;
import com.velrato.appts.request.service.AppointmentService;
import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.CustomTypeFaceSpan;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.core.analytics.AnalyticsTracker;
import app.appointment.model.Appointment;
import app.ui.schedule.AppointmentFragment;
import app.bill.data.BillListLoader;
import app.service.model.ServiceInfo;
import app.prefs.store.AppPrefs;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;

import java.util.ArrayList;

/**
 * @ApiName: Service Landing Fragment.
 * @ApiDescription: Shows the account's service cards and its upcoming appointments.
 */
public class MyServiceFragment extends Fragment implements View.OnClickListener, LoaderManager.LoaderCallbacks {

    public static final String logTag = MyServiceFragment.class.getSimpleName();

    public CardView appointmentCard;
    public TextView_VL appointmentText;
    /**
     * Host activity set in onAttach; used to show and hide progress, update the services badge and
     * push detail fragments.
     */
    public LandingActivity landingActivity;
    public Context appContext;
    /**
     * Tracks whether appointmentReceiver is registered, so onResume registers it once and onPause
     * unregisters only what was registered.
     */
    public boolean receiverRegistered;
    /**
     * Replaced with a fresh filtered list on every onLoadFinished; getTodayDate reads its first
     * element, so it is only called while this list is non-empty.
     */
    public ArrayList<Appointment> appointments;

    @Override
    public void onPause() {
        // Hides any progress started in onResume and unregisters the receiver, so results arriving
        // while paused no longer touch this fragment's views.
        super.onPause();
        landingActivity.hideProgress();
        if(receiverRegistered){
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(appointmentReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Handles the appointment request results. Success updates the badge and reloads the list;
     * failure and unavailable re-run refreshAppointments without a reload. Any other action,
     * including the two update actions added in onResume, only logs and hides progress.
     */
    public BroadcastReceiver appointmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String apiMsg = intent.getStringExtra("api_msg");
            String msg = "Appointment Receiver -- " + action + ", " + apiMsg;
            DiagnosticLog.logEvent();
            landingActivity.hideProgress();
            if(action != null) {
                if(action.equalsIgnoreCase("AppointmentService_api_succcess")) {
                    // A count of 0 leaves the badge and pending flag as they were; otherwise the
                    // flag is set and the badge shows the count, e.g. 2.
                    if (0 != AccountEntitlements.getAppointmentCount(appContext)) {
                        AppPrefs.setAppointmentPending(appContext, true);
                        landingActivity.servBadge.setVisibility(View.VISIBLE);
                        landingActivity.servBadge.setText(String.valueOf(AccountEntitlements.getAppointmentCount(appContext)));
                    }
                    AnalyticsTracker.trackScreen(getActivity().getApplicationContext(),
                            "Appointments", "Appointments");
                    // Passing true makes refreshAppointments start or restart loader 0, which
                    // rebuilds the appointment card.
                    refreshAppointments(true);

                } else if(action.equalsIgnoreCase("AppointmentService_api_failure")){
                    AnalyticsTracker.trackScreen(getActivity().getApplicationContext(),
                            "Appointments", "Appointments");
                    // Passing false lets refreshAppointments hide progress but leaves the loader
                    // untouched, so the card keeps its previous content.
                    refreshAppointments(false);
                } 
                else if(action.equalsIgnoreCase("AppointmentService_api_unavailable")){
                    AnalyticsTracker.trackScreen(getActivity().getApplicationContext(),
                            "Appointments", "Appointments");
                    refreshAppointments(false);
                }
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // The receiver listens on the service's own filter plus two extra update actions; the flag
        // keeps a second onResume from registering it twice.
        if(!receiverRegistered) {
            IntentFilter appointmentFilter = AppointmentService.getBroadcastFilter();
            appointmentFilter.addAction("api_update_appt_succcess");
            appointmentFilter.addAction("api_update_appt_failure");
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(appointmentReceiver,appointmentFilter);
            receiverRegistered = true;
        }
        // When the account is inactive or cannot view appointments, no request is sent;
        // refreshAppointments then checks canView and canLoad again, so it only loads when both
        // pass.
        if( AccountEntitlements.isAccountActive(appContext) &&
                AccountEntitlements.canViewAppointments(appContext)){
            DiagnosticLog.logDebug();
            // On Android 8.0 (O) and later, where the platform restricts starting services from
            // the background, the request and progress indicator start only while the app is in
            // the foreground; otherwise nothing is requested in this pass.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                if (LaBoxApplication.isAppInForeground(appContext)) {
                    AppointmentService.startAppointmentRequest(getContext(), AccountEntitlements.getAccountNumber(getContext()),AccountEntitlements.getAccountIds(getContext()) );
                    landingActivity.showProgress();
                }
            } else {
                AppointmentService.startAppointmentRequest(getContext(), AccountEntitlements.getAccountNumber(getContext()),AccountEntitlements.getAccountIds(getContext()) );
                landingActivity.showProgress();
            }
        }
        else{
            refreshAppointments( true );
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private String getTodayDate() {
        // Derives today from the first appointment's systemDateTime rather than the device clock,
        // reformatting it from MM/dd/yyyy hh:mm aaa to MM/dd/yyyy so it matches the
        // appointmentDate format it is compared with.
        String todayDate = DateUtils.convertDateLogged("MM/dd/yyyy hh:mm aaa","MM/dd/yyyy",appointments.get(0).systemDateTime);
        String logMessage = "todayDate is " + todayDate;
        return todayDate;
    }


    @Override
    public Loader<ArrayList<Appointment>> onCreateLoader(int id, Bundle args) {
        DiagnosticLog.logEvent();
        // Loader id 0 loads appointments through BillListLoader for the stored account number; its
        // list arrives in onLoadFinished.
        return new BillListLoader(getActivity().getApplicationContext(), AccountEntitlements.getAccountNumber(appContext));
    }
    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinished(Loader loader, Object oData) {

        // The loader result arrives as an untyped Object and is cast here; a null result leaves
        // the list empty and hides the card.
        ArrayList<Appointment> data =  (ArrayList<Appointment>) oData;
        DiagnosticLog.logEvent();
        appointments = new ArrayList<>();
        if(data != null){
            // Accounts that can view appointments keep every entry; other accounts keep only
            // entries whose type matches the callback type, ignoring case.
            for(int i = 0; i < data.size(); i++){
                if(AccountEntitlements.canViewAppointments(appContext)){
                    appointments.add( data.get( i ) );
                }
                else if( Appointment.APPOINTMENT_TYPE_CALLBACK.equalsIgnoreCase( data.get( i ).getAppointmentType()) ){
                    appointments.add( data.get( i ) );
                }
            }
        }

        if (appointments != null && appointments.size() > 0) {

            appointmentCard.setVisibility(View.VISIBLE);

            Typeface typeface_bold = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
            Typeface typeface_reg = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");

            String startDay = "";
            String endDay = "";
            // The code treats a compareDates result of exactly 1 as the same day and shows the
            // today string; any other result shows on followed by the date reformatted from
            // MM/dd/yyyy to MMM d.
            if (DateUtils.compareDates(getTodayDate(),   appointments.get(0).appointmentDate  ) == 1) {
                startDay = appContext.getResources().getString(R.string.appt_today);
            } else {
                startDay = "on " + DateUtils.convertDateLogged("MM/dd/yyyy","MMM d",   appointments.get(0).appointmentDate  );
            }

            // endDay becomes the second line: with two appointments it names the second one's day;
            // with more it is replaced by a count, e.g. 4 appointments give and 3 additional
            // appointments, dropping the day just computed. A single appointment leaves it empty.
            if (appointments.size() > 1) {
                if (DateUtils.compareDates(getTodayDate(),  appointments.get(1).appointmentDate ) == 1) {
                    endDay = appContext.getResources().getString(R.string.appt_today);
                } else {
                    endDay = "on " + DateUtils.convertDateLogged("MM/dd/yyyy","MMM d",   appointments.get(1).appointmentDate  );
                }
                if (appointments.size() == 2) {
                    endDay = "\nand another one " + endDay;
                } else {
                    endDay = "\nand " + (appointments.size() - 1) + " additional appointments ";
                }
            } else {
                endDay = "";
            }

            // Both times come from the first appointment only; formatTime returns an empty string
            // when a time is missing, which skips the range below.
            String startTime = formatTime(appointments.get(0).appointmentStartTime);
            String endTime = formatTime(appointments.get(0).appointmentEndTime);
            String finalMeridian = "";

            // The range is built only when both times exist, splitting each at its last space into
            // clock and meridian. Equal meridians are written once, e.g. 2 PM and 4:30 PM give 2 -
            // 4:30 PM, while 11 AM and 1 PM give 11 AM - 1 PM.
            if (startTime.trim().length() > 0 && endTime.trim().length() > 0) {

                String startTimeWithoutMeridian = startTime.substring(0,
                        startTime.lastIndexOf(" "));
                String startMeridian = lastToken(startTime);
                String endTimeWithoutMeridian = endTime.substring(0,
                        endTime.lastIndexOf(" "));
                String endMeridian = lastToken(endTime);

                if (startMeridian.equals(endMeridian)) {
                    finalMeridian = startTimeWithoutMeridian + " - "
                            + endTimeWithoutMeridian + " " + endMeridian;
                } else {
                    finalMeridian = startTimeWithoutMeridian + " "
                            + startMeridian + " - "
                            + endTimeWithoutMeridian + " " + endMeridian;
                }
            }

            String message;
            if (finalMeridian.trim().length() > 0) {
                message = "You have an appointment " + startDay
                        + ", between " + finalMeridian; // finalMeridian includes -
            } else {
                // Without a time range the sentence ends after the day text.
                message = "You have an appointment " + startDay;
            }


            // Bold covers the first sentence; the regular span starts at message length plus 1 to
            // skip the newline that opens endDay, and is skipped when endDay has no second line.
            SpannableStringBuilder SS = new SpannableStringBuilder(message + endDay);
            SS.setSpan(new CustomTypeFaceSpan(typeface_bold), 0, message.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if (endDay.trim().length() > 1) {
                SS.setSpan(new CustomTypeFaceSpan(typeface_reg), message.length() + 1, SS
                        .length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            appointmentText.setText(SS);
        } else {
            // An empty filtered list hides the whole appointment card.
            appointmentCard.setVisibility(View.GONE);
        }

    }

    /**
     * @return formated time
     */
    private String formatTime(String time) {

        String resultTime;
        // Drops the minutes when they are 00 or empty: 02:00 PM gives 2 PM and 02:30 PM gives 2:30
        // PM. A null minute result also takes the hour-only form; a null or blank input returns an
        // empty string.
        if (time != null && time.trim().length() > 0) {
            String min = DateUtils.convertDateLogged("hh:mm a","mm",time);
            if ((min != null)) {
                if (TextUtils.isEmpty(min) || min.equals("00")) {
                    resultTime = DateUtils.convertDateLogged("hh:mm a", "h a", time);
                } else {
                    resultTime = DateUtils.convertDateLogged("hh:mm a", "h:mm a", time);
                }
            } else {
                resultTime = DateUtils.convertDateLogged("hh:mm a", "h a", time);
            }
        } else {
            resultTime = "";
        }
        return resultTime;
    }

    /**
     * Starts or restarts the appointment loader when appointments may be viewed and loaded.
     */
    private void refreshAppointments(boolean update) {
        DiagnosticLog.logEvent();
        // Nothing happens unless the account can both view and load appointments. With update
        // false only the progress is hidden; with true, an existing loader 0 is restarted so a
        // fresh load runs, and on first use initLoader creates it through onCreateLoader.
        if(AccountEntitlements.canViewAppointments(appContext) &&
                AccountEntitlements.canLoadAppointments(appContext) ) {
            landingActivity.hideProgress();
            if (update) {
                DiagnosticLog.logEvent();
                Loader<ArrayList<Appointment>> appointmentLoader =
                        LoaderManager.getInstance(this).getLoader(0);
                if (appointmentLoader != null) {
                    LoaderManager.getInstance(this).restartLoader(0, null, this);
                } else {
                    LoaderManager.getInstance(this).initLoader(0, null, this);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Each card button pushes its detail fragment onto the host; opening appointments also
        // clears the pending flag and hides the badge that the receiver set.
        switch (v.getId()) {
            case R.id.txt_myservice_appt_viewoptions:
                AppPrefs.setAppointmentPending(appContext, false);
                landingActivity.servBadge.setVisibility(View.GONE);
                Fragment appointmentFragment = new AppointmentFragment();
                landingActivity.pushContent(appointmentFragment);
                break;
            case R.id.txt_myservice_tv_moreinfo:
                Fragment tvServiceFragment = null;
                // Passing either account check opens TvServiceFragment2 and records a TV screen
                // view; otherwise TvServiceFragment opens without tracking.
                if(AccountEntitlements.isAlticeOne(getContext()) || AccountEntitlements.isTvBundle(getContext())) {
                    tvServiceFragment = new TvServiceFragment2();
                    landingActivity.pushContent(tvServiceFragment);
                    AnalyticsTracker.trackScreen(getContext(), "TV", "MyServices");
                }
                else {
                    tvServiceFragment = new TvServiceFragment();
                    landingActivity.pushContent(tvServiceFragment);
                }
                break;

            case R.id.txt_myservice_internet_moreinfo:
                Fragment internetFragment = new InternetFragment();
                landingActivity.pushContent(internetFragment);
                break;

            case R.id.txt_myservice_tel_moreinfo:
                Fragment phoneFragment = new PhoneServiceFragment();
                landingActivity.pushContent(phoneFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LandingActivity or this cast throws; the application context is kept
        // for the entitlement, preference and resource lookups used throughout.
        this.landingActivity = (LandingActivity) context;
        this.appContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.myservice_container_new, container, false);
    }

    private String lastToken(String input) {
        // Returns the text after the last space, e.g. 2:30 PM gives PM; without a space
        // lastIndexOf gives -1, the start becomes 0 and the whole string is returned.
        int lastSpace = input.lastIndexOf(" ") + 1;
        return input.substring(lastSpace, input.length());
    }

    @Override
    public void onActivityCreated(Bundle icicle) {
        super.onActivityCreated(icicle);
        // Switches the host toolbar to a text title with the image hidden, then finds the
        // appointment views that onLoadFinished writes; this runs before onResume registers the
        // receiver, so they exist when results arrive.
        Toolbar toolbar = landingActivity.findViewById(R.id.tool_bar);
        TextView_VL textView_vl = toolbar.findViewById(R.id.txt_toolbar_title);
        textView_vl.setText(getString(R.string.tool_bar_serv_title));
        textView_vl.setVisibility(View.VISIBLE);
        ImageView_VL imageView_vl = toolbar.findViewById(R.id.img_toolbar_title);
        imageView_vl.setVisibility(View.GONE);
        appointmentCard = getView().findViewById(R.id.cardview_myservice_appt);
        appointmentText = getView().findViewById(R.id.txt_myservice_appt_text);
        TextView_VL viewAppointmentsButton = getView().findViewById(R.id.txt_myservice_appt_viewoptions);
        viewAppointmentsButton.setOnClickListener(this);

        CardView cardviewTv = getView().findViewById(R.id.cardview_myservice_tv);
        TextView cardviewTvService = getView().findViewById(R.id.txt_myservice_tv_type);
        TextView cardviewTvDesc = getView().findViewById(R.id.txt_myservice_tv_desc);
        TextView_VL cardViewTvMoreinfoButton = getView().findViewById(R.id.txt_myservice_tv_moreinfo);
        cardViewTvMoreinfoButton.setOnClickListener(this);

        CardView cardviewInternet = getView().findViewById(R.id.cardview_myservice_internet);
        TextView cardviewInternetService = getView().findViewById(R.id.txt_myservice_internet_type);
        TextView cardviewInternetDesc = getView().findViewById(R.id.txt_myservice_internet_desc);
        TextView_VL cardviewInternetMoreinfoButton = getView().findViewById(R.id.txt_myservice_internet_moreinfo);
        cardviewInternetMoreinfoButton.setOnClickListener(this);

        CardView cardviewPhone = getView().findViewById(R.id.cardview_myservice_tel);
        TextView cardviewPhoneService = getView().findViewById(R.id.txt_myservice_tel_type);
        TextView cardviewPhoneDesc = getView().findViewById(R.id.txt_myservice_tel_desc);
        TextView_VL cardviewPhoneMoreinfoButton = getView().findViewById(R.id.txt_myservice_tel_moreinfo);
        cardviewPhoneMoreinfoButton.setOnClickListener(this);


        // Each service named TV, Internet or Phone shows its card with its package name and a
        // configured description that defaults to empty; other names are ignored, and cards
        // without a matching entry keep their layout visibility.
        ArrayList<ServiceInfo> services = AccountEntitlements.getServices(getContext());
        if (services != null && !services.isEmpty()) {
            for (ServiceInfo singleService : services) {
                switch (singleService.getServiceName()) {
                    case "TV":
                        cardviewTv.setVisibility(View.VISIBLE);
                        cardviewTvService.setText(singleService.getPackageName());
                        // One account check selects a different configured TV description.
                        if (AccountEntitlements.isAlticeOne(appContext)) {
                            cardviewTvDesc.setText(ConfigHelper.getErrorMessageOrDefault(appContext, ConfigHelper.MessageKey.MSG_MS_TV_TOP_SERVICE_DESC_ALTICEONE, ""));
                        } else {
                            cardviewTvDesc.setText(ConfigHelper.getErrorMessageOrDefault(appContext, ConfigHelper.MessageKey.MSG_MS_TV_TOP_SERVICE_DESC, ""));

                        }
                        break;
                    case "Internet":
                        cardviewInternet.setVisibility(View.VISIBLE);
                        cardviewInternetService.setText(singleService.getPackageName());
                        cardviewInternetDesc.setText(ConfigHelper.getErrorMessageOrDefault(appContext, ConfigHelper.MessageKey.MSG_MS_INT_TOP_SERVICE_DESC, ""));
                        break;
                    case "Phone":
                        cardviewPhone.setVisibility(View.VISIBLE);
                        // An empty phone package name falls back to a fixed string resource.
                        if (!TextUtils.isEmpty(singleService.getPackageName())) {
                            cardviewPhoneService.setText(singleService.getPackageName());
                        } else {
                            cardviewPhoneService.setText(getString(R.string.ms_OptimumVoice));
                        }
                        cardviewPhoneDesc.setText(ConfigHelper.getErrorMessageOrDefault(appContext, ConfigHelper.MessageKey.MSG_MS_PHN_TOP_SERVICE_DESC, ""));
                        break;
                }
            }
        }
    }
}
