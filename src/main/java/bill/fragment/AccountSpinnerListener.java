/*
 * Handles a new selection in BillFragment's account spinner. An account whose data could not be
 * retrieved only brings up a dialog with request code 70, which BillFragment's onDialogPositive
 * and onDialogNegative answer by reloading the accounts. Any other account clears the bill payment
 * flag. When it differs from the stored account, the owner reloads the current tab and the new
 * number and statement code are stored in preferences.
 */
package bill.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.billing.summary.Account;
import app.logging.DiagnosticLog;
import app.prefs.store.AppPrefs;
import app.common.util.prefs.CardNameValidator;

import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.DialogHandler;
import com.optimum.lbsaopt.R;

public class AccountSpinnerListener implements AdapterView.OnItemSelectedListener{

    public final BillFragment owner;

    public AccountSpinnerListener(BillFragment owner) {
        this.owner = owner;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        final Account newAccountNumber = (Account) parent.getSelectedItem();
        // The early return below leaves the stored account, the statement code and the bill
        // payment flag untouched.
        if (!newAccountNumber.dataRetrievedSuccessfully) {

            DiagnosticLog.logEvent();

            // No data could be loaded for this account, so tell the user
            String errorMessage = owner.appContext.getString(R.string.mybill_account_no_info_message);
            ((LandingActivity) owner.activity).hideProgress();
            DialogHandler.showDialogFragment(
                    owner.getFragmentManager(), owner,
                    owner.getActivity().getApplicationContext(), BillFragment.TAG,
                    owner.getActivity().getResources().getString(R.string.mybill_account_no_info_title),
                    errorMessage,
                    new int[]{R.string.dlg_btn_txt_ok},
                    70, false);
            return;
        }

        AppPrefs.setBillPayment(owner.appContext, false);

        DiagnosticLog.logEvent();

        ((TextView)view).setTextColor(owner.getResources().getColor(R.color.colorPrimaryText));

        // A change in either the account number, compared ignoring case, or the statement code
        // counts as a new account.
        if (!AppPrefs.getBillAccount(owner.appContext).equalsIgnoreCase(newAccountNumber.getAccountNumber())
                || AppPrefs.getJaltaNiaCode(owner.appContext) != newAccountNumber.statementCode) {
            // The selected account differs from the stored one, so reload the current tab

            if(owner.tabHost !=null &&  owner.tabHost.getCurrentTab()==2){
                owner.resetContent();
            }else{
                owner.isReady();
            }

            AppPrefs.setBillAccount(owner.appContext,
                    newAccountNumber.getAccountNumber());
            CardNameValidator.saveInt(owner.appContext, "com.velrato.pref.bill.statementcode", newAccountNumber.statementCode);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
