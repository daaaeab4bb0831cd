/*
 * Shows a full-screen progress screen while the configuration updates. It hides the activity
 * toolbar and starts a thread running ProgressUpdateTask, which fills the bar, then pops two
 * back-stack entries and shows the toolbar again. onAttach must store the activity before
 * onViewCreated uses it.
 */
package app.devices.ui2;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.payment.listener.Refreshable;

import com.velrato.common.activities.LandingActivity;
import com.optimum.lbsaopt.R;

public class UpdatingConfigFragment extends BaseToolbarFragment {

    public ProgressBar progressBar;
    public LandingActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_updatingconfig, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        landingActivity.setBackPressListener((Refreshable) this);
        activity.getToolBar().setVisibility(View.GONE);

        // The bar must be assigned before the thread starts, because the task's posted updates
        // call setProgress on it.
        progressBar = getView().findViewById(R.id.progressbar_restart_equipment);
        Thread progressThread = new Thread(new ProgressUpdateTask(this));
        progressThread.start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sets both activity references to the same host; the cast throws ClassCastException
        // unless the host is a LandingActivity.
        this.activity = landingActivity = (LandingActivity) activity;
    }

}
