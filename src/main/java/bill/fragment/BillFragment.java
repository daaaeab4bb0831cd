/*
 * Runs the bill screen: an account spinner above a FragmentTabHost with four tabs. Their content
 * containers mybilltab1 to mybilltab4 hold, in order, the overview, pay now, view bills and auto
 * pay fragments. onAttach must run first, since it sets activity and appContext, which
 * onActivityCreated uses to build the toolbar title, the spinner and the tabs. The chosen account
 * lives in AppPrefs as an account number and a statement code, written by loadAccounts and
 * AccountSpinnerListener and read back by isPayNowEnabled. Tab changes go through
 * BillTabChangeListener, while the PaymentHandler and dialog callbacks switch tabs and swap
 * fragments through showTab.
 */
package bill.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TabHost;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTabHost;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.core.analytics.AnalyticsTracker;
import app.autopay.ui.AutoPayFragment;
import app.autopay.ui2.PayNowFragment;
import app.bill.data.AccountSpinnerAdapter;
import app.bill.overview.BillPayBlockedFragment;
import app.bill.overview.ViewBillsFragment;
import app.billing.items.BillingAccount;
import app.billing.items.UserProfile;
import app.billing.summary.Account;
import app.dialog.ButtonedDialogCompat.CompatButtonListener;
import app.logging.DiagnosticLog;
import app.payment.listener.PaymentHandler;
import app.prefs.store.AppPrefs;
import app.common.util.prefs.CardNameValidator;

import bill.focus.AutoPayMethodFragment;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BillFragment extends Fragment implements PaymentHandler, CompatButtonListener {

    public static final String TAG = BillFragment.class.getSimpleName();

    public FragmentTabHost tabHost;
    public AppCompatActivity activity;

    public Spinner accountSpinner;
    /**
     * These four titles double as the tab tags made by createTabSpec, which is how
     * BillTabChangeListener recognises a tab.
     */
    public String overviewTabId;
    public String payNowTabId;
    public String viewBillTabId;
    public String autoPayTabId;


    /**
     * Index of the last tab reached, updated by BillTabChangeListener; refreshContent and
     * resetContent compare against it to choose between switching tab and replacing content in
     * place.
     */
    public int currentTabIndex = 0;

    // Application context
    public Context appContext;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_bill, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);

        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        TextView_VL tv = toolbar.findViewById(R.id.txt_toolbar_title);

        tv.setText(getString(R.string.bottom_navigation_mybill));
        tv.setVisibility(View.VISIBLE);
        ImageView_VL iv = toolbar.findViewById(R.id.img_toolbar_title);
        iv.setVisibility(View.GONE);


        accountSpinner = getView().findViewById(R.id.spinner_act_type);

        overviewTabId = getString(R.string.tab_title_overview);
        payNowTabId = getString(R.string.tab_title_pay_now);
        viewBillTabId = getString(R.string.tab_title_view_bills);
        autoPayTabId = getString(R.string.tab_title_auto_pay);

        // With no accounts the method returns here, before tabHost is assigned, so tabHost stays
        // null and no tab is built; onDetach checks for that null.
        if (AccountEntitlements.getAccounts(appContext) == null || AccountEntitlements.getAccounts(appContext).isEmpty()) {
            // No account data to display for the bill section
            DiagnosticLog.logEvent();
            return;
        }
        // Runs after accountSpinner is found above, since loadAccounts sets its adapter and
        // selection.
        loadAccounts(true);
        if(AccountEntitlements.getAccounts(appContext).size()==1) {
            // With only one account there is nothing to choose, so disable the spinner
            accountSpinner.setEnabled(false);
        } else {
            accountSpinner.setOnItemSelectedListener(new AccountSpinnerListener(this));
        }

        // tabHost must be set up before createTabSpec, which reads this field to make each spec.
        tabHost = (FragmentTabHost) getView().findViewById(R.id.tabHost);
        tabHost.setup(appContext, getChildFragmentManager(), android.R.id.tabcontent);

        // The order of these calls fixes the tab indexes 0 to 3 that styleTabs, refreshContent,
        // isEnabled, resetContent and the auto pay handlers rely on.
        tabHost.addTab(createTabSpec(R.string.tab_title_overview, R.id.mybilltab1));
        tabHost.addTab(createTabSpec(R.string.tab_title_pay_now, R.id.mybilltab2));
        tabHost.addTab(createTabSpec(R.string.tab_title_view_bills, R.id.mybilltab3));
        tabHost.addTab(createTabSpec(R.string.tab_title_auto_pay, R.id.mybilltab4));
        currentTabIndex = 0;

        // The past-due flag of the arguments is read but not acted on
        if(getArguments() !=null){
            boolean isPastBillFlow = getArguments().getBoolean("bill_past_due");
        }


        tabHost.setCurrentTab(currentTabIndex);

        styleTabs(tabHost);
        // The overview is shown directly, with screen tracking, because the tab change listener is
        // only installed on the next line.
        showTab(R.id.mybilltab1, new BillOverviewFragment(), "Overview", false);
        tabHost.setOnTabChangedListener(new BillTabChangeListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
        this.appContext = activity.getApplicationContext();
    }

    /**
     * Load account dropdown info
     */
    public final boolean loadAccounts(boolean fromTabChange) {

        // Returns true once an account is stored and selected; false when the list is null or
        // empty, or, with fromTabChange false, when no account has dataRetrievedSuccessfully set.
        ArrayList<Account> dropdownList = AccountEntitlements.getAccounts(appContext);

        UserProfile userProf = AccountEntitlements.getUserProfile(appContext);
        // An empty language is passed to the adapter when there is no profile or the profile has
        // no language.
        String userLang = "";
        if (userProf != null && !TextUtils.isEmpty(userProf.language)) {
            userLang = userProf.language;
        }
        ArrayAdapter<Account> accountAdapter = new AccountSpinnerAdapter(
                appContext,
                R.layout.spinner_row_view,
                dropdownList, userLang);
        accountSpinner.setAdapter(accountAdapter);

        if (dropdownList != null && dropdownList.size() > 0) {
            if (dropdownList.size() > 1) {
                // Sort the accounts by past-due amount, largest first
                Collections.sort(dropdownList, new AccountComparator());
            }
            // With fromTabChange true, the first account after sorting, the one with the largest
            // pastDue, is stored and selected whether or not its data was retrieved.
            if (fromTabChange) {
                // Select the first account
                Account firstAct = dropdownList.get(0);
                AppPrefs.setBillAccount(appContext,
                        firstAct.getAccountNumber());
                CardNameValidator.saveInt(appContext, "com.velrato.pref.bill.statementcode", firstAct.statementCode);
                int actPos = accountAdapter.getPosition(firstAct);
                // getPosition gives -1 when the adapter does not hold that account, so the spinner
                // then falls back to its first row.
                if (actPos < 0) {
                    actPos = 0;
                }
                accountSpinner.setSelection(actPos);

                return true;
            } else {
                // Walks the sorted list, so among the accounts whose data was retrieved, the one
                // with the largest pastDue wins.
                for (int i = 0; i < dropdownList.size(); i++) {
                    Account newAccountNumber = dropdownList.get(i);
                    if (newAccountNumber.dataRetrievedSuccessfully) {
                        // Select the first account whose data could be retrieved
                        AppPrefs.setBillAccount(appContext,
                                newAccountNumber.getAccountNumber());
                        CardNameValidator.saveInt(appContext, "com.velrato.pref.bill.statementcode", newAccountNumber.statementCode);
                        int actPos = accountAdapter.getPosition(newAccountNumber);
                        if (actPos < 0) {
                            actPos = 0;
                        }
                        accountSpinner.setSelection(actPos);

                        return true;
                    }

                }
            }
        }


        return false;

    }

    /**
     * Collections.sort is stable, so accounts with equal pastDue keep their relative order.
     */
    public class AccountComparator implements Comparator<Account> {

        @Override
        public int compare(Account lhs, Account rhs) {
            // Sorts by pastDue, largest first. For lhs 20 and rhs 120 the result is positive, so
            // rhs sorts before lhs.
            return Double.compare(rhs.pastDue, lhs.pastDue);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /*
     * Removes the tab fragments and clears the tabs.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // The resumeIdleTimer call below is outside the try block, so a host that is not a
        // LandingActivity throws there.
        DiagnosticLog.logEvent();

        ((LandingActivity) getActivity()).resumeIdleTimer();
        // Managing fragments inside a fragment
        try {

            // Each tab container is looked up separately and, when it holds a fragment, that
            // fragment is removed in its own committed transaction.
            Fragment mBillOverViewFrag = getChildFragmentManager().findFragmentById(R.id.mybilltab1);
            Fragment mOverViewFrag = getChildFragmentManager().findFragmentById(R.id.mybilltab2);
            Fragment mPastBillFrag = getChildFragmentManager().findFragmentById(R.id.mybilltab3);
            Fragment mAutoPayFrag = getChildFragmentManager().findFragmentById(R.id.mybilltab4);

            if (mBillOverViewFrag != null) {

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.remove(mBillOverViewFrag);
                ft.commit();


            }
            if (mOverViewFrag != null) {

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.remove(mOverViewFrag);
                ft.commit();

            }

            if (mPastBillFrag != null) {

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.remove(mPastBillFrag);
                ft.commit();

            }

            if (mAutoPayFrag != null) {

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.remove(mAutoPayFrag);
                ft.commit();

            }


            if (tabHost != null)
                tabHost.clearAllTabs();

        } catch (Exception e) {
            // Exceptions from the lookups, removals or clearAllTabs end here and go no further.
            e.getMessage();
        }
    }

    /**
     * Create a tab spec whose indicator shows the given title
     *
     * @param titleId Text to display in the tab
     * @param layoutId Content view of the tab
     * @return Reference to the object representation
     */
    public final TabHost.TabSpec createTabSpec(int titleId, int layoutId) {
        String tag = getActivity().getResources().getString(titleId);
        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
        final TabHost tabHost = this.tabHost;
        // Inflated against the tab widget for its layout params but not attached; setIndicator
        // hands it to the tab host.
        View tabIndicator = getActivity().getLayoutInflater().inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);
        final TextView_VL title = (TextView_VL) tabIndicator.findViewById(android.R.id.title);
        title.setText(tag);

        // setContent with a view id makes that view the tab's content; showTab later puts
        // fragments into those same ids.
        return spec.setIndicator(tabIndicator).setContent(layoutId);
    }

    /*
     * Launch the corresponding fragment for tab
     */
    public final void showTab(int layout, Fragment fragment, String prodName, boolean ondialogReturn) {

        DiagnosticLog.logEvent();

        // Returns without any change when the fragment is not attached, has no view yet, or the
        // container id is not in its view.
        if (getActivity() == null || getView() == null || getView().findViewById(layout) == null || getChildFragmentManager() == null) {
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        ft.replace(layout, fragment);
        ft.commit();
        // ondialogReturn true, as passed by the PaymentHandler and dialog-driven calls, skips
        // screen tracking; tab changes and the first overview pass false and are tracked.
        if(!ondialogReturn){
            AnalyticsTracker.trackScreen(appContext, prodName, "MyBill");
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        DiagnosticLog.logEvent();
    }

    @Override
    public void logEvent(String category, String action) {

    }

    @Override
    public void showTrackedPage(String category, String action, String paramName, String paramValue){

    }

    @Override
    public boolean refreshContent() {
        // Away from tab 0, switching tabs makes BillTabChangeListener show and track the overview;
        // already on tab 0, the overview is replaced in place without tracking.
        if (currentTabIndex != 0) {
            tabHost.setCurrentTab(0);
        } else {
            showTab(R.id.mybilltab1, new BillOverviewFragment(), "Overview", true);
        }
        return false;
    }


    @Override
    public boolean isEnabled() {
        // If the tab was not already 1, this fires BillTabChangeListener, which already fills
        // mybilltab2; the showTab below then replaces that fragment once more, untracked.
        tabHost.setCurrentTab(1);
        // isPayNowEnabled true means the account has bill pay blocked, so the blocked fragment is
        // shown.
        if (!isPayNowEnabled())
            showTab(R.id.mybilltab2, new PayNowFragment(), "PayNow", true);
        else
            showTab(R.id.mybilltab2, new BillPayBlockedFragment(), "PayNow", true);
        return false;
    }

    public final boolean isPayNowEnabled() {
        // Returns the stored account's billPayBlocked flag, or false when no account matches the
        // stored number and statement code; a blocked account gives true, which both callers turn
        // into BillPayBlockedFragment.
        boolean isPayNowEnable  = false;
        String billAccount = AppPrefs.getBillAccount(appContext);

        Account sessionAccount = AccountEntitlements.getAccount(appContext,billAccount,AppPrefs.getJaltaNiaCode(appContext));
        if (sessionAccount != null) {
            isPayNowEnable = sessionAccount.billPayBlocked;
        }
        return isPayNowEnable;
    }

    @Override
    public boolean resetContent() {
        // Same pattern as refreshContent, for the view bills tab at index 2.
        if (currentTabIndex != 2) {
            tabHost.setCurrentTab(2);
        } else {

            showTab(R.id.mybilltab3, new ViewBillsFragment(), "ViewBill", true);
        }
        return false;
    }

    @Override
    public void onDialogPositive(DialogFragment dialog, int code) {
        // Reload the accounts; go back to the home tab if none can be selected
        if (code == 70) {
            // Code 70 is the request code AccountSpinnerListener gives its no-data dialog;
            // loadAccounts(false) selects the first account whose data was retrieved.
            if (!loadAccounts(false)) {
                ((LandingActivity) activity).reselectHomeTab();
            }
        }
    }

    @Override
    public void onDialogNegative(DialogFragment dialog, int code) {
        // Reload the accounts; go back to the home tab if none can be selected
        if (code == 70) {
            // The negative button takes the same path as the positive one.
            if (!loadAccounts(false)) {
                ((LandingActivity) activity).reselectHomeTab();
            }
        }
    }

    @Override
    public void onDialogDismissed(DialogFragment dialog, int code) {

    }

    @Override
    public void onDialogNeutral(DialogFragment dialog, int code) {

    }

    @Override
    public void onDialogCancel(DialogFragment dialog) {

    }


    /**
     * Every tab first gets the unselected background, title colour and size, then only the current
     * tab is restyled, so a call after a tab change leaves one tab highlighted.
     */
    public final void styleTabs(TabHost tabHost) {

        // Reset all tabs to the unselected style
        for(int i=0; i< tabHost.getTabWidget().getChildCount();i++) {

            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_background_unselected); // unselected
            TextView_VL tab = (TextView_VL) tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tab.setTextColor(getResources().getColor(R.color.view_bill_title_txt_color));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_title_txt_14sp));

        }
        // The selected background depends on position: tab 0 gets the left-corner drawable, tabs 1
        // and 2 the green divider and tab 3 the right-corner one; any other index keeps the
        // unselected background.
        switch (tabHost.getCurrentTab()){
            case 0:{
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_left_corner_bg_selected); break;
            }
            case 1:{
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_divider_green); break;
            }
            case 2:{
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_divider_green); break;
            }
            case 3:{
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_right_corner_bg_selected); break;
            }
        }
        // Only the colour differs for the selected title; its size equals the unselected size set
        // in the loop.
        TextView_VL tab = (TextView_VL) tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);
        tab.setTextColor(getResources().getColor(R.color.colorPrimaryText));
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.tab_title_txt_14sp));
    }



    @Override
    public boolean handleResult(int result, BillingAccount paymentMethods) {
        // Switching to tab 3 first lets BillTabChangeListener show AutoPayFragment when the tab
        // changes; the showTab below then replaces it with AutoPayMethodFragment.
        tabHost.setCurrentTab(3);
        Fragment fragment = new AutoPayMethodFragment();
        Bundle bundle = new Bundle();
        // The result goes under KEY_POSITION and the payment methods under KEY_PAYMENT_METHODS,
        // which putSerializable accepts because BillingAccount is Serializable.
        bundle.putInt(AutoPayMethodFragment.KEY_POSITION, result);
        bundle.putSerializable(AutoPayMethodFragment.KEY_PAYMENT_METHODS, paymentMethods);
        fragment.setArguments(bundle);
        // The brand-dependent name only feeds screen tracking, which the true flag skips.
        showTab(R.id.mybilltab4, fragment, (ConfigHelper.isPrimaryBrand(appContext)) ? "AutoPay" : "EzPay", true);

        return false;
    }

    @Override
    public boolean handleRequest(BillingAccount paymentMethods) {
        tabHost.setCurrentTab(3);
        // Unlike handleResult, the AutoPayFragment gets only the payment methods, under the key
        // constant that AutoPayMethodFragment defines.
        Fragment fragment = new AutoPayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(AutoPayMethodFragment.KEY_PAYMENT_METHODS, paymentMethods);
        fragment.setArguments(bundle);
        showTab(R.id.mybilltab4, fragment, (ConfigHelper.isPrimaryBrand(appContext)) ? "AutoPay" : "EzPay", true);

        return false;
    }
}
