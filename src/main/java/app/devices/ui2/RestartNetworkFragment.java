/*
 * Asks the user whether to restart the network. The yes button opens a RestartNetDialog and pushes
 * a RestartEquipmentFragment with restart type 1 on success or 2 on failure; the no button calls
 * refresh. The activity toolbar is hidden while this page is set up and shown again by refresh.
 * onAttach must run before onViewCreated, since the view setup reads both activity fields it
 * assigns.
 */
package app.devices.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.velrato.viewgroup.customview.ImageView_VL;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.payment.listener.Refreshable;
import app.devices.ui.ListItem;
import app.dialogs.RestartNetDialog;
import app.util.text.concat.ConcatBuilder;

public class RestartNetworkFragment extends BaseToolbarFragment implements View.OnClickListener{

    /**
     * Same object as the inherited landingActivity once onAttach has run.
     */
    public LandingActivity landingActivity10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restart_network, container, false);
    }

    /**
     * Resets the base class's activity state and shows the toolbar that onViewCreated hid.
     */
    @Override
    public void refresh() {
        // reset activity state
        resetActivityState();
        landingActivity10.getToolBar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_restart_network_ys:
                // Both dialog outcomes push the same fragment type and differ only in the
                // "restart_equipment_type" argument: 2 for failure, 1 for success.
                new RestartNetDialog(getContext(), new RestartResultListener() {
                    public void onRestartFailed() {
                        RestartEquipmentFragment filTaken = new RestartEquipmentFragment();
                        Bundle bun = new Bundle();
                        bun.putInt("restart_equipment_type", 2);
                        filTaken.setArguments(bun);
                        landingActivity10.pushContent(filTaken);
                    }

                    public void onRestartSucceeded() {
                        RestartEquipmentFragment filTaken = new RestartEquipmentFragment();
                        Bundle bun = new Bundle();
                        bun.putInt("restart_equipment_type", 1);
                        filTaken.setArguments(bun);
                        landingActivity10.pushContent(filTaken);
                    }
                }).dialog.show();

                break;

            case R.id.btn_restart_network_no:
                // Declining resets the page and shows the toolbar again through refresh.
                refresh();
                landingActivity10.getToolBar().setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Registers this fragment with the activity as its Refreshable.
        landingActivity.setRefreshable((Refreshable) this);
        // toolbar title
        String toolbarTitle = getString(R.string.tool_bar_conn_dev_helpme_title);
        Toolbar toolbar = (Toolbar) landingActivity10.findViewById(R.id.tool_bar);
        TextView_VL textView = (TextView_VL) toolbar.findViewById(R.id.txt_toolbar_title);

        // Sets the help title and hides the title image returned by
        // ConcatBuilder.setTextAndFindView.
        ImageView_VL imageView = (ImageView_VL) ConcatBuilder.setTextAndFindView(textView, toolbarTitle, 0, toolbar, R.id.img_toolbar_title);
        imageView.setVisibility(View.GONE);

        Button_VL button_ysRestart = (Button_VL) getView().findViewById(R.id.btn_restart_network_ys);
        button_ysRestart.setOnClickListener(this);

        Button_VL button_noRestart = (Button_VL) getView().findViewById(R.id.btn_restart_network_no);
        button_noRestart.setOnClickListener(this);

        // The toolbar stays hidden until refresh shows it; its navigation click is handed to
        // DelegateClickListener with this fragment.
        landingActivity10.getToolBar().setVisibility(View.GONE);

        landingActivity10.getToolBar().setNavigationOnClickListener(new DelegateClickListener(this));
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The chained assignment fills both activity fields; a host that is not a LandingActivity
        // throws ClassCastException here.
        landingActivity10 = landingActivity = (LandingActivity) activity;
    }

}
