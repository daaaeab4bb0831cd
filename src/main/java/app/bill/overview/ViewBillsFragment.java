/*
 * Shows the bill statement list for the stored bill account while the bill tab at index 2 of
 * BillFragment is current. On resume it either starts a server statement fetch through
 * GetJaltaNiaService or loads saved statements with StatementListLoader under loader id 0,
 * registers a local broadcast receiver for fetch results and refresh requests, and starts the
 * shared ViewBillRefresher timer; onPause unregisters the receiver and stops that timer. A
 * successful fetch records a timestamp and reloads from the loader, whose result is shown through
 * a new BillAdapter.
 */
package app.bill.overview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.application.LaBoxApplication;
import com.velrato.common.activities.LandingActivity;
import com.velrato.mybill.request.service.GetJaltaNiaService;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.bill.data.StatementListLoader;
import bill.adapter.BillAdapter;
import bill.callback.BillActionListener;
import app.billing.summary.BillSummary;
import app.obrevik.ViewBillRefresher;
import bill.fragment.BillFragment;
import app.prefs.store.AppPrefs;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.dialog.ButtonedDialogBuilder;
import app.dialog.LegacyAlertDialogs;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class ViewBillsFragment extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<BillSummary>>,BillActionListener {

	/**
	 * Used as the fragment tag for the error and no-connection dialogs.
	 */
	public static final String TAG = ViewBillsFragment.class.getSimpleName();


	/**
	 * Set in onAttach and cast to LandingActivity to show and hide progress.
	 */
	public Activity activity;
	public Context context;

	/** To hold the account number. */
	public String accountNumber;

	/** To hold the loader bills. */
	public ArrayList<BillSummary> bills;

	/** Adapter to show bill entries. */
	public BillAdapter adapter;

	/** ListView to show bills. */
	public ListView listView;

	/** To have at-most one load request. */
	public boolean loaderStarted = false;
	
	/**
	 * Guards against registering or unregistering statusReceiver twice.
	 */
	public boolean receiverRegistered;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts empty so the field is non-null before the first load finishes.
		bills = new ArrayList<BillSummary>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;

		// getting the view to be inflated
		view = inflater.inflate(R.layout.fragment_view_mybill, container, false);

		// Receives its adapter in onLoadFinished.
		listView = (ListView) view.findViewById(R.id.listview);
		TextView_VL billHistoryView = (TextView_VL) view.findViewById(R.id.text_bill_history);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Off the bill tab nothing is fetched, no receiver is registered and no timer is started.
		if(!isBillTabSelected()){
			return;
		}
		DiagnosticLog.logEvent();
		((LandingActivity)getActivity()).onBillOverviewResumed();
		
		// Fetch from the server when required, else load the saved account
		if(AccountEntitlements.shouldFetchStatement(getContext(), accountNumber)){
			// The receiver is registered right after the fetch starts so the success or failure
			// broadcast reaches this fragment.
			fetchJaltaNia();
			registerStatusReceiver();
		}
		else if(!TextUtils.isEmpty(AppPrefs.getBillAccount(context))) {
			loadAccount(AppPrefs.getBillAccount(context));
			registerStatusReceiver();
		}
		ViewBillRefresher viewBillRefresher=ViewBillRefresher.getInstance(getContext());

		// Wait for what is left of the idle timeout since the last statement fetch
		if(System.currentTimeMillis()-AppPrefs.getJaltaNiaTimestamp(getContext())>ConfigHelper.getLongValue(context, ConfigHelper.ConfigKey.CC_BILL_OVERVIEW_IDLE_TIMEOUT,15*60*1000)){
			// When more than the full timeout has passed, the first run waits a full timeout
			// again, 900000 ms with the default 15*60*1000; otherwise, for example, a fetch 300000
			// ms ago leaves 600000 ms.
			viewBillRefresher.setRefreshInterval(ConfigHelper.getLongValue(context, ConfigHelper.ConfigKey.CC_BILL_OVERVIEW_IDLE_TIMEOUT,15*60*1000));
		}
		else
			viewBillRefresher.setRefreshInterval( (ConfigHelper.getLongValue(context,ConfigHelper.ConfigKey.CC_BILL_OVERVIEW_IDLE_TIMEOUT,15*60*1000)-(System.currentTimeMillis()-AppPrefs.getJaltaNiaTimestamp(getContext()))) );
		// running is shared with onPause, so only one timer is scheduled across resumes.
		if (!viewBillRefresher.running) {
			viewBillRefresher.running = true;
			viewBillRefresher.scheduledTask = viewBillRefresher.new ViewObreVikTask();
			viewBillRefresher.timer = new Timer(true);
			// The first run waits refreshInterval, later runs repeat every full idle timeout, on a
			// daemon timer thread.
			viewBillRefresher.getTimer().scheduleAtFixedRate(viewBillRefresher.getScheduledTask(), viewBillRefresher.refreshInterval, ConfigHelper.getLongValue(ViewBillRefresher.getContext(), ConfigHelper.ConfigKey.CC_BILL_OVERVIEW_IDLE_TIMEOUT,15*60*1000));
			ViewBillRefresher.LOG.info("Starting Timer task " + new Date());
		}


	}

	@Override
	public void onPause() {
		super.onPause();
		DiagnosticLog.logEvent();

		// Only unregister what registerStatusReceiver registered, then clear the flag so the next
		// resume registers again.
		if (receiverRegistered) {
			LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(statusReceiver);
			receiverRegistered = false;
		}
		// Clearing running lets the next onResume schedule a new timer.
		if (ViewBillRefresher.running){
			ViewBillRefresher.running= false;
			ViewBillRefresher.task.cancelTimers();
			ViewBillRefresher.LOG.info("Stopping Timer task " + new Date());
		}
	}
	
	/*
	 * Registers the receiver for the bill statement broadcasts.
	 */
	public final void registerStatusReceiver() {
		if (!receiverRegistered) {
            IntentFilter statementIntentFilter = GetJaltaNiaService.createIntentFilter();
            // One receiver handles both the service's actions and the timer's refresh broadcast.
            statementIntentFilter.addAction("action_view_bill_refresh");
			LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(statusReceiver, statementIntentFilter);
			receiverRegistered = true;
		}
	}

	public BroadcastReceiver statusReceiver = new BroadcastReceiver() {

		/**
		 * Receives the bill statement results and the refresh requests.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String msg = intent.getStringExtra("server_message");
			String logMessage = "View bill Receiver -- " + action;
			if (action != null) {
				// The new timestamp shortens or resets the wait computed on the next resume;
				// statements are reloaded only if a bill account is stored.
				if (action.equalsIgnoreCase(GetJaltaNiaService.successAction)) {
					AppPrefs.setJaltaNiaTimestamp(context,System.currentTimeMillis());
					((LandingActivity)activity).hideProgress();
					if(!TextUtils.isEmpty(AppPrefs.getBillAccount(ViewBillsFragment.this.context)))
					loadAccount(AppPrefs.getBillAccount(ViewBillsFragment.this.context));
				} else if (action.equalsIgnoreCase(GetJaltaNiaService.failureAction)) {
					((LandingActivity)activity).hideProgress();
					// Falls back to the general configured error text when the broadcast carries
					// none.
					String errStr = intent.getStringExtra("status_message");
					if (TextUtils.isEmpty(errStr)) {
						errStr = ConfigHelper.getErrorMessage(ViewBillsFragment.this.context, ConfigHelper.ErrorKey.ERROR_GENERAL.key);
					}
					LegacyAlertDialogs.showLegacyDialog(getFragmentManager(), TAG, null, errStr,
							new int[] { R.string.dlg_btn_txt_ok });

				}

				else if (action.equalsIgnoreCase("action_view_bill_refresh")) {
					// Refresh requests arriving while another tab is shown are ignored.
					if(isBillTabSelected())
					fetchJaltaNia();
				}
			}

		}
	};

	/**
	 * Returns false when detached or when the content container holds anything but a BillFragment.
	 */
	public final boolean isBillTabSelected(){
		boolean isTabSelected = false;
		if(getActivity() != null) {
			Fragment frg = getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
			if(frg instanceof BillFragment && ((BillFragment)frg).tabHost.getCurrentTab()==2){
				isTabSelected = true;
			}
		}

		return  isTabSelected;
	}

	/**
	 * Used to fetch bill statement from server and then invoke loader to load
	 * from database.
	 */
	public void fetchJaltaNia() {
		
		// Set before the connectivity check, so a null load result afterwards does not trigger
		// another fetch from onLoadFinished.
		loaderStarted = true;
		// Offline, only a dialog is shown and no fetch or progress starts.
		if (!AppVersion.isNetworkConnected(context)) { //Internet disconnected check
			new ButtonedDialogBuilder(getFragmentManager())
		     .setMessage(getString(R.string.gen_error_no_connection))
		     .setLabels(new int[]{R.string.btn_text_ok})
		     .show(TAG);
			return;
		}
		// Fetch bill statement from server.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
			// On API 26 and later the fetch and progress start only while the app is in the
			// foreground; otherwise this call does nothing.
			if(LaBoxApplication.isAppInForeground(context)) {
				// The account and code come from preferences, not from the accountNumber field.
				GetJaltaNiaService.startStatementFetch(getContext(), AppPrefs.getBillAccount(getContext()), String.valueOf(AppPrefs.getJaltaNiaCode(getContext())));
				((LandingActivity)activity).showProgress();
			}


		} else {
			GetJaltaNiaService.startStatementFetch(getContext(), AppPrefs.getBillAccount(getContext()), String.valueOf(AppPrefs.getJaltaNiaCode(getContext())));
			((LandingActivity)activity).showProgress();
		}
	}

	/**
	 * Used to load bill statements for the given account.
	 * 
	 * @param acctNumber
	 */
	public void loadAccount(String acctNumber) {
		// onCreateLoader reads this field, so it must be set before the loader is created or
		// restarted.
		this.accountNumber = acctNumber;
		String logMessage = "Starting loader : " + accountNumber;
		DiagnosticLog.logEvent();
		Object obj = LoaderManager.getInstance(this).getLoader(0);
		if (obj != null) {
			// An existing loader is restarted so a new StatementListLoader is built for the
			// current account; the first call creates one with initLoader.
			LoaderManager.getInstance(this).restartLoader(0, null, ViewBillsFragment.this);
		} else {
			LoaderManager.getInstance(this).initLoader(0, null, ViewBillsFragment.this);
		}
	}

	@Override
	public void onLoadFinished(Loader<ArrayList<BillSummary>> loader, ArrayList<BillSummary> data) {
		// A null result triggers one server fetch unless a fetch was already started.
		bills = data;
		String logMessage = "onLoadFinished acctNumber -- " + accountNumber;
		if (bills != null) {
			adapter = new BillAdapter(getActivity().getApplicationContext(), bills,this);
			listView.setAdapter(adapter);
		} else {
			if (!loaderStarted) {
				fetchJaltaNia();
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<ArrayList<BillSummary>> loader) {
	}

	@SuppressWarnings("unchecked")
	@Override
	public Loader<ArrayList<BillSummary>> onCreateLoader(int id, Bundle bundle) {

		String logMessage = "onCreate Loader acctNumber -- " + accountNumber;

		DiagnosticLog.logEvent();
		// The region argument is the stored JaltaNia code converted to a string.
		return new StatementListLoader(context, accountNumber,String.valueOf(AppPrefs.getJaltaNiaCode(getContext())));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.activity = activity;
		AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
		context = activity.getApplicationContext();
		// Seeds accountNumber so onResume can test whether a statement fetch is due before any
		// load has run.
		accountNumber = AppPrefs.getBillAccount(context);
	}

}
