/*
 * Shows a manual-restart screen whose one button, like any back press routed here, pops three back
 * stack entries. onAttach keeps the host as a LandingActivity. onViewCreated then uses it to
 * register this fragment as the back-press listener before wiring the button, so attachment must
 * come before view creation.
 */
package app.devices.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.Button_VL;

import app.payment.listener.Refreshable;
import androidx.fragment.app.Fragment;

public class ManualRestartFragment extends Fragment implements Refreshable, View.OnClickListener {
    /**
     * Set by the cast in onAttach and read by refresh and onViewCreated, so it stays null until
     * the fragment is attached.
     */
    public LandingActivity landingActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.optimum.lbsaopt.R.layout.fragment_manual_restart_wifi, container, false);
    }

    @Override
    public void refresh() {
        // Leave the restart flow by dropping three back stack entries
        for (int i = 0; i < 3; i++) {
            // Each call only enqueues a pop, so all three take effect together once the pending
            // transactions run.
            landingActivity.getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.optimum.lbsaopt.R.id.btn_manual_restrt:
                refresh();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        landingActivity.setBackPressListener(this);
        getString(com.optimum.lbsaopt.R.string.tool_bar_conn_dev_helpme_title);
        ((Button_VL) getView().findViewById(com.optimum.lbsaopt.R.id.btn_manual_restrt)).setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        landingActivity = (LandingActivity) activity;
    }
}
