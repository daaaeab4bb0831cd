package app.bill.overview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.optimum.lbsaopt.R;

import app.account.cache.ConfigHelper;
import app.payment.listener.PaymentHandler;

/**
 * Screen shown when bill pay is blocked. The title comes from configured messages, and a tap on
 * the find-store text is reported through the host's PaymentHandler.
 */
public class BillPayBlockedFragment extends d.k.a.e_2 implements View.OnClickListener {

    public Context appContext;
    public PaymentHandler listener;
    public TextView titleText;
    public TextView findStoreText;

    // Keeps the host as payment handler when it provides one
    @Override
    public void a(Context context) {
        super.a(context);
        // listener stays null when the host does not implement PaymentHandler.
        if (context instanceof PaymentHandler) {
            listener = (PaymentHandler) context;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if(id==R.id.billpay_find_store_txt){
            // Defaults to an empty string when no find-payment-center URL is configured. The URL
            // is logged under fixed MyBill/PayNow labels.
            String url= ConfigHelper.getUrlOrDefault(appContext, ConfigHelper.UrlKey.URL_FIND_PAYMENT_CENTER,"");
            listener.logEventWithParams(url,"MyBill","PayNow","lg.findPaymentCenter");
        }

    }

    // Inflates the blocked bill pay layout
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.bill_pay_blocked, container, false);

        return layout;
    }

    @Override
    public void a(Activity activity) {
        H = true;
        // The application context, not the activity, is kept for the configuration lookups.
        appContext = activity.getApplicationContext();
    }

    // Binds the views once the layout is available
    @Override
    public void a(Bundle savedInstanceState) {
        H = true;
        titleText=(TextView) J.findViewById(R.id.billpay_title_txt);
        TextView otherTitleText=(TextView) J.findViewById(R.id.billpay_other_title_txt);
        TextView payInPersonText=(TextView) J.findViewById(R.id.billpay_pay_in_person_txt);
        findStoreText=(TextView) J.findViewById(R.id.billpay_find_store_txt);
        // The title is empty when no blocked message is configured.
        String titleBlockMsg = ConfigHelper.getErrorMessageOrDefault(appContext,
                ConfigHelper.MessageKey.MSG_BILLPAY_BLOCKED, "");
        titleText.setText(titleBlockMsg);

        // Of the bound text views, only the find-store text reacts to taps.
        findStoreText.setOnClickListener(this);

    }

}
