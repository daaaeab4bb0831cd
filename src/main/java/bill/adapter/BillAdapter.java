/*
 * Supplies an AdapterView with one row per BillSummary, reusing inflated rows through a
 * BillViewHolder kept in each row's tag. getView fills in the date, the amount, an optional note
 * and an alternating background. It also attaches click handlers that build a JaltaNiaFragment
 * carrying the clicked BillSummary as a parcelable. Both handlers go through openBillFragment,
 * which casts the adapter's callback to ViewBillsFragment and replaces the mybilltab3 container in
 * that fragment's parent's child fragment manager. The list given to the constructor is shared
 * with ArrayAdapter and read by index each time.
 */
package bill.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.billing.summary.BillSummary;
import app.bill.overview.ViewBillsFragment;
import app.jaltania.JaltaNiaFragment;
import app.logging.DateUtils;

import bill.callback.BillActionListener;

import com.velrato.common.utils.StringUtils;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * Adapter binding bill details to UI elements from data stored in a ArrayList
 * of BillSummary objects.
 */
public class BillAdapter extends ArrayAdapter<BillSummary> {
    /**
     * The same list passed to the ArrayAdapter constructor; getCount, getView and both click
     * handlers index into this field.
     */
    public ArrayList<BillSummary> bills;
    public Context context;
    /**
     * Must be a ViewBillsFragment, because openBillFragment casts it to that class; any other
     * BillActionListener throws ClassCastException on a row click.
     */
    public BillActionListener callback;

    public BillAdapter(Context context, ArrayList<BillSummary> bills, BillActionListener callback) {
        super(context, R.layout.view_mybill_row, bills);
        this.context = context;
        this.bills = bills;
        this.callback = callback;
    }

    // View lookup cache
    public class BillViewHolder {
        public TextView_VL dateView;
        public TextView_VL nameView;
        public TextView_VL amountView;
        public TextView_VL infoView;
        public View separatorView;
        public RelativeLayout dateLayout;
        public LinearLayout infoLayout;
    }


    @Override
    public int getCount() {
        return bills.size();
    }

    @Override
    public long getItemId(int position) {
        // ArrayAdapter returns the position itself as the id.
        return super.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ViewHolder object
        BillViewHolder viewHolder;


        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // children cached in a new holder; otherwise the holder stored in the tag is reused.
        if (convertView == null) {

            // Inflated without a parent, so layout_width and layout_height on the row's root
            // element are not turned into layout params here.
            convertView = layoutInflater.inflate(R.layout.view_mybill_row, null);
            viewHolder = new BillViewHolder();
            viewHolder.dateView = (TextView_VL) convertView.findViewById(R.id.bill_date);
            viewHolder.nameView = (TextView_VL) convertView.findViewById(R.id.txt_bill_name);
            viewHolder.amountView = (TextView_VL) convertView.findViewById(R.id.bill_amount);
            viewHolder.infoView = (TextView_VL) convertView.findViewById(R.id.txt_bill_info);
            viewHolder.separatorView = convertView.findViewById(R.id.viewbill_line_separator);
            viewHolder.dateLayout = (RelativeLayout) convertView.findViewById(R.id.ll_viewbill_date);
            viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ll_viewbill_info);

            convertView.setTag(viewHolder);
        } else{
            viewHolder = (BillViewHolder) convertView.getTag();
        }

        // Position 3 gives 3 % 2 == 1 and takes the odd colour, position 4 the even one; it is set
        // on every call because a recycled row keeps its previous background.
        if (position % 2 == 1) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.view_mybill_bill_odd_color));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.view_mybill_bill_even_color));
        }


        // Both patterns are MM/dd/yy, so convertDateLogged reads and writes the due date in the
        // same layout.
        String inputPattern = "MM/dd/yy";
        String outputPattern = "MM/dd/yy";

        // Format the due date for display
        String newDate = DateUtils.convertDateLogged(inputPattern, outputPattern,bills.get(position).getBillDueDate());
        // The first row is the most recent bill
        if(position == 0){
            // Two spaces separate the label from the formatted date; every other position shows
            // the date alone.
            newDate = "Last Bill  "+newDate;
        }
        viewHolder.dateView.setText(newDate);
        viewHolder.amountView.setText(StringUtils.formatTwoDecimal(context, bills.get(position).billAmount));

        // Only rows with a non-empty note set the name, info, separator, date colour and info
        // click. For other rows, the name and info are cleared and the info and separator hidden.
        if (!TextUtils.isEmpty(bills.get(position).getBillNote())) {
            viewHolder.nameView.setText(R.string.bill);
            viewHolder.infoView.setText(bills.get(position).getBillNote());
            viewHolder.infoLayout.setVisibility(View.VISIBLE);
            viewHolder.separatorView.setVisibility(View.VISIBLE);
            viewHolder.dateView.setTextColor(context.getResources().getColor(R.color.black));
            // A new listener is installed on each bind so it captures this row's position; the
            // bill is looked up in the list when clicked, not when bound.
            viewHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle arguments = new Bundle();
                    // Start the next fragment for bill details
                    arguments.putParcelable("EXTRA_BILL_DETAIL", bills.get(position));
                    // Only this path sets EXTRA_OPEN_PLAN; the date click below sends the bill
                    // without it.
                    arguments.putBoolean("EXTRA_OPEN_PLAN", true);
                    Fragment thisFrag = new JaltaNiaFragment();
                    thisFrag.setArguments(arguments);
                    openBillFragment(BillAdapter.this, R.id.mybilltab3, thisFrag);
                }
            });
        } else {
            viewHolder.nameView.setText("");
            viewHolder.infoView.setText("");
            viewHolder.infoLayout.setVisibility(View.GONE);
            viewHolder.separatorView.setVisibility(View.GONE);
            // Cleared so that a recycled row which had a note no longer opens the detail screen.
            viewHolder.infoLayout.setOnClickListener(null);
        }

        // Set for every row, note or not, and opens the same JaltaNiaFragment as the note click.
        viewHolder.dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arguments = new Bundle();
                // Start the next fragment for bill details
                arguments.putParcelable("EXTRA_BILL_DETAIL", bills.get(position));
                Fragment thisFrag = new JaltaNiaFragment();
                thisFrag.setArguments(arguments);
                openBillFragment(BillAdapter.this, R.id.mybilltab3, thisFrag);
            }
        });

        return convertView;
    }

    /**
     * Open a new fragment
     * @param fragment Fragment to open
     */
    public static void openBillFragment(BillAdapter adapter, int layout, Fragment fragment) {
        ViewBillsFragment viewBillsFragment = (ViewBillsFragment) adapter.callback;
        Fragment currentFragment = viewBillsFragment.getParentFragment();
        // Nothing happens unless the ViewBillsFragment has a parent fragment and its activity
        // currently has a view with the target id; the replace then runs in the parent's child
        // fragment manager, which owns that container.
        if (currentFragment != null){
            View v = viewBillsFragment.activity.findViewById(layout);
            if (v != null) {
                try {

                    FragmentTransaction ft = viewBillsFragment.getParentFragment().getChildFragmentManager().beginTransaction();
                    ft.replace(layout, fragment);
                    ft.commit();
                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from the transaction is rethrown unchecked,
                    // wrapped in a RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        }
    }

}
