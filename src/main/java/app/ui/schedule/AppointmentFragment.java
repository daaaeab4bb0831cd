/*
 * Shows the user's appointments in a RecyclerView and handles cancelling, rescheduling and
 * changing callback calls from the cards. On resume the fragment registers a local broadcast
 * receiver. It then either starts a server request through AppointmentService or shows the stored
 * list at once. Broadcast results feed showAppointmentList, which starts loader 0; onLoadFinished
 * filters the rows and hands them to AppointmentAdapter. The adapter picks a card layout per row
 * from its type, status and date, and card buttons call back into onAppointmentAction. A cancel
 * runs through a confirm dialog whose action id onDialogPositive routes, and the chosen row waits
 * in selectedAppointment between the two steps.
 */
package app.ui.schedule;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrato.appts.request.service.AppointmentService;
import com.velrato.appts.request.service.UpdateAppointmentService;
import com.velrato.appts.ui.RescheduleActivity;
import com.velrato.common.activities.LandingActivity;
import com.velrato.common.activities.ScheduleExpertCall;
import com.velrato.common.utils.DialogHandler;
import com.velrato.viewgroup.MyAnalogClock;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.devices.ui2.BaseToolbarFragment;
import app.devices.ui2.NavigationClickListener;
import app.dialog.ButtonedDialogCompat;
import app.payment.listener.PaymentHandler;
import app.payment.listener.Selectable;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.data.store.StorageContract;
import app.bill.data.BillListLoader;
import app.appointment.model.Appointment;
import app.appointment.model.TimeSlot;
import app.prefs.store.AppPrefs;
import app.logging.DateUtils;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.myservice.ui.MyServiceFragment;
import app.core.analytics.AnalyticsTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

/**
 * The fragment serves as its own loader callback, dialog button listener and Selectable. The view
 * holders cast that Selectable back to AppointmentFragment, and many paths cast the host to
 * LandingActivity, so the fragment works only inside a LandingActivity.
 */
public class AppointmentFragment extends BaseToolbarFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks, Selectable, ButtonedDialogCompat.CompatButtonListener {

    /**
     * Used as the fragment-manager tag for every dialog this fragment shows through DialogHandler.
     */
    public static final String TAG = AppointmentFragment.class.getSimpleName();

    public RecyclerView appointmentList;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Lets onResume register the receiver once and onPause unregister it only when it was
     * registered, so the pair stays balanced across repeated resume and pause cycles.
     */
    public boolean receiverRegistered;
    public LinearLayout emptyContainer;
    /**
     * Holds the dialog returned for the secondary-user sign-in prompt. It is typed Object so that
     * onPause can dismiss it whether it is a framework or an androidx DialogFragment.
     */
    public Object activeDialog;
    /**
     * The row whose cancel is waiting for confirmation. onAppointmentAction sets it before the
     * confirm dialog opens, onDialogPositive reads it for action ids 39 and 33, and it is cleared
     * once the update request has started.
     */
    public Appointment selectedAppointment;
    /**
     * Intent extra key under which the tapped Appointment is passed to ScheduleExpertCall and
     * RescheduleActivity.
     */
    public static String APPOINTMENT_DETAIL_KEY = "appointment_detail";

    /**
     * Receives list results from AppointmentService and cancel results from
     * UpdateAppointmentService, because onResume adds the two update actions to
     * AppointmentService's own filter. Actions are compared case-insensitively, but each must
     * otherwise match the sender's spelling exactly, including "succcess".
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String message = intent.getStringExtra("api_msg");
            // Only the update-success branch uses the flag and its message: the flag picks the
            // success dialog, and the message is shown when the flag is false.
            String APIFlagMessage = intent.getStringExtra("api_flag_msg");
            boolean flagValue = intent.getBooleanExtra("api_flag", false);

            DiagnosticLog.logEvent();

            // On a successful list request the tab badge is refreshed first, and only when the
            // entitlement count is non-zero. A zero count leaves the badge and the pending
            // preference as they were.
            if (action.equalsIgnoreCase("AppointmentService_api_succcess")) {
                if (AccountEntitlements.getAppointmentCount(AppointmentFragment.this.context) != 0) {
                    AppPrefs.setAppointmentPending(AppointmentFragment.this.context, true);
                    ((LandingActivity) activity).servBadge.setVisibility(View.VISIBLE);
                    ((LandingActivity) activity).servBadge.setText(String.valueOf(AccountEntitlements.getAppointmentCount(AppointmentFragment.this.context)));
                }
                /**
                 * Google Analytics
                 */
                AnalyticsTracker.trackScreen(getActivity().getApplicationContext(), "Appointments", "Appointments");
                // Passing true makes showAppointmentList read the stored rows through the loader.
                // Passing false shows the empty container without reading them.
                showAppointmentList(true);
            } else if (action.equalsIgnoreCase("AppointmentService_api_failure")) {
                /**
                 * Google Analytics
                 */
                AnalyticsTracker.trackScreen(getActivity().getApplicationContext(), "Appointments", "Appointments");
                // A failed or unavailable request still goes through showAppointmentList, so the
                // secondary-user check and the progress hide run on every outcome.
                showAppointmentList(false);
            } else if (action.equalsIgnoreCase("AppointmentService_api_unavailable")) {
                /**
                 * Google Analytics
                 */
                AnalyticsTracker.trackScreen(getActivity().getApplicationContext(), "Appointments", "Appointments");
                showAppointmentList(false);
            } else if (action.equalsIgnoreCase("AppointmentService_bl_unavailable")) {
                // Unlike the other list outcomes, this action records no analytics screen before
                // showing the empty state.
                showAppointmentList(false);
            } else if(action.equalsIgnoreCase("api_update_appt_succcess")){
                ((LandingActivity) activity).hideProgress();
                // The progress shown when the update started is hidden above. The flag and message
                // then decide what showCancelResult displays.
                showCancelResult(flagValue,APIFlagMessage);
            }else if(action.equalsIgnoreCase("api_update_appt_failure")){
                ((LandingActivity) activity).hideProgress();
                // Shown with action id 32, whose positive button only dismisses it, so the list
                // stays as it was.
                DialogHandler.showDialogMsgFragment(getFragmentManager(), AppointmentFragment.this, getActivity().getApplicationContext(), TAG,
                        getString(R.string.appt_dlg_cancel_failure_content),
                        new int[]{R.string.paynow_dailagbox_ok}, 32, false);
            }
        }
    };

    public RecyclerView.Adapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * The filtered list rebuilt on every onLoadFinished. The adapter receives this same instance.
     */
    public ArrayList<Appointment> appointments;
    /**
     * Application context taken in onAttach. It is used for preferences, configuration, the data
     * store and starting activities, which is why the started intents carry
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public android.content.Context context;
    /**
     * The host activity, cast to LandingActivity wherever progress, the badge, sign-out or tab
     * selection is needed.
     */
    public android.app.Activity activity;

    /**
     * Casts the host to LandingActivity straight away, so attaching the fragment to any other
     * activity throws ClassCastException here.
     */
    @Override
    public void onAttach(android.app.Activity context) {
        super.onAttach(context);

        this.landingActivity = (LandingActivity) context;
        this.activity = context;
        this.context = this.activity.getApplicationContext();

        if (this.activity instanceof PaymentHandler) {
            PaymentHandler paymentHandler = (PaymentHandler) this.activity;
        }
    }

    /**
     * Runs after onCreateView, so getView() already returns the inflated layout. No adapter is set
     * at this point; onLoadFinished creates one each time data arrives.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts with the plural title; onLoadFinished switches it to the singular form when
        // exactly one row is shown.
        setupToolbar(getString(R.string.tool_bar_appt_title_multiple));

        // Find appointment views
        emptyContainer = (LinearLayout) getView().findViewById(R.id.no_appt_container);
        appointmentList = (RecyclerView) getView().findViewById(R.id.rv_appointments);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.srl_appointments);

        // Setup list view
        layoutManager = new LinearLayoutManager(getContext());
        appointmentList.setLayoutManager(layoutManager);

        // Swipe-to-refresh is delegated to RefreshListener, which receives this fragment.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        AnalyticsTracker.trackScreen(getActivity().getApplicationContext(), "Appointments", "Appointments");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appointment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        DiagnosticLog.logEvent();
        if (!receiverRegistered) {
            // Starts from the service's own filter and adds the two update actions, so one
            // receiver handles list and cancel results alike.
            IntentFilter filter = com.velrato.appts.request.service.AppointmentService.getBroadcastFilter();
            filter.addAction("api_update_appt_succcess");
            filter.addAction("api_update_appt_failure");
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver, filter);
            receiverRegistered = true;
        }

        // A pending server refresh sends a network request whose result arrives later by
        // broadcast. Otherwise the stored list is shown right away as a success.
        if (AccountEntitlements.needsServerRefresh(getContext())) {
            requestAppointments();
        } else {
            showAppointmentList(true);
        }
    }

    /**
     * pause receiver
     */
    @Override
    public void onPause() {
        super.onPause();

        // Dismiss dialog
        if (null != activeDialog) {
            // Dismisses the sign-in prompt, if one is open, before pausing. Both DialogFragment
            // types are checked because the field is typed Object.
            if (activeDialog instanceof androidx.fragment.app.DialogFragment) {
                androidx.fragment.app.DialogFragment f = (androidx.fragment.app.DialogFragment) activeDialog;

                f.dismiss();
            } else if (activeDialog instanceof DialogFragment) {
                DialogFragment f = (DialogFragment) activeDialog;

                f.dismiss();
            }
        }

        // Unregistering here means no list or cancel result reaches this fragment while it is
        // paused. The matching registration happens in onResume.
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDialogDismissed(androidx.fragment.app.DialogFragment dialog, int actionId) {
    }

    @Override
    public void onDialogNeutral(androidx.fragment.app.DialogFragment dialog, int actionId) {
    }

    /**
     * Routes each positive button by the action id that was passed when its dialog was shown: 40
     * for the sign-in prompt, 31 for cancel results, 39 for service-cancel confirmation, 33 for
     * callback-cancel confirmation, 37 for cancel and reschedule failures, 32 for update failure,
     * and 45 when no slots are free.
     */
    @Override
    public void onDialogPositive(androidx.fragment.app.DialogFragment dialog, int buttonId) {
        dialog.dismiss();

        // Confirming the secondary-user prompt hides the progress and signs the current user out
        // through LandingActivity.
        if (buttonId == 40) {
            DiagnosticLog.logEvent();
            ((LandingActivity) activity).hideProgress();
            // Sign out current user
            ((LandingActivity) activity).signOutUser(true);

        } else if (buttonId == 31) {
            // After a cancel result is acknowledged, a fresh list is requested from the server, so
            // progress is shown again until the list broadcast arrives.
            DiagnosticLog.logEvent();
            requestAppointments();
        }else if (buttonId == 39) {
            DiagnosticLog.logEvent();
            // The time window is checked again here because time has passed since the confirm
            // dialog opened. For example, with CC_APPT_CANCEL_TIMEOUT at its passed default of
            // 3600000, a value of 5400000 from timeUntilAppointment starts the update, while
            // 1800000 shows failure dialog 37.
            if (DateUtils.timeUntilAppointment(selectedAppointment) > ConfigHelper.getConfigValue(context, ConfigHelper.ConfigKey.CC_APPT_CANCEL_TIMEOUT, 3600000L)) {
                // Date and start time are passed unchanged with an empty final argument.
                // selectedAppointment still carries the sequence code set in onAppointmentAction.
                UpdateAppointmentService.startUpdate(context, selectedAppointment,selectedAppointment.appointmentDate,selectedAppointment.appointmentStartTime,"");
                ((LandingActivity)activity).showProgress();
                // Cleared once the request has started. The outcome arrives later as an update
                // broadcast to the receiver.
                selectedAppointment = null;
            }else{
                showCancelFailureDialog();
            }
        } else if (buttonId == 37) {
            // Dismissing the failure dialog reloads the stored rows through the loader, with no
            // server request.
            DiagnosticLog.logEvent();
            dialog.dismiss();
            loadAppointments();
        } else if (buttonId == 32) {
            // Ids 32 and 45 are informational dialogs, so their buttons only dismiss.
            DiagnosticLog.logEvent();
            dialog.dismiss();
        }  else if (buttonId == 45) {
            DiagnosticLog.logEvent();
            dialog.dismiss();
        }else if (buttonId == 33) {
            // Callback cancels use the same window check, but an appointment of the callback type
            // passes whatever its remaining time.
            DiagnosticLog.logEvent();
            // Callback appointments may be cancelled regardless of the timeout
            if (DateUtils.timeUntilAppointment(selectedAppointment) > ConfigHelper.getConfigValue(context, ConfigHelper.ConfigKey.CC_APPT_CANCEL_TIMEOUT, 3600000L)
                    || Appointment.APPOINTMENT_TYPE_CALLBACK.equals(selectedAppointment.getAppointmentType())) {
                UpdateAppointmentService.startUpdate(context, selectedAppointment,selectedAppointment.appointmentDate,selectedAppointment.appointmentStartTime,"");
                ((LandingActivity)activity).showProgress();
                selectedAppointment = null;
            }else{
                showCancelFailureDialog();
            }
        }
    }

    @Override
    public void onDialogNegative(androidx.fragment.app.DialogFragment dialog, int buttonId) {
        // Only the sign-in prompt (id 40) acts on its negative button. Declining it hides progress
        // and moves to the home tab instead of showing appointments.
        dialog.dismiss();

        if (buttonId == 40) {
            ((LandingActivity)activity).hideProgress();
            ((LandingActivity) activity).selectHomeTab();
        }
    }

    @Override
    public void onDialogCancel(androidx.fragment.app.DialogFragment dialog) {
    }

    // Show appointment list only if there are appointments
    public final void showAppointmentList(boolean success) {

        DiagnosticLog.logEvent();

        // Primary users skip this block entirely.
        if(!AccountEntitlements.isPrimaryUser(context)){
            boolean callbackFound = false;
            // Reads the stored rows directly rather than through the loader, since only a yes/no
            // answer about callback rows is needed.
            ArrayList<Appointment> appointments1 = AppDataStore.getInstance(context).getAppointments(context,AccountEntitlements.getUserId(getContext()));

            if(appointments1!=null) {
                // The loop stops at the first callback row; a null list counts as having none.
                for(Appointment appointment : appointments1){
                    if(Appointment.APPOINTMENT_TYPE_CALLBACK.equalsIgnoreCase(appointment.getAppointmentType())){
                        callbackFound = true;
                        break;
                    }
                }
            }

            /**
             * A secondary user without a callback appointment and without account access
             * is asked to sign in as the primary user.
             */
            if(!callbackFound && !AccountEntitlements.hasAccountAccess(this.context)){
                // The prompt cannot be cancelled, and the early return leaves progress showing and
                // the list untouched until one of its buttons is pressed.
                activeDialog = DialogHandler.showNonCancellableDialogMsgFragment(getFragmentManager(), AppointmentFragment.this, getActivity().getApplicationContext(), TAG,
                        getString(R.string.dlg_alert_message_secondary_user),
                        new int[] { R.string.dlg_btn_secondary_user,  R.string.ap_dialog_cancel }, 40, false);
                return;
            }
        }

        ((LandingActivity) activity).hideProgress();

        // On success the rows are read through loader 0. On failure the empty container replaces
        // the list directly.
        if (success) {
            loadAppointments();
        } else {
            appointmentList.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }


    // Shows the result of a cancel request
    public  void showCancelResult(boolean success,String message) {
        // A successful cancel shows a confirmation with id 31, whose button requests a fresh list.
        // A failure shows the server message under the same id. A failure with an empty or null
        // message shows nothing and triggers no reload.
        if (success) {
            //If cancel successful
            DialogHandler.showDialogMsgFragment(getFragmentManager(), this, getActivity().getApplicationContext(), TAG,
                    getString(R.string.appt_dlg_cancel_success_msg),
                    new int[]{R.string.paynow_dailagbox_ok}, 31, false);
        }else {
            //If error code text is not empty or null
            if(!TextUtils.isEmpty(message)){
                DialogHandler.showDialogMsgFragment(getFragmentManager(), this, getActivity().getApplicationContext(), TAG, message,
                        new int[]{R.string.paynow_dailagbox_ok}, 31, false);
            }
        }
    }

    /**
     * Turns a whole number of minutes into readable text. The string is parsed twice: once divided
     * by 60 for hours and once with the remainder for minutes. For example, "135" gives "2 hour 15
     * minute(s)", "120" gives "2 hour" and "45" gives "45 minute(s)". Non-numeric input throws
     * NumberFormatException from Integer.parseInt.
     */
    public final String formatDuration(String lastTimeLapseString){
        int hourse = Integer.parseInt(lastTimeLapseString) / 60;
        int minutes = Integer.parseInt(lastTimeLapseString) % 60;
        String result = "";
        // Below 60 minutes only the minutes are shown, so "0" gives "0 minute(s)".
        if(hourse < 1){
            result = minutes+" minute(s)";
        }else{
            if(minutes < 1){
                result = hourse+" hour";
            }else{
                result = hourse+" hour "+minutes+" minute(s)";
            }
        }
        return result;
    }
    /**
     * Sets up toolbar title
     */
    public final void setupToolbar(String title) {
        // The toolbar belongs to the host activity's layout, not to this fragment's view, so it is
        // looked up through activity.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.tool_bar);
        TextView_VL toolbarTitle = (TextView_VL) toolbar.findViewById(R.id.txt_toolbar_title);
        toolbarTitle.setText(title);
        toolbarTitle.setVisibility(View.VISIBLE);
        ImageView_VL mToolbarImage = (ImageView_VL) toolbar.findViewById(R.id.img_toolbar_title);
        // The title text is shown and the title image hidden, so the two never appear together.
        mToolbarImage.setVisibility(View.GONE);

        // Hide other views
        landingActivity.getDrawerToggle().setDrawerIndicatorEnabled(false);
        // Lock the drawer closed
        landingActivity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        landingActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_backarrow);
        landingActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        landingActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        // syncState is called after the indicator change so the toggle draws the new state.
        landingActivity.getDrawerToggle().syncState();
        landingActivity.getSupportActionBar().setDisplayShowTitleEnabled(true);
        // Navigation taps go to NavigationClickListener, which receives this fragment.
        landingActivity.getToolBar().setNavigationOnClickListener(new NavigationClickListener(this));
    }

    @Override
    public void refresh() {
        // Resets the activity state and unlocks the drawer that setupToolbar locked, then swaps in
        // MyServiceFragment.
        resetActivityState();

        unlockDrawer();

        // Go back to MyService
        ((LandingActivity) activity).replaceContent(new MyServiceFragment());
    }


    /**
     * load appointment list using loader manager
     */
    public void loadAppointments() {
        // Loader 0 is restarted when it already exists, so every call reads the stored rows again.
        // initLoader alone would reuse the existing loader and hand back its earlier result.
        DiagnosticLog.logEvent();
        if ((Loader) LoaderManager.getInstance(this).getLoader(0) != null) {
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        } else {
            LoaderManager.getInstance(this).initLoader(0, null, this);
        }
    }

    @Override
    public Loader<ArrayList<Appointment>> onCreateLoader(int loaderId, Bundle bundle) {
        DiagnosticLog.logEvent();
        // The loader gets the application context and the current user id. onLoadFinished casts
        // its result to ArrayList<Appointment>, so it must deliver that type.
        return new BillListLoader(getActivity().getApplicationContext(), AccountEntitlements.getUserId(context));
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        // The raw loader callbacks hand back an Object, which is cast here to the list the loader
        // is expected to deliver.
        ArrayList<Appointment> loadedList = (ArrayList<Appointment>) o;
        DiagnosticLog.logEvent();

        // Secondary users only see callback appointments
        appointments = new ArrayList<Appointment>();
        if(loadedList!=null) {
            for (int i = 0; i < loadedList.size(); i++) {
                if(AccountEntitlements.isPrimaryUser(this.context)){
                    appointments.add(loadedList.get(i));
                }else if(Appointment.APPOINTMENT_TYPE_CALLBACK.equalsIgnoreCase(loadedList.get(i).getAppointmentType())){
                    appointments.add(loadedList.get(i));
                }
            }
        }

        // A new adapter is built on each load, so holders are created again from the new list.
        if (null != appointments && appointments.size() > 0) {
            ArrayList<Appointment> appointments_ = appointments;

            appointmentList.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            adapter = new AppointmentAdapter(context, (AppCompatActivity) activity, appointments_, this);
            appointmentList.setAdapter(adapter);

            String toolbarTitle = getString(R.string.tool_bar_appt_title_multiple);
            // The singular title is used for exactly one row; for two or more, the plural set
            // above stays.
            if (appointments_.size() == 1) {
                toolbarTitle = getString(R.string.tool_bar_appt_title_single);
            } else if (appointments_.size() > 1) {
                toolbarTitle = getString(R.string.tool_bar_appt_title_multiple);
            }
            setupToolbar(toolbarTitle);
        } else {
            // The empty state also covers a secondary user whose rows were all filtered out.
            showEmptyState();
        }

    }

    @Override
    public void onLoaderReset(Loader arg0) {
    }

    /**
     * Hides the list and shows the no-appointment container; the adapter is left as it was.
     */
    public final void showEmptyState() {
        appointmentList.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Called by the card holders through their Selectable. The clicked view's id picks the action,
     * so buttons from the today, future-service and callback cards all arrive here.
     */
    public void onAppointmentAction(View v, int position, Appointment appointment) {

        switch (v.getId()) {
            case R.id.btn_cancel_service_change:
            // Both service-card cancel buttons lead to confirm dialog 39. The actual cancel runs
            // only when the user confirms in onDialogPositive.
            case R.id.btn_cancel_today_app:
                DiagnosticLog.logEvent();
                // A "CallBack" type, in any case, gets the call-cancel sequence code; every other
                // type gets the plain cancel code.
                if(appointment.getAppointmentType().equalsIgnoreCase("CallBack")){
                    appointment.sequence = Appointment.AppointmentAction.CANCEl_CALL_APPOINTMENT.code;
                }else {
                    appointment.sequence = Appointment.AppointmentAction.CANCEL_APPOINTMENT.code;
                }
                selectedAppointment = appointment;

                // Reformats the stored month/day/year date into the spelled-out month, day and
                // year form for the dialog text.
                String date = DateUtils.convertDateLogged("MM/dd/yyyy", "MMMM d, yyyy", appointment.appointmentDate);
                String time = appointment.appointmentStartTime+" - "+appointment.appointmentEndTime;
                String appointmentType = appointment.getAppointmentType();

                // The message joins the confirm text, date, arrival window and appointment type,
                // each label coming from string resources.
                String message = getString(R.string.appt_dlg_cancel_confirm_msg)+getString(R.string.appt_dlg_date_txt)+" "+date+getString(R.string.appt_dlg_arrival_txt)+" "+time+getString(R.string.appt_dlg_service_txt)+" "+appointmentType;
                DialogHandler.showDialogFragment(getFragmentManager(), AppointmentFragment.this, getActivity().getApplicationContext(), TAG,
                        getString(R.string.appt_dlg_cancel_confirm_title), message,
                        new int[] { R.string.appt_dlg_cancel_positive_btn,  R.string.appt_dlg_cancel_negative_btn }, 39, false);
                break;
            // Changing a callback opens ScheduleExpertCall with the appointment marked for call
            // rescheduling. FLAG_ACTIVITY_NEW_TASK is needed because the start uses the
            // application context, not an activity.
            case R.id.btn_change_talk_to_expert:
                DiagnosticLog.logEvent();
                appointment.sequence = Appointment.AppointmentAction.RESCHEDULE_CALL.code;
                Intent intent = new Intent(context, ScheduleExpertCall.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(APPOINTMENT_DETAIL_KEY, appointment);
                context.startActivity(intent);
                break;
            // Cancelling a callback uses dialog 33, which skips the time-window limit for callback
            // types.
            case R.id.btn_cancel_talk_to_expert:
                DiagnosticLog.logEvent();
                if(appointment.getAppointmentType().equalsIgnoreCase("CallBack")){
                    appointment.sequence = Appointment.AppointmentAction.CANCEl_CALL_APPOINTMENT.code;
                }else {
                    appointment.sequence = Appointment.AppointmentAction.CANCEL_APPOINTMENT.code;
                }
                selectedAppointment = appointment;

                String dateStr = DateUtils.convertDateLogged("MM/dd/yyyy", "MMMM d, yyyy", appointment.appointmentDate);
                String time1 = appointment.appointmentStartTime;

                StringBuilder sb = new StringBuilder();
                sb.append(getString(R.string.appt_dlg_cancel_call_confirm_msg));
                sb.append(getString(R.string.appt_dlg_date_txt)).append(" "+dateStr);
                // The callback time is added only when a start time exists, so a row without one
                // shows just the date.
                if(!TextUtils.isEmpty(time1)){
                    sb.append(getString(R.string.appt_call_back_txt)).append(" "+time1);
                }
                String message1 = sb.toString();

                DialogHandler.showDialogFragment(getFragmentManager(), AppointmentFragment.this, getActivity().getApplicationContext(), TAG,
                        getString(R.string.appt_dlg_cancel_call_confirm_title), message1,
                        new int[] { R.string.appt_dlg_cancel_call_positive_btn,  R.string.appt_dlg_cancel_call_negative_btn }, 33, false);

                break;
            case R.id.btn_reschedule_service_change:
            case R.id.btn_reschedule_today_app:

                // Calendar.HOUR runs 0 to 11, with AM_PM splitting the day. The test holds from
                // 1:00 AM to 7:59 PM. For example, 3 PM gives hour 3 (true) and 9 PM gives hour 9
                // (false), while 12:30 AM gives hour 0 in AM (false) and 12:30 PM gives hour 0 in
                // PM (true).
                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR);
                int amPM = cal.get(Calendar.AM_PM);
                boolean timeCriteriaForReshcedule = false;
                if((hour < 8 && amPM == Calendar.PM)||(hour > 0 && amPM == Calendar.AM)){
                    timeCriteriaForReshcedule = true;
                }

                List<TimeSlot> dateListArray = new ArrayList<TimeSlot>();
                StorageContract appDataStore = ServiceLocator.getInstance(getActivity().getApplicationContext());
                // Loads the stored time slots for this appointment's token. The result is cast to
                // AppDataStore, so the service locator must return that class.
                dateListArray = ((AppDataStore) appDataStore).getTimeSlots(getActivity().getApplicationContext(),appointment.getAppointmentToken());
                // This is where we'll need to execute logic for checking if reschdule is available for this particular appointment
                int sizeOfList = 0;

                DiagnosticLog.logEvent();
                // Only dates that are future or today should be considered
                ArrayList<Date> dateList = new ArrayList<Date>();
                boolean hasTodaysAppt = false;
                for (int j = 0; j < dateListArray.size(); j++) {
                    String messageDateStr = dateListArray.get(j).getDate();
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                    Date convertedDate = null;
                    try {
                        // A slot whose date does not parse is skipped rather than stopping the
                        // whole check.
                        convertedDate = formatter.parse(messageDateStr);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        continue;
                    }

                    DiagnosticLog.logEvent();
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                    String messageDateString = sdf.format(convertedDate);
                    Date todayDate = new Date();
                    String currentDateString = sdf.format(todayDate);
                    // Each date counts once, however many slots it has.
                    if(convertedDate.after(new Date())){
                        if(!dateList.contains(convertedDate)) dateList.add(convertedDate);
                    }else if(messageDateString.equals(currentDateString)){
                        if(!dateList.contains(convertedDate)) dateList.add(convertedDate);
                        hasTodaysAppt = true;
                    }
                }

                // 0 indicates that no reschedule slots are available
                if(dateList.size()>1){
                    sizeOfList = dateList.size();
                }else if(dateList.size()==1){
                    if(hasTodaysAppt && !timeCriteriaForReshcedule){
                        sizeOfList = 0;
                    }else{
                        sizeOfList = dateList.size();
                    }
                }

                // A count of 0 shows information dialog 45. Otherwise RescheduleActivity opens
                // with the appointment marked for rescheduling.
                if(sizeOfList == 0){
                    // Display popup dialog box that tells no rescheduled slots are available
                    String msg = getString(R.string.appt_dlg_no_time_slot_text);
                    DialogHandler.showDialogFragment(getFragmentManager(), AppointmentFragment.this, getActivity().getApplicationContext(), TAG, null, msg,
                            new int[] { R.string.dlg_btn_txt_ok }, 45, false);
                }else {
                    appointment.sequence = Appointment.AppointmentAction.RESCHEDULE_APPOINTMENT.code;
                    Intent intent1 = new Intent(context, RescheduleActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra(APPOINTMENT_DETAIL_KEY, appointment);
                    context.startActivity(intent1);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Uses action id 37, whose button reloads the stored list through the loader.
     */
    public void showCancelFailureDialog(){
        DialogHandler.showDialogMsgFragment(getFragmentManager(), this, getActivity().getApplicationContext(), TAG,
                getString(R.string.appt_dlg_cancel_failure_content),
                new int[]{R.string.paynow_dailagbox_ok}, 37, false);
    }

    /**
     * Exists only to delegate to requestAppointments, which does the server request.
     */
    public void reloadAppointments() {
        requestAppointments();
    }

    public void requestAppointments() {
        // Starts the server request for the current user and account list. The result comes back
        // as an AppointmentService broadcast to the receiver, and showAppointmentList then hides
        // the progress shown here.
        com.velrato.appts.request.service.AppointmentService.startAppointmentRequest(getContext(), AccountEntitlements.getUserId(getContext()), AccountEntitlements.getAccountList(getContext()));
        ((LandingActivity) activity).showProgress();
    }

    @SuppressWarnings("rawtypes")
    public class AppointmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<Appointment> appointments;
        public Selectable clickListener;

        public AppointmentAdapter(Context context_, AppCompatActivity activity, ArrayList<Appointment> appointments,
                                  Selectable clickListener) {
            this.appointments = appointments;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {
            // Row count for the RecyclerView, taken from the list; the fragment always passes a
            // non-null list.
            return null != appointments ? appointments.size() : -1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            switch (viewType) {
                case 1: {
                    View v = inflater.inflate(R.layout.merge_service_call_today, parent, false);
                    vh = new TodayAppointmentViewHolder(v, clickListener);
                }
                break;
                case 2: {
                    View v = inflater.inflate(R.layout.merge_service_call_future, parent, false);
                    vh = new ServiceChangeFutureViewHolder(v, clickListener);
                }
                break;
                case 3: {
                    View v = inflater.inflate(R.layout.merge_service_call_tech_arrived, parent, false);
                    vh = new TechArrivedViewHolder(v, clickListener);
                }
                break;
                case 4: {
                    View v = inflater.inflate(R.layout.merge_service_call_completed, parent, false);
                    vh = new ServiceCompletedViewHolder(v);
                }
                break;
                case 5: {
                    View v = inflater.inflate(R.layout.merge_appt_expert_call_in_progress, parent, false);
                    vh = new ExpertCallInProgressViewHolder(v, clickListener);
                }
                break;
                case 6: {
                    View v = inflater.inflate(R.layout.merge_appt_expert_call_ended, parent, false);
                    vh = new ExpertCallEndedViewHolder(v);
                }
                break;
                case 7: {
                    View v = inflater.inflate(R.layout.merge_appt_expert_call_future, parent, false);
                    vh = new ExpertCallFutureViewHolder(v, clickListener);
                }
                break;
                default: {
                    View v = inflater.inflate(R.layout.merge_no_appts, parent, false);
                    vh = new NoAppointmentViewHolder(v);
                }
                break;
            }

            return vh;
        }

        @Override
        public int getItemViewType(int position) {

            // Callback rows are classified by status alone. Scheduled and ReScheduled give 7,
            // Active gives 5, and any other status gives 6. The type and status strings are
            // compared case-sensitively here.
            if (null == appointments) {
                return -1;
            }

            if(appointments.get(position).getAppointmentType().equals("CallBack")){
                if(appointments.get(position).getAppointmentStatus().equals("Scheduled") || appointments.get(position).getAppointmentStatus().equals("ReScheduled")){
                    return 7;
                }else if(appointments.get(position).getAppointmentStatus().equals("Active")){
                    return 5;
                }else{
                    return 6;
                }
            }

            // The server's system timestamp is cut down to a date so it can be compared with the
            // appointment's date.
            String todayDate = DateUtils.convertDateLogged("MM/dd/yyyy hh:mm aaa", "MM/dd/yyyy", appointments.get(position).systemDateTime);
            int visitDateMatch = DateUtils.compareDates(todayDate, appointments.get(position).appointmentDate);
            // A compare result of 1 selects among the completed (4), arrived (3) and same-day (1)
            // cards by status. Results 0 and 2 select the future-service card (2), and anything
            // else falls to the no-appointment layout.
            if (visitDateMatch == 1) {
                if(appointments.get(position).getAppointmentStatus().equals("Completed")){
                    return 4;
                }else if(appointments.get(position).getAppointmentStatus().equals("Arrived")){
                    return 3;
                }else{
                    return 1;
                }
            } else if (visitDateMatch == 0 || visitDateMatch == 2) {
                return 2;
            } else if (visitDateMatch == -1) {
                return -1;
            } else {
                return -2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Switches on the holder's own view type, so each cast matches the holder that
            // onCreateViewHolder made for that type.
            switch (holder.getItemViewType()) {
                case 1:
                    TodayAppointmentViewHolder.bind((TodayAppointmentViewHolder) holder, position, appointments.get(position));
                    break;
                case 2:
                    ServiceChangeFutureViewHolder.bind((ServiceChangeFutureViewHolder) holder, position, appointments.get(position));
                    break;
                case 3:
                    TechArrivedViewHolder.bind((TechArrivedViewHolder)holder, position, appointments.get(position));
                    break;
                case 4:
                    ServiceCompletedViewHolder.bind((ServiceCompletedViewHolder) holder, position, appointments.get(position));
                    break;
                case 5:
                    ExpertCallInProgressViewHolder.bind((ExpertCallInProgressViewHolder)holder, position, appointments.get(position));
                    break;
                // The ended-call card has no bind method of its own, so it is filled here with its
                // position label and the start and end times.
                case 6: {
                    ExpertCallEndedViewHolder endedHolder = (ExpertCallEndedViewHolder) holder;
                    Appointment appointment = appointments.get(position);
                    if (null != appointment) {
                        endedHolder.countText.setText(AppointmentFragment.this.getString(R.string.appt_count) + (position + 1));
                        endedHolder.subtitleText.setText(String.format(AppointmentFragment.this.getString(R.string.opt_serviced_sub_txt),
                                appointment.appointmentStartTime, appointment.appointmentEndTime));
                    }
                    break;
                }
                case 7: {
                    ExpertCallFutureViewHolder futureHolder = (ExpertCallFutureViewHolder) holder;
                    Appointment appointment = appointments.get(position);
                    if (null != appointment) {
                        futureHolder.countText.setText(AppointmentFragment.this.getString(R.string.appt_count) + (position + 1));
                        // Storing the row on the holder is what lets its onClick pass the
                        // appointment to onAppointmentAction.
                        futureHolder.appointment = appointment;
                        String callWindow = appointment.appointmentStartTime + " - " + appointment.appointmentEndTime;
                        String month = DateUtils.convertDateFormat("MM/dd/yyyy", "MMM", appointment.appointmentDate);
                        String day = DateUtils.formatWithAndroidFormat("MM/dd/yyyy", "dd", appointment.appointmentDate);

                        // The subtitle appears only while the Talk to an Expert preference is on.
                        if (AppPrefs.isTalkToExpertEnabled(AppointmentFragment.this.getContext())) {
                            futureHolder.subtitleText.setVisibility(View.VISIBLE);
                        } else {
                            futureHolder.subtitleText.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(appointment.appointmentStartTime) && !TextUtils.isEmpty(appointment.appointmentEndTime)) {
                            futureHolder.callWindowText.setVisibility(View.VISIBLE);
                            futureHolder.callWindowIsImmediate.setVisibility(View.VISIBLE);
                            // Both times are split on a space and indexes 0 and 1 are read, so
                            // they must look like "9:00 AM". For example, "9:00 AM" to "11:00 AM"
                            // share a suffix, so the from AM/PM label is hidden and the card reads
                            // 9:00 to 11:00 AM.
                            String[] startTimeStrings = appointment.appointmentStartTime.split(" ");
                            String[] endTimeStrings = appointment.appointmentEndTime.split(" ");

                            futureHolder.fromTimeText.setText(startTimeStrings[0]);
                            if (startTimeStrings[1].trim().equalsIgnoreCase(endTimeStrings[1].trim())) {
                                futureHolder.fromAmPmText.setText("");
                                futureHolder.fromAmPmText.setVisibility(View.GONE);
                            } else {
                                futureHolder.fromAmPmText.setVisibility(View.VISIBLE);
                                futureHolder.fromAmPmText.setText(startTimeStrings[1]);
                            }
                            futureHolder.toTimeText.setText(endTimeStrings[0]);
                            futureHolder.toAmPmText.setText(endTimeStrings[1]);
                        } else {
                            futureHolder.callWindowText.setVisibility(View.GONE);
                            futureHolder.callWindowIsImmediate.setVisibility(View.GONE);
                        }

                        // When the date cannot be converted, the card shows today's month and day
                        // in English instead of leaving them blank.
                        if (!TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
                            futureHolder.monthText.setText(month);
                            futureHolder.dateText.setText(day);
                        } else {
                            // Fall back to today's date
                            Date monthDate = new Date();
                            String currentMonth = new SimpleDateFormat("MMM", Locale.ENGLISH).format(monthDate);
                            Date dayDate = new Date();
                            String currentDay = new SimpleDateFormat("dd", Locale.ENGLISH).format(dayDate);
                            futureHolder.monthText.setText(currentMonth);
                            futureHolder.dateText.setText(currentDay);
                        }
                    }
                    if (AppPrefs.isTalkToExpertEnabled(context)) {
                        futureHolder.titleText.setText("Talk to an Expert");
                    }
                    DateUtils.timeUntilAppointment(appointment);
                    ConfigHelper.getConfigValue(context, ConfigHelper.ConfigKey.CC_APPT_CANCEL_TIMEOUT, 0L);
                    DateUtils.timeUntilAppointment(appointment);
                    ConfigHelper.getConfigValue(context, ConfigHelper.ConfigKey.CC_APPT_RESCHEDULE_TIMEOUT, 0L);
                    break;
                }
                default:
                    // Negative and unknown view types reach this holder and mark its texts not
                    // clickable only when the row is null.
                    NoAppointmentViewHolder.bind((NoAppointmentViewHolder)holder, position, appointments.get(position));
                    break;
            }
        }
    }


    /**
     * ViewHolder for Service Call: Appointment is today
     */
    public class TodayAppointmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView_VL countText;
        public TextView_VL titleText;
        public TextView_VL subtitleText;
        public TextView_VL statusText;
        public ImageView_VL smallClockImage;
        public LinearLayout truckClockLayout;

        public TextView_VL windowText;
        public TextView_VL timeText;
        public Button_VL cancelButton;
        public Button_VL rescheduleButton;
        public MyAnalogClock analogClock;
        public LinearLayout refreshLayout;
        public LinearLayout timeLayout;
        public TextView_VL fromTimeText;
        public TextView_VL fromAmPmText;
        public TextView_VL toTimeText;
        public TextView_VL toAmPmText;
        public View separator;
        public TextView_VL windowSubtitleText;
        public Handler handler;

        public float slideOffset;
        /**
         * Angles handed to the analog clock, in degrees at 30 per hour: startAngle marks where the
         * window begins, and endAngle holds how far it spans.
         */
        public float startAngle;
        public float endAngle;

        public Appointment appointment;
        public Selectable clickListener;

        public TodayAppointmentViewHolder(View view, Selectable clickListener_) {
            super(view);

            countText = (TextView_VL) view.findViewById(R.id.txt_appt_today_count);
            titleText = (TextView_VL) view.findViewById(R.id.txt_today_title);
            subtitleText = (TextView_VL) view.findViewById(R.id.txt_today_subtitle);
            statusText = (TextView_VL) view.findViewById(R.id.txt_today_status);
            truckClockLayout = (LinearLayout) view.findViewById(R.id.ll_truck_clock);
            smallClockImage = (ImageView_VL) view.findViewById(R.id.optimum_small_clock);
            ImageView_VL bluetruckImage = (ImageView_VL) view.findViewById(R.id.optimum_blue_truck);

            windowText = (TextView_VL) view.findViewById(R.id.today_trouble_call_txt_appt_window);
            timeText = (TextView_VL) view.findViewById(R.id.txt_today_app_time);
            refreshLayout = (LinearLayout) view.findViewById(R.id.ll_appt_refresh_today);
            analogClock = (MyAnalogClock) view.findViewById(R.id.today_trouble_call_clock);
            timeLayout = (LinearLayout) view.findViewById(R.id.today_time);
            fromTimeText = (TextView_VL) view.findViewById(R.id.txt_today_app_window_from_time);
            fromAmPmText = (TextView_VL) view.findViewById(R.id.txt_today_app_window_from_AM_PM);
            toTimeText = (TextView_VL) view.findViewById(R.id.txt_today_app_window_to_time);
            toAmPmText = (TextView_VL) view.findViewById(R.id.txt_today_app_window_to_AM_PM);
            windowSubtitleText = (TextView_VL) view.findViewById(R.id.txt_today_app_window_subtitle);

            cancelButton = (Button_VL) view.findViewById(R.id.btn_cancel_today_app);
            rescheduleButton = (Button_VL) view.findViewById(R.id.btn_reschedule_today_app);
            separator = (View) view.findViewById(R.id.view_separator);

            this.clickListener = clickListener_;
            cancelButton.setOnClickListener(this);
            rescheduleButton.setOnClickListener(this);
            refreshLayout.setOnClickListener(this);
        }

        /**
         * Static entry points that run the fade-ins on a given holder, so code holding only the
         * holder can trigger them.
         */
        public static void playRefreshAnimation(TodayAppointmentViewHolder holder){
            holder.fadeInRefreshButton();
        }

        public static void playTimeWindowAnimation(TodayAppointmentViewHolder holder){
            holder.fadeInTimeWindow();
        }

        public static void bind(TodayAppointmentViewHolder holder, int position, Appointment appointment) {
            holder.bindAppointment(position, appointment);
        }

        /**
         * Fades the status, time layout and window texts in over 700 ms. setAnimation queues the
         * fade for the next draw. The window subtitle gets the same animation, but its visibility
         * stays as bindAppointment left it.
         */
        public final void fadeInTimeWindow(){
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(700);
            AnimationSet mFadeSet = new AnimationSet(false);
            mFadeSet.addAnimation(anim);

            statusText.setAnimation(mFadeSet);
            timeLayout.setAnimation(mFadeSet);
            windowText.setAnimation(mFadeSet);
            windowSubtitleText.setAnimation(mFadeSet);

            statusText.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            windowText.setVisibility(View.VISIBLE);
        }

        /**
         * Fades the refresh control in over 300 ms and makes it visible at the same time.
         */
        public final void fadeInRefreshButton(){
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(300);
            refreshLayout.startAnimation(anim);
            refreshLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel_today_app:

                    // The bind-time visibility rule is checked again at tap time, because the
                    // window can close while the card stays on screen. If it has closed, failure
                    // dialog 37 shows instead of a confirm.
                    if(DateUtils.timeUntilAppointment(appointment) > ConfigHelper.getConfigValue(context, ConfigHelper.ConfigKey.CC_APPT_CANCEL_TIMEOUT, 3600000L) && appointment.canCancel) {
                        ((AppointmentFragment) clickListener).onAppointmentAction(v, getAdapterPosition(), appointment);
                    }else{
                        showCancelFailureDialog();
                    }

                    break;
                case R.id.btn_reschedule_today_app:
                    // The same rule as the bind-time visibility check below.
                    if(DateUtils.timeUntilAppointment(appointment) > ConfigHelper.getConfigValue(context, ConfigHelper.ConfigKey.CC_APPT_RESCHEDULE_TIMEOUT, 3600000L) && appointment.canReschedule) {
                        ((AppointmentFragment) clickListener).onAppointmentAction(v, getAdapterPosition(), appointment);
                    }else{
                        DialogHandler.showDialogMsgFragment(getFragmentManager(), AppointmentFragment.this, getActivity().getApplicationContext(), TAG,
                                getString(R.string.appt_dlg_res_failure),
                                new int[]{R.string.paynow_dailagbox_ok}, 37, false);
                    }
                    break;
                // Tapping refresh asks the server for a fresh list instead of rereading stored
                // data.
                case R.id.ll_appt_refresh_today:
                    requestAppointments();
                    break;
            }
        }

        public final void bindAppointment(int position, Appointment appointment) {
            if (null != appointment) {

                this.appointment = appointment;

                // Every part revealed later is hidden first, because recycled holders keep the
                // visibility of their previous row.
                countText.setVisibility(View.INVISIBLE);
                analogClock.setVisibility(View.INVISIBLE);

                refreshLayout.setVisibility(View.INVISIBLE);
                statusText.setVisibility(View.INVISIBLE);
                timeLayout.setVisibility(View.INVISIBLE);
                timeText.setVisibility(View.INVISIBLE);
                windowText.setVisibility(View.INVISIBLE);
                windowSubtitleText.setVisibility(View.GONE);

                // Truckclock pop-up rotation animation
                RotateAnimation truckRotate = new RotateAnimation(0, 1080,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                truckRotate.setDuration(800);

                // Blue Truck slide animation
                TranslateAnimation mAnimation = new TranslateAnimation((float) -400, slideOffset, (float) 0, (float) 0);
                mAnimation.setDuration(800);
                mAnimation.setRepeatCount(0);

                // Forward direction
                mAnimation.setRepeatMode(Animation.RESTART);
                // keep position
                mAnimation.setFillAfter(true);
                mAnimation.setFillEnabled(true);

                AnimationSet mAnimSet = new AnimationSet(false);
                mAnimSet.addAnimation(mAnimation);
                mAnimSet.addAnimation(truckRotate);

                // Start animation
                truckClockLayout.startAnimation(mAnimation);
                smallClockImage.startAnimation(truckRotate);

                // Chain the reveal animations after the truck animation
                handler = new Handler();
                ReloadRunnable reload = new ReloadRunnable(this);
                RefreshRunnable refresh = new RefreshRunnable(this, reload);
                RevealRunnable reveal = new RevealRunnable(this, refresh);
                handler.postDelayed(reveal, 800);

                // The system timestamp is reduced to a date for compareDates, in the same way
                // getItemViewType does it.
                String todayDate = DateUtils.convertDateLogged("MM/dd/yyyy hh:mm aa", "MM/dd/yyyy", appointment.systemDateTime);
                int timeStampMatch = DateUtils.compareDates(todayDate, appointment.appointmentDate);


                countText.setText(getString(R.string.appt_count) + (position + 1));
                // Only a compare result of 1 gets the status wording. The OnTime, YouareNext and
                // Delayed statuses each set their own title, status colour and subtitle, and other
                // results show just the appointment type as the title.
                if (timeStampMatch == 1) {
                    if(appointment.getAppointmentStatus().equals("OnTime")){

                        titleText.setText(getString(R.string.appt_today_desc) + " " + appointment.getAppointmentType());
                        statusText.setText(getString(R.string.appt_today_ontime));
                        statusText.setTextColor(getResources().getColor(R.color.appt_title_black_color));

                        // OnTime prefers the expected arrival window and falls back to the booked
                        // window when either end is missing.
                        if(!TextUtils.isEmpty(appointment.getExpectedArrivalStart()) && !TextUtils.isEmpty(appointment.getExpectedArrivalEnd())){
                            subtitleText.setText(String.format(getString(R.string.subtxt_today_trouble_call), appointment.getExpectedArrivalStart(), appointment.getExpectedArrivalEnd()));
                        }else {
                            subtitleText.setText(String.format(getString(R.string.subtxt_today_trouble_call), appointment.appointmentStartTime, appointment.appointmentEndTime));
                        }

                    }else if(appointment.getAppointmentStatus().equals("YouareNext")){

                        titleText.setText(getString(R.string.appt_today_desc) + " " + appointment.getAppointmentType());
                        statusText.setText(getString(R.string.appt_today_you_are_next));
                        statusText.setTextColor(getResources().getColor(R.color.appt_title_black_color));

                        subtitleText.setText(getString(R.string.subtxt_today_trouble_call_youre_next));

                    }else if(appointment.getAppointmentStatus().equals("Delayed")){

                        titleText.setText(getString(R.string.appt_today_desc) + " " + appointment.getAppointmentType() +" "+getString(R.string.appt_delayed_title));
                        titleText.setTextColor(getResources().getColor(R.color.auto_pay_alert_color_red));

                        statusText.setText(getString(R.string.appt_today_delayed));
                        statusText.setTextColor(getResources().getColor(R.color.auto_pay_alert_color_red));

                        // Delayed shows the original window, with an empty string for any side
                        // that is missing.
                        subtitleText.setText(String.format(getString(R.string.subtxt_today_trouble_call_delayed), (!TextUtils.isEmpty(appointment.originalStartTime)?appointment.originalStartTime:""), (!TextUtils.isEmpty(appointment.originalEndTime)?appointment.originalEndTime:"")));

                    }
                } else {
                    titleText.setText(appointment.getAppointmentType());
                }

                // Last time window description text
                if(!TextUtils.isEmpty(appointment.getEstimatedDuration())){
                    // The duration line appears only when an estimate exists; formatDuration turns
                    // its minutes into text.
                    windowSubtitleText.setVisibility(View.VISIBLE);
                    windowSubtitleText.setText(getString(R.string.appt_today_last_time_lapse) + " "+formatDuration(appointment.getEstimatedDuration()));
                }else{
                    windowSubtitleText.setVisibility(View.GONE);
                }

                String timeStamp = DateUtils.formatTimeMillis(System.currentTimeMillis());
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm aa");
                Date currentTimeStamp = new Date(System.currentTimeMillis());
                if (!TextUtils.isEmpty(timeStamp)) {
                    Calendar cal_CurrentTime = Calendar.getInstance();
                    cal_CurrentTime.setTime(currentTimeStamp);
                    // Calendar.HOUR gives 0 to 11, which fits the twelve-hour face.
                    int curHour = cal_CurrentTime.get(Calendar.HOUR);

                    Calendar cal_Minte = Calendar.getInstance();
                    cal_Minte.setTime(currentTimeStamp);
                    int curMin = cal_Minte.get(Calendar.MINUTE);

                    analogClock.setTime(curHour, curMin);

                    //Setup start and endangles
                    if(!TextUtils.isEmpty(appointment.appointmentStartTime) && !TextUtils.isEmpty(appointment.appointmentEndTime)){
                        String startTimes = appointment.appointmentStartTime;
                        String endTimes = appointment.appointmentEndTime;

                        String[] startTimeStrings = startTimes.split(" ");
                        String[] endTimeStrings = endTimes.split(" ");

                        // Hours and minutes are read from the part before the space, so "10:30 AM"
                        // gives 10 and 30, and the AM/PM suffix is ignored.
                        float systemTimeHoursFormat_ =  Float.valueOf(startTimeStrings[0].split(":")[0]);
                        float systemTimeHoursFormat1_ = Float.valueOf(startTimeStrings[0].split(":")[1]);
                        float systemTimeMinteFormatmm1_  = Float.valueOf(endTimeStrings[0].split(":")[0]);
                        float systemTimeHoursFormat1H1 = Float.valueOf(endTimeStrings[0].split(":")[1]);

                        float startHours = systemTimeHoursFormat_ + (systemTimeHoursFormat1_ / 60);
                        float endHours = systemTimeMinteFormatmm1_ + (systemTimeHoursFormat1H1/60);

                        // Calculation for angle offsets
                        if (startHours <= endHours) {
                            startAngle = startHours * 30;
                            endAngle = (endHours - startHours) * 30;
                        } else {
                            startAngle = startHours * 30;
                            endAngle = ((12 - startHours) + endHours) * 30;
                        }

                        analogClock.setStartangle(startAngle);
                        analogClock.setEndangle(endAngle);
                    }

                    timeText.setText(getString(R.string.appt_today_as_of_time)+timeStamp);
                }

                // Without both times there is no window to show, so the time layout and subtitle
                // are hidden.
                if (TextUtils.isEmpty(appointment.appointmentStartTime) || TextUtils.isEmpty(appointment.appointmentEndTime)) {
                    timeLayout.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(appointment.appointmentStartTime) && !TextUtils.isEmpty(appointment.appointmentEndTime)
                        && !TextUtils.isEmpty(appointment.appointmentStartTime) && !TextUtils.isEmpty(appointment.appointmentEndTime)) {
                    String[] startTimeStrings = appointment.appointmentStartTime.split(" ");
                    String[] endTimeStrings = appointment.appointmentEndTime.split(" ");

                    fromTimeText.setText(startTimeStrings[0]);
                    // Matching suffixes hide the from AM/PM label, so the range shows the suffix
                    // once at the end.
                    if(startTimeStrings[1].trim().equalsIgnoreCase(endTimeStrings[1].trim())){
                        fromAmPmText.setText("");
                        fromAmPmText.setVisibility(View.GONE);
                    }else{
                        fromAmPmText.setVisibility(View.VISIBLE);
                        fromAmPmText.setText(startTimeStrings[1]);
                    }
                    toTimeText.setText(endTimeStrings[0]);
                    toAmPmText.setText(endTimeStrings[1]);
                }

                // The cancel and reschedule buttons use separate timeouts, and either one hiding
                // also hides the shared separator. Both buttons and the separator start visible.
                cancelButton.setVisibility(View.VISIBLE);
                rescheduleButton.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
                // Example: with both timeouts at their passed default of 3600000, a value of
                // 1800000 from timeUntilAppointment hides both buttons and the separator. A value
                // of 5400000 with canCancel false hides only cancel, but still hides the
                // separator.
                if(DateUtils.timeUntilAppointment(appointment) <= ConfigHelper.getConfigValue(context, ConfigHelper.ConfigKey.CC_APPT_CANCEL_TIMEOUT, 3600000L) || !appointment.canCancel) {
                    cancelButton.setVisibility(View.GONE);
                    separator.setVisibility(View.GONE);
                }

                if(DateUtils.timeUntilAppointment(appointment) <= ConfigHelper.getConfigValue(context, ConfigHelper.ConfigKey.CC_APPT_RESCHEDULE_TIMEOUT, 3600000L) || !appointment.canReschedule) {
                    rescheduleButton.setVisibility(View.GONE);
                    separator.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * ViewHolder for Service Requests: Generic Service Change
     */
    public class ServiceChangeFutureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView_VL countText;
        public TextView_VL titleText;
        public TextView_VL fromTimeText;
        public TextView_VL fromAmPmText;
        public TextView_VL toTimeText;
        public TextView_VL toAmPmText;
        public TextView_VL monthText;
        public TextView_VL dateText;
        public Button_VL cancelButton;
        public Button_VL rescheduleButton;
        public LinearLayout windowContainer;
        public View separator;

        public Selectable clickListener;
        public Appointment appointment;

        public ServiceChangeFutureViewHolder(View itemView, Selectable clickListener_) {
            super(itemView);

            countText = (TextView_VL) itemView.findViewById(R.id.appt_count_serivce_change);
            LinearLayout windowTimeLayout = (LinearLayout) itemView.findViewById(R.id.future_time);
            titleText = (TextView_VL) itemView.findViewById(R.id.txt_title_future_appt);
            fromTimeText = (TextView_VL) itemView.findViewById(R.id.txt_window_time_future_from_time);
            fromAmPmText = (TextView_VL) itemView.findViewById(R.id.txt_window_time_future_from_AM_PM);
            toTimeText = (TextView_VL) itemView.findViewById(R.id.txt_window_time_future_to_time);
            toAmPmText = (TextView_VL) itemView.findViewById(R.id.txt_window_time_future_to_AM_PM);
            monthText = (TextView_VL) itemView.findViewById(R.id.txt_month_appt_future);
            dateText = (TextView_VL) itemView.findViewById(R.id.txt_date_appt_future);
            TextView_VL contentText = (TextView_VL) itemView.findViewById(R.id.txt_content_service_change);
            cancelButton = (Button_VL) itemView.findViewById(R.id.btn_cancel_service_change);
            rescheduleButton = (Button_VL) itemView.findViewById(R.id.btn_reschedule_service_change);
            windowContainer = (LinearLayout) itemView.findViewById(R.id.appointment_window_container);

            separator = (View) itemView.findViewById(R.id.future_separator_view);

            this.clickListener = clickListener_;
            cancelButton.setOnClickListener(this);
            rescheduleButton.setOnClickListener(this);
        }

        public static void bind(ServiceChangeFutureViewHolder holder, int position, Appointment appointment) {
            holder.bindAppointment(position, appointment);
        }

        public final void bindAppointment(int position, Appointment appointment) {
            if (null != appointment) {
                this.appointment = appointment;

                // Month and day are taken from the appointment date through two different
                // DateUtils helpers.
                String month = DateUtils.convertDateFormat("MM/dd/yyyy", "MMM", appointment.appointmentDate);
                String date = DateUtils.formatWithAndroidFormat("MM/dd/yyyy", "dd", appointment.appointmentDate);

                countText.setText(getString(R.string.appt_count) + (position + 1));
                titleText.setText(appointment.getAppointmentType());

                // The window texts are filled only when both times exist, and they follow the same
                // suffix rule as the other cards.
                if(!TextUtils.isEmpty(appointment.appointmentStartTime) && !TextUtils.isEmpty(appointment.appointmentEndTime)){
                    String[] startTimeStrings = appointment.appointmentStartTime.split(" ");
                    String[] endTimeStrings = appointment.appointmentEndTime.split(" ");

                    fromTimeText.setText(startTimeStrings[0]);
                    if(startTimeStrings[1].trim().equalsIgnoreCase(endTimeStrings[1].trim())){
                        fromAmPmText.setText("");
                        fromAmPmText.setVisibility(View.GONE);
                    }else{
                        fromAmPmText.setVisibility(View.VISIBLE);
                        fromAmPmText.setText(startTimeStrings[1]);
                    }
                    toTimeText.setText(endTimeStrings[0]);
                    toAmPmText.setText(endTimeStrings[1]);
                }

                monthText.setText(month);
                dateText.setText(date);

                windowContainer.setVisibility(View.VISIBLE);
                // The window container is shown first and then hidden when either time is missing,
                // which resets any state left over from recycling.
                if (TextUtils.isEmpty(appointment.appointmentStartTime) || TextUtils.isEmpty(appointment.appointmentEndTime))
                    windowContainer.setVisibility(View.GONE);

            }
            // The buttons follow only the canCancel and canReschedule flags. The separator is
            // hidden only when both buttons are gone.
            cancelButton.setVisibility(View.VISIBLE);
            rescheduleButton.setVisibility(View.VISIBLE);
            separator.setVisibility(View.VISIBLE);
            if(!appointment.canCancel){
                cancelButton.setVisibility(View.GONE);
            }

            if(!appointment.canReschedule){
                rescheduleButton.setVisibility(View.GONE);
            }

            if(cancelButton.getVisibility() == View.GONE && rescheduleButton.getVisibility() == View.GONE){
                separator.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_cancel_service_change:
                case R.id.btn_reschedule_service_change:
                    ((AppointmentFragment) clickListener).onAppointmentAction(v, getAdapterPosition(), appointment);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * ViewHolder for Service Requests: Technician Arrived
     */
    public class TechArrivedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView_VL countText;
        public TextView_VL titleText;
        public LinearLayout refreshLayout;
        public TextView_VL asOfText;
        public TextView_VL subText;
        public GifImageView gifImage;

        public TechArrivedViewHolder(View itemView, Selectable clickListener) {
            super(itemView);

            countText = (TextView_VL) itemView.findViewById(R.id.appt_count_technician_arrived);
            titleText = (TextView_VL) itemView.findViewById(R.id.txt_title_technician_arrived);
            refreshLayout = (LinearLayout) itemView.findViewById(R.id.ll_appt_refresh_tech_arrived);
            asOfText = (TextView_VL) itemView.findViewById(R.id.txt_technician_arrived_as_of);
            subText = (TextView_VL) itemView.findViewById(R.id.txt_technician_arrived_sub_txt);
            gifImage = (GifImageView) itemView.findViewById(R.id.optimum_technician_arrived);

            // Limits the GIF to one loop. A drawable that is not a GifDrawable throws
            // ClassCastException, which is logged and ignored, so the card still builds.
            try {
                if (null != gifImage) {
                    GifDrawable gD = (GifDrawable) gifImage.getDrawable();
                    if (null != gD) {
                        gD.setLoopCount(1);
                    }
                }
            } catch (ClassCastException e) {
                DiagnosticLog.logError();
            }

            refreshLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_appt_refresh_tech_arrived:
                    requestAppointments();
                    break;
                default:
                    break;
            }
        }

        public static void bind(TechArrivedViewHolder holder, int position, Appointment appointment) {
            holder.bindAppointment(position, appointment);
        }

        public final void bindAppointment(int position, Appointment appointment) {
            if (null != appointment) {
                // The position label is 1-based, so the first card shows its label followed by 1.
                countText.setText(getString(R.string.appt_count) + (position + 1));

                String timeStamp = DateUtils.formatTimeMillis(System.currentTimeMillis());
                asOfText.setText(getString(R.string.appt_today_as_of_time)+timeStamp);
                titleText.setText(getString(R.string.txt_technician_arrived)+" "+appointment.getAppointmentType());

                // Without an estimated duration the subtext is hidden.
                if(!TextUtils.isEmpty(appointment.getEstimatedDuration())){
                    subText.setVisibility(View.VISIBLE);
                    subText.setText(getString(R.string.appt_today_last_time_lapse) + " "+formatDuration(appointment.getEstimatedDuration()));
                }else{
                    subText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * ViewHolder for Service Requests: Service Completed
     */
    public class ServiceCompletedViewHolder extends RecyclerView.ViewHolder {
        public TextView_VL countText;
        public TextView_VL titleText;
        public TextView_VL asOfText;
        public TextView_VL subText;
        public GifImageView gifImage;

        public ServiceCompletedViewHolder(View itemView) {
            super(itemView);

            countText = (TextView_VL) itemView.findViewById(R.id.appt_count_service_completed);
            titleText = (TextView_VL) itemView.findViewById(R.id.txt_title_service_completed);
            asOfText = (TextView_VL) itemView.findViewById(R.id.txt_service_completed_as_of);
            subText = (TextView_VL) itemView.findViewById(R.id.txt_service_completed_sub_txt);
            gifImage = (GifImageView) itemView.findViewById(R.id.optimum_service_completed);

            try {
                if (null != gifImage) {
                    GifDrawable gD = (GifDrawable) gifImage.getDrawable();
                    if (null != gD) {
                        gD.setLoopCount(1);
                    }
                }
            } catch (ClassCastException e) {
                DiagnosticLog.logError();
            }
        }

        public static void bind(ServiceCompletedViewHolder holder, int position, Appointment appointment) {
            holder.bindAppointment(position, appointment);
        }

        public final void bindAppointment(int position, Appointment appointment) {
            if (null != appointment) {
                countText.setText(getString(R.string.appt_count) + (position + 1));

                String timeStamp = DateUtils.formatTimeMillis(System.currentTimeMillis());
                asOfText.setText(getString(R.string.appt_today_as_of_time)+timeStamp);
                titleText.setText(getString(R.string.txt_service_completed_your)+" "+appointment.getAppointmentType()+" "+getString(R.string.txt_service_completed));

                if(!TextUtils.isEmpty(appointment.appointmentStartTime) && !TextUtils.isEmpty(appointment.appointmentEndTime)){
                    String[] startTimeStrings = appointment.appointmentStartTime.split(" ");
                    String[] endTimeStrings = appointment.appointmentEndTime.split(" ");

                    String startTime = appointment.appointmentStartTime;
                    String endTime = appointment.appointmentEndTime;

                    // When both times share a suffix, only the start drops it. For example, "9:00
                    // AM" and "11:00 AM" become "9:00" and "11:00 AM" in the formatted text.
                    if(startTimeStrings[1].trim().equalsIgnoreCase(endTimeStrings[1].trim())){
                        startTime = startTimeStrings[0];
                        endTime = appointment.appointmentEndTime;
                    }

                    subText.setText(getString(R.string.txt_service_completed_your)+" "+appointment.getAppointmentType()+" "+String.format(getString(R.string.service_completed_sub_txt), startTime, endTime));
                }

                // Without both times the subtext is hidden, since the window cannot be formatted.
                if(TextUtils.isEmpty(appointment.appointmentStartTime) || TextUtils.isEmpty(appointment.appointmentEndTime)){
                    subText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * ViewHolder for Callback windows: Callback is in progress
     */
    public class ExpertCallInProgressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView_VL countText;
        public TextView_VL subtitleText;
        public LinearLayout refreshLayout;
        public GifImageView gifImage;

        public ExpertCallInProgressViewHolder(View itemView, Selectable clickListener) {
            super(itemView);

            countText = (TextView_VL) itemView.findViewById(R.id.appt_count_call_in_progress_status);
            TextView_VL titleText = (TextView_VL) itemView.findViewById(R.id.txt_title_opt_call_in_progress);
            subtitleText = (TextView_VL) itemView.findViewById(R.id.txt_subtitle_appt_call_in_progress);
            refreshLayout = (LinearLayout) itemView.findViewById(R.id.btn_txt_appt_refresh_call_in_progress);
            gifImage = (GifImageView) itemView.findViewById(R.id.gif_call_progress);

            try {
                if (null != gifImage) {
                    GifDrawable gD = (GifDrawable) gifImage.getDrawable();
                    if (null != gD) {
                        gD.setLoopCount(1);
                    }
                }
            } catch (ClassCastException e) {
                DiagnosticLog.logError();
            }

            refreshLayout.setOnClickListener(this);
        }

        public static void bind(ExpertCallInProgressViewHolder holder, int position, Appointment appointment) {
            holder.bindAppointment(position, appointment);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Refresh asks the server for a new list, so the card changes once the call's
                // status changes.
                case R.id.btn_txt_appt_refresh_call_in_progress:
                    requestAppointments();
                    break;
                default:
                    break;
            }
        }

        public final void bindAppointment(int position, Appointment appointment) {
            if (null != appointment) {
                countText.setText(getString(R.string.appt_count) + (position + 1));
                // The subtitle is cleared on each bind so text from a recycled row does not stay.
                subtitleText.setText("");
            }
        }
    }

    /**
     * ViewHolder for Callback windows: Callback has ended
     */
    public class ExpertCallEndedViewHolder extends RecyclerView.ViewHolder {
        public TextView_VL countText;
        public TextView_VL subtitleText;
        public GifImageView gifImage;

        public ExpertCallEndedViewHolder(View itemView) {
            super(itemView);
            countText = (TextView_VL) itemView.findViewById(R.id.appt_count_call_ended_status);
            TextView_VL titleText = (TextView_VL) itemView.findViewById(R.id.txt_title_opt_call_ended);
            subtitleText = (TextView_VL) itemView.findViewById(R.id.txt_serviced_sub_txt);
            gifImage = (GifImageView) itemView.findViewById(R.id.gif_serviced_hand_phone);

            try {
                if (null != gifImage) {
                    GifDrawable gD = (GifDrawable) gifImage.getDrawable();
                    if (null != gD) {
                        gD.setLoopCount(1);
                    }
                }
            } catch (ClassCastException e) {
                DiagnosticLog.logError();
            }
        }
    }

    /**
     * ViewHolder for Callback windows: Callback is scheduled / reschedule
     */
    public class ExpertCallFutureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView_VL countText;
        public TextView_VL titleText;
        public TextView_VL subtitleText;
        public TextView_VL callWindowText;
        public LinearLayout callWindowIsImmediate;
        public TextView_VL fromTimeText;
        public TextView_VL fromAmPmText;
        public TextView_VL toTimeText;
        public TextView_VL toAmPmText;
        public TextView_VL monthText;
        public TextView_VL dateText;
        public Button_VL cancelButton;
        public Button_VL changeButton;
        public Selectable clickListener;
        public Appointment appointment;

        public ExpertCallFutureViewHolder(View itemView, Selectable clickListener) {
            super(itemView);


            countText = (TextView_VL) itemView.findViewById(R.id.appt_count_talk_to_expert);
            titleText = (TextView_VL) itemView.findViewById(R.id.txt_title_talk_to_expert);
            subtitleText = (TextView_VL) itemView.findViewById(R.id.txt_subtitle_talk_to_expert);
            callWindowText = (TextView_VL) itemView.findViewById(R.id.talk_to_expert_call_window);
            callWindowIsImmediate = (LinearLayout) itemView.findViewById(R.id.call_window_isimmediate);

            monthText = (TextView_VL) itemView.findViewById(R.id.talk_to_expert_month_text);
            dateText = (TextView_VL) itemView.findViewById(R.id.talk_to_expert_date_text);
            fromTimeText = (TextView_VL) itemView.findViewById(R.id.txt_time_talk_to_expert_from_time);
            fromAmPmText = (TextView_VL) itemView.findViewById(R.id.txt_time_talk_to_expert_from_AM_PM);
            toTimeText = (TextView_VL) itemView.findViewById(R.id.txt_time_talk_to_expert_to_time);
            toAmPmText = (TextView_VL) itemView.findViewById(R.id.txt_time_talk_to_expert_to_AM_PM);

            TextView_VL infoText = (TextView_VL) itemView.findViewById(R.id.txt_info_talk_to_expert);
            TextView_VL contentText = (TextView_VL) itemView.findViewById(R.id.txt_content_talk_to_expert);

            changeButton = (Button_VL) itemView.findViewById(R.id.btn_change_talk_to_expert);
            cancelButton = (Button_VL) itemView.findViewById(R.id.btn_cancel_talk_to_expert);

            this.clickListener = clickListener;
            cancelButton.setOnClickListener(this);
            changeButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both buttons forward to onAppointmentAction with the appointment stored at bind
            // time; cancel and change are handled there by button id.
            switch (v.getId()) {
                case R.id.btn_cancel_talk_to_expert:
                case R.id.btn_change_talk_to_expert:
                    ((AppointmentFragment) clickListener).onAppointmentAction(v, getAdapterPosition(), appointment);
                    break;
            }
        }
    }

    /**
     * ViewHolder for the default case, when Appointments is not available
     */
    public class NoAppointmentViewHolder extends RecyclerView.ViewHolder {
        public TextView_VL techProgressText;
        public TextView_VL upcomingApptText;

        public NoAppointmentViewHolder(View v) {
            super(v);

            techProgressText = (TextView_VL) v.findViewById(R.id.txt_tech_progress);
            upcomingApptText = (TextView_VL) v.findViewById(R.id.txt_upcoming_appt);
        }

        public static void bind(NoAppointmentViewHolder holder, int position, Appointment appointment) {
            holder.bindAppointment(appointment);
        }

        public final void bindAppointment(Appointment appointment) {
            // Only a null row changes anything: both texts are made not clickable.
            if (null == appointment) {
                techProgressText.setClickable(false);
                upcomingApptText.setClickable(false);
            }
        }
    }

}
