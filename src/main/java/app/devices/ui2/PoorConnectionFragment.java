/*
 * Shows a poor-connection notice made of a header, a tip message and a close button. On view
 * creation, it refreshes the menu, hides the bottom toolbar and fills the texts from a
 * PoorConnectionInfo in its arguments. It can render one highlighted phrase of the message in
 * bold. Closing goes through refresh, which resets the activity state, shows the bottom toolbar
 * again and restores the menu.
 */
package app.devices.ui2;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.CustomTypeFaceSpan;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.devices.model.PoorConnectionInfo;

public class PoorConnectionFragment extends BaseToolbarFragment implements View.OnClickListener {

    public LandingActivity activity;


    /**
     * Assigned in onViewCreated from the inflated layout. They hold the title and the tips
     * message.
     */
    public TextView_VL headerText, tipsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_poor_connection, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        // flags the attach callback as handled
        super.onAttach(activity);
        landingActivity = (LandingActivity) activity;
        this.activity = (LandingActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The inherited landingActivity is set in onAttach, which runs before this callback, so it
        // is non-null here.
        landingActivity.setBackPressListener(this);
        activity.getMenu().refresh();
        Button_VL closeBtn = rootView.findViewById(R.id.btn_poor_conn_close);
        closeBtn.setOnClickListener(this);
        headerText = rootView.findViewById(R.id.txt_poor_conn_header);
        tipsText = rootView.findViewById(R.id.txt_poor_conn_tips);
        Button_VL btnClose = rootView.findViewById(R.id.btn_poor_conn_close);
        btnClose.setOnClickListener(this);
        // Hidden for as long as the notice is visible. The bottom toolbar is shown again only in
        // refresh.
        activity.getBottomToolBar().setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When arguments exist, they must hold the info under "poor_conn_obj", or the title
            // lookup dereferences null.
            PoorConnectionInfo poorConnectionInfo = bundle.getParcelable("poor_conn_obj");
            headerText.setText(poorConnectionInfo.title);
            tipsText.setText(poorConnectionInfo.message);
            // Without a highlight, the plain message set just above is kept.
            if (poorConnectionInfo.getHighlight() != null) {
                String originalText = tipsText.getText().toString();
                //taking the string which needs to be in bold face.
                String highlightText = poorConnectionInfo.getHighlight();
                // The bold face comes from a font file in the app assets and is loaded again each
                // time the view is created.
                Typeface boldTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Bold.ttf");
                //starting point of the bold text in the original string.
                int startIndexOfBold = originalText.indexOf(highlightText);
                //finding the endpoint of the bold text.
                int endIndexOfBold = startIndexOfBold + highlightText.length();
                SpannableStringBuilder str = new SpannableStringBuilder(originalText);
                // Example: message "Move closer to the router" with highlight "router" gives start
                // 19 and end 25, so only "router" turns bold. The highlight must occur in the
                // message: if indexOf returns -1, setSpan gets a negative start. "the gateway" (in
                // any case) and the router-name string resource are never bolded, though the text
                // is still re-set from the builder.
                if (!highlightText.equalsIgnoreCase("the gateway") && !highlightText.equalsIgnoreCase(getContext().getString(R.string.optimum_smart_router)))
                    str.setSpan(new CustomTypeFaceSpan(boldTypeface), startIndexOfBold, endIndexOfBold, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tipsText.setText(str);
            }

        }

    }

    @Override
    public void refresh() {
        resetActivityState();
        // Reverses the hide from onViewCreated before returning control to the previous screen.
        activity.getBottomToolBar().setVisibility(View.VISIBLE);
        activity.getMenu().restoreMenu();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_poor_conn_close) {
            refresh();
        }
    }
}
