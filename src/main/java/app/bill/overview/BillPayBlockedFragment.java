/*
 * Shows the screen for when bill pay is blocked. It inflates a fixed layout, fills its title from
 * a configured error message, and makes the find-store text tappable. A tap looks up the
 * find-payment-center URL and passes it to logEventWithParams on the host's PaymentHandler, which
 * onAttach captures only when the host implements that interface.
 */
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
import androidx.fragment.app.Fragment;

public class BillPayBlockedFragment extends Fragment implements View.OnClickListener {

    /**
     * Application context, set during attach and read later for the title message and the store
     * URL.
     */
    public Context appContext;
    public PaymentHandler listener;
    public TextView titleText;
    public TextView findStoreText;

    // Keeps the host as payment handler when it provides one
    @Override
    public void onAttach(Context context) {
        // In the androidx Fragment this super call also invokes the onAttach(Activity) overload
        // below when the host is an activity, and that overload is where appContext gets set.
        super.onAttach(context);
        if (context instanceof PaymentHandler) {
            listener = (PaymentHandler) context;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Only the find-store text is given this fragment as its click listener, so other ids fall
        // through untouched.
        if(id==R.id.billpay_find_store_txt){
            // Falls back to an empty string when no URL is configured; the screen, action and
            // event label passed with it are fixed.
            String url= ConfigHelper.getUrlOrDefault(appContext, ConfigHelper.UrlKey.URL_FIND_PAYMENT_CENTER,"");
            listener.logEventWithParams(url,"MyBill","PayNow","lg.findPaymentCenter");
        }

    }

    // Inflates the blocked bill pay layout
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.bill_pay_blocked, container, false);

        return layout;
    }

    @Override
    public void onAttach(Activity activity) {
        // The application context is kept rather than the activity itself.
        super.onAttach(activity);
        appContext = activity.getApplicationContext();
    }

    // Binds the views once the layout is available
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout from onCreateView at this point, because this callback runs
        // after the view is created.
        titleText=(TextView) getView().findViewById(R.id.billpay_title_txt);
        TextView otherTitleText=(TextView) getView().findViewById(R.id.billpay_other_title_txt);
        TextView payInPersonText=(TextView) getView().findViewById(R.id.billpay_pay_in_person_txt);
        findStoreText=(TextView) getView().findViewById(R.id.billpay_find_store_txt);
        // An absent message leaves the title empty.
        String titleBlockMsg = ConfigHelper.getErrorMessageOrDefault(appContext,
                ConfigHelper.MessageKey.MSG_BILLPAY_BLOCKED, "");
        titleText.setText(titleBlockMsg);

        findStoreText.setOnClickListener(this);

    }

}
