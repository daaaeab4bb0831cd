/*
 * Search screen that shows popular or recent searches while the box is empty and live suggestions
 * while a query is typed, then swaps a results fragment into the content area once a search is
 * chosen. Suggestions arrive as local broadcasts from GetSuggestionService, which the anonymous
 * receiver made in onCreate turns into showSuggestions or loadSearchLists calls. Choosing a search
 * goes through saveRecentAndShowResults, which stores it in the numbered recent list that
 * reverseRecents reads back newest first. The receiver is registered in onResume and unregistered
 * in onPause or once results are shown, guarded by receiverRegistered. Links open in a web
 * activity only when connected; otherwise a no-connection dialog appears.
 */
package com.velrato.search;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrato.common.activities.BaseActivity;
import com.velrato.common.activities.LandingActivity;
import com.velrato.login.tos.WebActivity;
import com.velrato.search.service.GetSuggestionService;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import bill.fragment.BillFragment;
import app.billing.items.BillingAccount;
import app.payment.listener.PaymentHandler;
import app.dialog.ButtonedDialogBuilder;
import app.prefs.store.AppPrefs;
import app.search.FinishClickListener;
import app.search.SearchEditorActionListener;
import app.search.SearchTextWatcher;
import app.search.SuggestAdapter;
import app.search.SuggestTouchListener;
import app.search.model.SearchResultSummary;
import app.search.results.SearchResultsFragment2;
import app.logging.AppVersion;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;

import java.util.ArrayList;
import java.util.HashSet;

public class SearchActivity extends BaseActivity implements PaymentHandler {

	public static final String TAG = SearchActivity.class.getSimpleName();


	public ListView mSuggestionsList;
	public TextView_VL mSuggestionsHeaderTextView;
	public TextView_VL mSuggestionClearLabelTextView;
	public TextView_VL mSuggestionsFooterTextView;
	public View footerView, headerview;
	private Handler handlerVar = new Handler();
	/**
	 * Every pending callback and message on this handler is dropped when a result is shown.
	 */
	public Handler handler = new Handler();

	public CardView cardView;
	public FrameLayout mProgressLayout;
	public ImageView mBackImage;

	/**
	 * Created in onCreate but only registered through registerSuggestionReceiver, first in
	 * onResume.
	 */
	public BroadcastReceiver mSearchResultReceiver;
	public ArrayAdapter<String> recentSearchListAdapter, popularSearchListAdapter;
	public ArrayList<String> recentSearchList, popularSearchList;
	public String lastSearchKey;
	public SearchResultsFragment2 resultsFragment;
	/**
	 * Request codes matched in onDialogPositive and onDialogNegative to pick what a dialog button
	 * does.
	 */
	public int EXIT_DIALOG = 111, UPGRADE_DIALOG = 112, LANding_PAGE = 113;
	public EditText mSearchEdit;
	/**
	 * Tracks registration so the receiver is never registered twice nor unregistered when not
	 * registered.
	 */
	public boolean receiverRegistered;


	/**
	 * Registers with the application-wide LocalBroadcastManager using the service's filter; the
	 * flag makes repeated calls from onResume and startSuggestionUpdates register only once.
	 */
	private void registerSuggestionReceiver(){
		if (!receiverRegistered) {
			LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mSearchResultReceiver, GetSuggestionService.buildIntentFilter());
			receiverRegistered = true;
		}
	}

	/**
	 * Counterpart called from onPause and after a search is chosen; a second call does nothing.
	 */
	private void unregisterSuggestionReceiver(){
		if (receiverRegistered) {
			LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mSearchResultReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * Set in onCreate to the same views as mSearchEdit and mSuggestionsList; lastSearch is
	 * assigned together with lastSearchKey.
	 */
	public EditText searchEditText;
	public ListView suggestionsList;
	public String lastSearch;

	/**
	 * Static entry points let code holding only the activity reach its list refresh and private
	 * registration; refreshLists and refreshSearchLists both end in loadSearchLists.
	 */
	public static void refreshLists(SearchActivity activity) {
		refreshSearchLists(activity);
	}

	/**
	 * Goes through startSuggestionUpdates to the guarded registration, so calling it again
	 * registers nothing new.
	 */
	public static void registerSuggestionReceiverFor(SearchActivity activity) {
		startSuggestionUpdates(activity);
	}

	/**
	 * Routes through the connectivity check instead of opening the web view directly.
	 */
	public void onResultClicked(String url, String title) {
		openUrlIfOnline(url, title);
	}

	public static void refreshSearchLists(SearchActivity activity) {
		activity.loadSearchLists();
	}

	public static void startSuggestionUpdates(SearchActivity activity) {
		activity.registerSuggestionReceiver();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		// Made before the layout is set; it stays unregistered until onResume.
		mSearchResultReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent viewResultsIntent) {
				String action = viewResultsIntent.getAction();
				String searchKey = viewResultsIntent.getStringExtra("status_message");
				ArrayList<SearchResultSummary> suggestListArray = viewResultsIntent.getParcelableArrayListExtra(GetSuggestionService.apiResponseDataExtra);

				String message = "Suggestion Result Receiver -- " + action +
						", SearchKey - " + searchKey +
						", SearchText - " + searchText + "Suggest Data - " + suggestListArray;
				DiagnosticLog.logEvent();

				// A success is used only if the current searchText contains the broadcast's key,
				// so a late answer is dropped once the text moves on; with searchText "pay bill",
				// key "pay" is shown and key "remote" is ignored.
				if (action.equalsIgnoreCase(GetSuggestionService.apiSuccessAction) && searchText.contains(searchKey)) {
					// If the box was cleared before the answer arrived, the empty-box lists are
					// shown instead of suggestions.
					if (TextUtils.isEmpty(mSearchEdit.getText().toString())) {
						loadSearchLists();
					} else {
						showSuggestions(suggestListArray);
					}
				} else if (action.equalsIgnoreCase(GetSuggestionService.apiFailureAction)) {
					// Passing null makes showSuggestions hide the list.
					showSuggestions(null);
				}
			}
		};

		// The layout must be set before any findViewById below.
		setContentView(R.layout.activity_search);

		mProgressLayout = (FrameLayout) findViewById(R.id.search_progress_frame);
		mSuggestionsList = (ListView) findViewById(R.id.search_list_view);
		mBackImage = (ImageView) findViewById(R.id.search_img_back);
		mSearchEdit = (EditText) findViewById(R.id.txt_search);
		searchEditText = mSearchEdit;
		suggestionsList = mSuggestionsList;
		// Puts the caret after any text already in the box.
		mSearchEdit.setSelection(mSearchEdit.getText().length());

		cardView = (CardView) findViewById(R.id.search_card_view);
		cardView.setRadius(0);
		cardView.setCardElevation(5);

		mSearchEdit.setOnTouchListener(new SuggestTouchListener(SearchActivity.this));
		mSearchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		FrameLayout mSearchFragmentView = (FrameLayout) findViewById(R.id.fl_search_content_view);
		mBackImage.setOnClickListener(new FinishClickListener(this));
		mSearchEdit.addTextChangedListener(new SearchTextWatcher(SearchActivity.this));

		LayoutInflater inflater = getLayoutInflater();
		// Inflated against the list for its layout params but not attached, since the list adds
		// them itself as header and footer.
		headerview = inflater.inflate(R.layout.header, mSuggestionsList, false);
		footerView = inflater.inflate(R.layout.footer, mSuggestionsList, false);
		mSuggestionsHeaderTextView = (TextView_VL) headerview.findViewById(R.id.search_list_header_text);
		mSuggestionClearLabelTextView = (TextView_VL) headerview.findViewById(R.id.search_clear_text);
		mSuggestionsFooterTextView = (TextView_VL) footerView.findViewById(R.id.search_list_footer_text);
		// Fills the list for the empty box right away.
		loadSearchLists();
	}

	/**
	 * Chooses what the list shows with no query: popular searches when there are some and no
	 * recents, otherwise recents when there are any, otherwise an emptied and hidden list.
	 */
	public final void loadSearchLists() {
		getApplicationContext();
		popularSearchList = ConfigHelper.getSuggestedSearches();
		// Stored recents are unordered; reverseRecents puts them newest first.
		recentSearchList = reverseRecents(AppPrefs.getSearchSuggestions(getApplicationContext()));
		getApplicationContext();

		ArrayList<String> array = new ArrayList<>();
		array.add("Programming your remote");
		array.add("Pay my bill");
		array.add("Partial credit for lorem ipsum");
		array.add("Lorem iparen");
		// reverseRecents always returns a list, even after an error, so recentSearchList needs no
		// null check; any recent entry gives recents priority over popular ones.
		if (popularSearchList != null && popularSearchList.size() > 0 &&
				recentSearchList.size() == 0 ) {
			// Removing before adding keeps repeated calls from stacking extra headers and footers.
			mSuggestionsList.removeHeaderView(headerview);
			mSuggestionsList.removeFooterView(footerView);

			mSuggestionsHeaderTextView.setText("Popular searches");
		 	mSuggestionClearLabelTextView.setVisibility(View.GONE);
			mSuggestionsFooterTextView.setText("View all top searches");

			// The header takes position 0, so adapter rows start at position 1.
			mSuggestionsList.addHeaderView(headerview, null, true);
			mSuggestionsList.addFooterView(footerView, null, true);

			popularSearchListAdapter = new ArrayAdapter<>(SearchActivity.this, R.layout.list_view, R.id.search_list_item, popularSearchList);
 			mSuggestionsList.setAdapter(popularSearchListAdapter);

			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					DiagnosticLog.logEvent();

					// The footer opens the URL ConfigHelper holds under the top-results key.
					openUrlIfOnline(ConfigHelper.getErrorMessage(getApplicationContext(),
							ConfigHelper.UrlKey.URL_TOP_RESULTS_FOR_ALL),
							"  View All Top Searches");
				}
			});
			mSuggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> suggestList, View view, int position, long id) {
					// Position 0 is the header and starts no search.
					if (position > 0) {
						selectedQuery = mSuggestionsList.getItemAtPosition(position).toString();
						saveRecentAndShowResults(SearchActivity.this, view, selectedQuery,null);
					}
					String message = "onItemClick " + mSuggestionsList.getItemAtPosition(position);
					DiagnosticLog.logEvent();
				}
			});
		} else if (recentSearchList.size() > 0) {

			mSuggestionsList.removeHeaderView(headerview);
			mSuggestionsList.removeFooterView(footerView);

			mSuggestionsHeaderTextView.setText("Recent searches");
			mSuggestionClearLabelTextView.setVisibility(View.VISIBLE);
			mSuggestionsList.addHeaderView(headerview, null, true);

			recentSearchListAdapter = new ArrayAdapter<>(SearchActivity.this, R.layout.list_view, R.id.search_list_item, recentSearchList);
			mSuggestionsList.setAdapter(recentSearchListAdapter);
			mSuggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> suggestList, View view, int position, long id) {
					if (position > 0) {
						selectedQuery = mSuggestionsList.getItemAtPosition(position).toString();
						saveRecentAndShowResults(SearchActivity.this, view, selectedQuery,null);
					}
					String message = "mSuggestionsList onItemClick " + mSuggestionsList.getItemAtPosition(position);
					DiagnosticLog.logEvent();
				}
			});

			mSuggestionClearLabelTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					DiagnosticLog.logEvent();

					// After clearing, the reload finds no recents and falls to the popular branch
					// or hides the list.
					AppPrefs.clearSearchSuggestions(getApplicationContext());
					loadSearchLists();
				}
			});
		} else {
			mSuggestionsList.setAdapter(null);
			mSuggestionsList.setVisibility(View.GONE);
			return;
		}
		// With neither popular nor recent searches, the branch above empties and hides the list.
		mSuggestionsList.setVisibility(View.VISIBLE);
	}

 	/**
 	 * Each entry is split at its first "|" into a slot number and text, placed in an array sized
 	 * to the entry count, then read from the highest slot down; {"0|remote","2|bill","1|pay"}
 	 * gives [bill, pay, remote]. A non-numeric or out-of-range slot, or a null list, throws before
 	 * anything is added, so the catch returns an empty list; slots no entry fills come back as
 	 * null.
 	 */
 	public final ArrayList<String> reverseRecents(ArrayList<String> recentList) {
 		ArrayList<String> sortedRecentList = new ArrayList<>();
		try {
			String beforeSortMessage = "Before sort Recent List " + recentList.toString();
			DiagnosticLog.logEvent();
			String[] temp = new String[recentList.size()];

			int index;
			String strItem;
			// Each stored entry is "<position>|<search text>"
			for (String s : recentList) {
				// Empty entries and entries without "|" are skipped.
				if (!TextUtils.isEmpty(s) && s.contains("|")) {
					index = Integer.valueOf(s.substring(0, s.indexOf("|")));
					strItem = s.substring(s.indexOf("|") + 1);
					String addingMessage = "Adding to arraylist  " + s;
					temp[index] = strItem;
				}
			}
			String recentListMessage = " Recent List " + temp.toString();

			for (int i = temp.length - 1; i >= 0; i--) {
				sortedRecentList.add(temp[i]);
			}

			String sortedMessage = "Sorted Recent List " + sortedRecentList.toString();
		} catch (Exception e){
			String errorMessage = "On Reversing the order of Recent searches " + e.getLocalizedMessage();
			DiagnosticLog.logError();
		}
		return sortedRecentList;
	}


	/**
	 * A non-empty list is shown with only a "View all results" footer and no header, so rows start
	 * at position 0; null or empty hides the list.
	 */
	public final void showSuggestions(ArrayList<SearchResultSummary> suggestList){
		if (suggestList != null && suggestList.size() > 0) {

			String message = "suggestList "+ suggestList.size();
			DiagnosticLog.logEvent();

			// Clears the header and footer of the previous list so neither lingers.
			mSuggestionsList.removeHeaderView(headerview);
			mSuggestionsList.removeFooterView(footerView);

			mSuggestionsFooterTextView.setText("View all results");
			mSuggestionsList.addFooterView(footerView, null, true);

			ArrayAdapter<SearchResultSummary> adapter = new SuggestAdapter(getApplicationContext(), SearchActivity.this, suggestList);
			adapter.notifyDataSetChanged();

			mSuggestionsList.setAdapter(adapter);

			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					DiagnosticLog.logEvent();

					String keyword = mSearchEdit.getText().toString().trim();
					// The footer opens the URL ConfigHelper holds under the more-results key.
					openUrlIfOnline(ConfigHelper.getErrorMessage(getApplicationContext(), ConfigHelper.UrlKey.URL_MORE_RESULTS_FOR_ALL),
							"  View All Results");
				}
			});

			mSuggestionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> suggestList, View view, int position, long id) {
					mSuggestionsList.getItemAtPosition(position).toString();
					DiagnosticLog.logEvent();
					// The chosen row's category becomes the query text and its resultType the
					// query category handed to the results.
					selectedQuery = ((SearchResultSummary) suggestList.getAdapter().getItem(position)).category;
					suggestionQuery = ((SearchResultSummary) suggestList.getAdapter().getItem(position)).resultType;
					// Updating searchText means later broadcasts are matched against the chosen
					// search.
					searchText = selectedQuery;
					saveRecentAndShowResults(SearchActivity.this, view, searchText, suggestionQuery);
				}
			});

			mSuggestionsList.setVisibility(View.VISIBLE);
		} else{
			mSuggestionsList.setVisibility(View.GONE);
		}
	}

	public String searchText = "";
	public String suggestionQuery;
	public String selectedQuery;

	/**
	 * Records the chosen text, stores it as the newest recent when it is not empty, then shows a
	 * results fragment with the text and category as arguments, hides the keyboard, drops pending
	 * handler work, stops suggestion broadcasts and hides the list.
	 */
	public static void saveRecentAndShowResults(final SearchActivity searchActivityReference , View view, String selectedOption, String queryCategory){

		searchActivityReference.searchText = selectedOption;
		searchActivityReference.lastSearchKey = searchActivityReference.lastSearch = selectedOption;
		searchActivityReference.mSuggestionsList.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(selectedOption)) {
			try {
                ArrayList<String> recentlySeen =  new ArrayList<String>();
                ArrayList<String> sourceRecentList = new ArrayList<String>();
                AppPrefs.getSearchSuggestions(searchActivityReference.getApplicationContext());
				sourceRecentList = searchActivityReference.reverseRecents(AppPrefs.getSearchSuggestions(
						searchActivityReference.getApplicationContext()));
				String currentMessage = "Current list of Recents " + sourceRecentList.toString();
				DiagnosticLog.logEvent();
				// Removing an earlier copy moves a repeated search to the top instead of listing
				// it twice.
				if (sourceRecentList.contains(selectedOption)) {
					sourceRecentList.remove(selectedOption);
                }
                // Keep at most three earlier searches, numbered so that the newest gets the highest position
                if (sourceRecentList.size() > 0) {
					// sourceRecentList is newest first, so with [c, b, a, z] the loop writes
					// "2|c", "1|b", "0|a", keeping at most three earlier searches and dropping z.
					for (int i = (sourceRecentList.size() > 3 ? 3 : sourceRecentList.size()) - 1, k = 0; i >= 0; i--, k++) {
						String newStr = sourceRecentList.get(k);
						String recentMessage = "recent searches string" + newStr;
						recentlySeen.add(i + "|" + newStr);
					}
				}
				// The new entry's slot equals the number kept, the highest, so "3|new" is read
				// back first, giving [new, c, b, a].
				recentlySeen.add((recentlySeen.size()) + "|" + selectedOption); // add a new recent item

				String newListMessage = "New List of recents " + recentlySeen.toString();
				DiagnosticLog.logEvent();
				final Context ctx = searchActivityReference.getApplicationContext();
				// Saved as a string set, which keeps no order; the numeric prefixes carry it
				// instead.
				final SharedPreferences.Editor editor = ctx.getSharedPreferences(
						AccountEntitlements.getPreferencesName(ctx),
						Context.MODE_PRIVATE
				).edit();
				editor.putStringSet(" com.velrato.pref.landing.searchactivity.suggestionlist", new HashSet<>(recentlySeen));
				// apply writes in the background, so the call does not block the click.
				editor.apply();
			} catch (Exception e) {
				String errorMessage = "Saving recent search failed "+e.getLocalizedMessage();
				DiagnosticLog.logError();
			}
		}
		// The fragment gets the text as SearchKey and the category, null for typed or listed
		// searches, as SearchQuery.
		searchActivityReference.resultsFragment = new SearchResultsFragment2();
		Bundle bundle = new Bundle();
		bundle.putString("SearchKey", selectedOption);
		bundle.putString("SearchQuery", queryCategory);
		searchActivityReference.resultsFragment.setArguments(bundle);

		((InputMethodManager) searchActivityReference.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
		searchActivityReference.mSuggestionsList.setVisibility(View.GONE);

		// A null token removes every callback and message, so nothing queued earlier runs over the
		// results.
		searchActivityReference.handler.removeCallbacksAndMessages(null);

		searchActivityReference.showFragment(searchActivityReference.resultsFragment);
		// Stops suggestion broadcasts from redrawing the list over the results until the next
		// onResume.
		searchActivityReference.unregisterSuggestionReceiver();
		searchActivityReference.showSuggestions(null);
	}

	/**
	 * Offline, a dialog titled with the no-connection string and one OK button is shown instead of
	 * the page.
	 */
	public void openUrlIfOnline(String url, String title) {
		if (!AppVersion.isConnected(getApplicationContext())) {
			final FragmentManager fm = getFragmentManager();
			ButtonedDialogBuilder dialog = new ButtonedDialogBuilder<>(fm);
			dialog.buttons = new int[]{R.string.btn_text_ok};
			dialog.title = getString(R.string.gen_error_no_connection);
			getApplicationContext();
			dialog.show(TAG);
		} else {
			openWebView(url, title);
		}
	}

	public void openWebView(String url, String title) {

		String message = "Opening Webview for URL "+url;
		DiagnosticLog.logEvent();
		final Context appCtx = getApplicationContext();
		// Started from the application context rather than this activity.
		WebActivity.Companion.start(appCtx, url, title, "");
	}

	/**
	 * The first back press closes a visible suggestion list; only the next one leaves the screen.
	 */
	@Override
	public void onBackPressed() {
		if (mSuggestionsList.getVisibility() == View.VISIBLE)
			mSuggestionsList.setVisibility(View.GONE);
		else
			super.onBackPressed();
	}

	/**
	 * Payment-handler callbacks: none of these takes part, reporting false and recording nothing.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean resetContent() {
		return false;
	}

	/**
	 * Calls isReady on a BillFragment if one sits in fl_content_view, and reports true either way.
	 */
	@Override
	public boolean refreshContent() {
		final Fragment fragmentInLayout = getSupportFragmentManager().findFragmentById(R.id.fl_content_view);
		if (fragmentInLayout instanceof BillFragment) {
			BillFragment paymentFragment = (BillFragment) fragmentInLayout;
			paymentFragment.isReady();
		}
		return true;

	}

	@Override
	public boolean handleRequest(BillingAccount ba) {
		return false;
	}

	@Override
	public void logEvent(String category, String action) {
	}

	@Override
	public void showTrackedPage(String category, String action, String opt_label, String opt_value) {
	}

	@Override
	public boolean handleResult(int resultCode, BillingAccount billingAccount) {
		return false;
	}


	/**
	 * Paired with onResume, so suggestion broadcasts are received only while the screen is in
	 * front.
	 */
	@Override
	public void onPause() {
		super.onPause();
		DiagnosticLog.logEvent();
		unregisterSuggestionReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
		DiagnosticLog.logEvent();
		registerSuggestionReceiver();
	}

	/**
	 * replace leaves a single fragment in the search content container; commit runs the change
	 * later, not at once.
	 */
	public void showFragment(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_search_content_view, fragment);
		transaction.commit();
	}

	/**
	 * Fills the box with the caret at its end, hides the list and shows the progress frame until
	 * hideProgress hides it.
	 */
	public void setSearchText(String searchText) {
		mSearchEdit.setText(searchText);
		mSearchEdit.setSelection(mSearchEdit.getText().length());
		mSuggestionsList.setVisibility(View.GONE);
		mProgressLayout.setVisibility(View.VISIBLE);
	}

	public void hideProgress(){
		mProgressLayout.setVisibility(View.GONE);
	}


	/**
	 * EXIT_DIALOG closes the screen; the upgrade and landing codes open the configured store URL,
	 * or a market link built from the package name, and close the screen if that fails; the dialog
	 * is dismissed in every case.
	 */
	@Override
	public void onDialogPositive(DialogFragment dialog, int requestCode) {
		if (requestCode == EXIT_DIALOG) {
			finish();
		} else if (requestCode == UPGRADE_DIALOG || requestCode == LANding_PAGE) {
			try {
				final String defaultUrl = "market://details?id=" + getPackageName();
				final String upgradeUrl = ConfigHelper.getErrorMessageOrDefault(this,
						ConfigHelper.UrlKey.URL_APP_UPGRADE_PLAYSTORE_URL, defaultUrl);
				final Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeUrl));
				startActivity(launchBrowser);
			} catch (Exception e) {
				String errorMessage = "Error when Opening upgrade URL: " + e.getMessage();
				DiagnosticLog.logError();
				finish();
			}
		}
		dialog.dismiss();
	}

	@Override
	public void onDialogNeutral(DialogFragment dialog, int requestCode) {
		// no implementation
	}

	@Override
	public void onDialogCancel(DialogFragment dialog) {
		// no implementation
	}

	/**
	 * Dismisses first, then closes for the upgrade code or opens LandingActivity and closes for
	 * the landing code; other codes only dismiss.
	 */
	@Override
	public void onDialogNegative(DialogFragment dialog, int requestCode) {
		dialog.dismiss();
		if (requestCode == UPGRADE_DIALOG) {
			finish();
		} else if (requestCode == LANding_PAGE) {
			LandingActivity.launch(getApplicationContext());
			finish();
		}
	}
}
