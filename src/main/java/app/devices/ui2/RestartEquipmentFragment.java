/*
 * Plays a timed progress animation before offering a restart action, with behaviour chosen by the
 * restart_equipment_type argument. onViewCreated tints the bar, reads the type to set the round
 * count, and starts startProgressLoop. Each loop runs on a background thread, posting updates to
 * the main thread and starting the next round itself. The button appears after the last round, and
 * its click either pops back or pushes ManualRestartFragment.
 */
package app.devices.ui2;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.Button_VL;
import com.optimum.lbsaopt.R;

public class RestartEquipmentFragment extends BaseToolbarFragment implements View.OnClickListener {
    public ProgressBar progressBar;
    public Button_VL restartButton;
    /**
     * Read and incremented only inside runnables posted to the main looper, so the round count is
     * not shared across threads.
     */
    public int completedRounds = 0;
    public int totalRounds;
    public LandingActivity activity;

    /**
     * Each call starts a new thread that posts 101 values, 0 to 100, about 20 ms apart, so one
     * round takes roughly 2 seconds.
     */
    public final void startProgressLoop() {
        new Thread(new Runnable() {
            public void run() {
                for (int i = 0; i <= 100; i++) {
                    final int value = i;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(value);

                            // When the value reaches 100 the round check runs. With totalRounds 2,
                            // the first end sees 0 < 1 and starts round two, then the count
                            // becomes 1. The second end sees 1 < 1 false and shows the button, so
                            // exactly totalRounds rounds play.
                            if (value == 100) {
                                if (completedRounds < totalRounds - 1) {
                                    startProgressLoop();
                                } else {
                                    restartButton.setVisibility(View.VISIBLE);
                                }
                                completedRounds++;
                            }
                        }
                    });

                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_restart_equipment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Sets the back-press listener itself, since this override replaces the base onViewCreated
        // that would do it.
        landingActivity.setBackPressListener(this);
        View mView = getView();
        progressBar = mView.findViewById(R.id.progressbar_restart_equipment);
        progressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getContext(),
                R.color.update_config_progress), android.graphics.PorterDuff.Mode.SRC_IN);
        // Below API 21 the indeterminate drawable is tinted through a DrawableCompat wrapper, then
        // unwrapped before it is set back.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable progressDrawable = DrawableCompat.wrap(progressBar.getIndeterminateDrawable());
            DrawableCompat.setTint(progressDrawable, ContextCompat.getColor(getContext(), R.color.update_config_progress));
            progressBar.setIndeterminateDrawable(DrawableCompat.unwrap(progressDrawable));

        }
        restartButton = mView.findViewById(R.id.btn_restart_equipment);
        restartButton.setOnClickListener(this);
        // Needs non-null arguments; type 1 gives three rounds and the "Continue" label, and any
        // other value, including a missing key read as 0, gives two rounds.
        if(getArguments().getInt("restart_equipment_type") == 1){
            restartButton.setText("Continue");
            totalRounds = 3;
        } else {
            totalRounds = 2;
        }
        startProgressLoop();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_restart_equipment:
                // Type 1 just pops this screen; any other type moves on to ManualRestartFragment.
                if(getArguments().getInt("restart_equipment_type") == 1) {
                    resetActivityState();
                } else {
                    activity.pushContent(new ManualRestartFragment());
                }
                break;
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (LandingActivity) activity;
    }
}
