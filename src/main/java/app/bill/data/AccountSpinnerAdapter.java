package app.bill.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrato.common.utils.StringUtils;
import com.optimum.lbsaopt.R;

import app.billing.summary.Account;

import java.util.ArrayList;

/**
 * Specifies the data needs to be shown for the spinner entries.
 *
 */
public class AccountSpinnerAdapter extends ArrayAdapter<Account> {

	/**
	 * Holds the list of accounts.
	 */
	public ArrayList<Account> bills;
	/**
	 * The list is passed to ArrayAdapter too, so both read the same entries.
	 */
	public Context context;

	/**
	 * Used to obtain references to layouts.
	 */
	public LayoutInflater inflater;

	/**
	 * Stores the layout resource id.
	 */
	public int layoutResId;
	
	public String accountLabel;

	/**
	 * Constructs new adapter with the specified list of accounts. The adapter does
	 * not take ownership of the list specified.
	 *
	 * @param context
	 *            The context in which the adapter operates.
	 * @param layoutResource
	 *            Resource id to help in inflation of the layout.
	 * @param list
	 *            The list of Account to be shown.
	 */
	public AccountSpinnerAdapter(Context context, int layoutResource, ArrayList<Account> list, String accountLbl) {
		super(context, layoutResource, list);

		this.bills = list;
		inflater = LayoutInflater.from(context);
		layoutResId = layoutResource;
		accountLabel = accountLbl;
		this.context=context;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getDropDownView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		View cell = convertView;
        if (cell == null) {
            // The dropdown rows always use spinner_row_dropdown_view, while the closed spinner
            // uses layoutResId.
            cell = inflater.inflate(R.layout.spinner_row_dropdown_view, null);
        }

		TextView txt = (TextView) cell.findViewById(R.id.txt_spinner_item);
		String acctNum = bills.get(position).getAccountNumber();
		if (acctNum != null) {
			String checkDigits = StringUtils.getAccountNumberCheckDigit(acctNum);
			acctNum=StringUtils.getFormatAccountNumber(context,checkDigits);
		}
		
		int statementCode = bills.get(position).statementCode;
		
		String content = accountLabel + " " + acctNum;
		
		// Example: label "Account", code 3, formatted number "123" gives "Account 3 (123)". A code
		// of 0 or less gives "Account 123".
		txt.setText((statementCode>0)?(accountLabel + " "+statementCode+" ("+acctNum+")"):content);
		
		return cell;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View cell = convertView;
        if (cell == null) {
            cell = inflater.inflate(layoutResId, null);
        }

		TextView txt = (TextView) cell.findViewById(R.id.txt_spinner_item);
		String acctNum = bills.get(position).getAccountNumber();
		if (acctNum != null) {
			String checkDigits = StringUtils.getAccountNumberCheckDigit(acctNum);
			acctNum=StringUtils.getFormatAccountNumber(context,checkDigits);
		}

		int statementCode = bills.get(position).statementCode;
		
		String content = accountLabel + " " + acctNum;
		
		txt.setText((statementCode>0)?(accountLabel + " "+statementCode+" ("+acctNum+")"):content);
		// With a single account the compound drawables are cleared.
		if (bills.size() == 1) {
			txt.setCompoundDrawables(null, null, null, null);
		}
		return cell;
	}

}
