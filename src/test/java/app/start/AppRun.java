package app.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.optimum.lbsaopt.R;
import com.velrato.common.activities.BaseActivity;
import com.velrato.common.activities.LandingActivity;
import com.velrato.login.request.service.Jobs;
import com.velrato.login.splash.AppMaintenanceActivity;
import com.velrato.login.splash.SplashActivity;
import com.velrato.login.ui.LoginActivity;

import app.data.store.AppDataStore;
import backend.ConfigApi;
import backend.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as a user would, from the launcher: runs the main looper (500 ms of app time a step), the services
 * that the app starts, and each activity that it starts, against the backend stand-in.
 */
public final class AppRun {

    /** The activity in front. */
    public Activity current;

    /** A fresh process: the stand-in's default answers and no static state left from an earlier test. */
    public static AppRun fresh() throws Exception {
        StubServer.start();
        ConfigApi.reset();
        AppDataStore.instance = null;
        SplashActivity.configRequested = false;
        SplashActivity.softUpgradeChecked = false;
        AppMaintenanceActivity.softUpgradeChecked = false;
        BaseActivity.softUpgradeChecked = false;
        // The broadcast manager is a process-wide singleton; receivers of an earlier test's screens are dropped.
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return new AppRun();
    }

    /** Serves the stand-in's config with the constant's value changed. */
    public static void configConstant(String key, String value) throws Exception {
        String config = StubServer.start().readData("config.json").replace("{BASE}", StubServer.start().baseUrl());
        ConfigApi.body = config.replaceFirst("(\"key\"\\s*:\\s*\"" + key + "\"\\s*,\\s*\"value\"\\s*:\\s*)\"[^\"]*\"",
                "$1\"" + value + "\"");
    }

    /** Launches the activity that the manifest marks MAIN/LAUNCHER, as the system does. */
    public AppRun start() throws Exception {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(StartApp.launcher(), StartApp.mainIntent()).setup();
        stack.add(controller);
        current = controller.get();
        return this;
    }

    /** Runs the app until an activity of the type is in front (at most 40 steps). */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T until(Class<T> type) throws Exception {
        for (int i = 0; i < 40 && !type.isInstance(current); i++) {
            step();
        }
        if (!type.isInstance(current)) {
            throw new AssertionError("expected " + type.getSimpleName() + ", in front: " + StartApp.screen(current));
        }
        return (T) current;
    }

    /** From the landing screen: the drawer's sign-in with the stand-in's customer, back on the landing screen. */
    public AppRun signIn() throws Exception {
        until(LandingActivity.class);
        click(R.id.ll_sigin_view).until(LoginActivity.class);
        ((TextView) current.findViewById(R.id.edt_username)).setText(Jobs.USER);
        ((TextView) current.findViewById(R.id.edt_password)).setText(Jobs.PASSWORD);
        click(R.id.btn_signin).until(LandingActivity.class);
        return steps(8);
    }

    /** Runs the app for the given steps. */
    public AppRun steps(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            step();
        }
        return this;
    }

    /**
     * One step: 500 ms of app time and the started services; then a started activity comes to the front (a task
     * cleared, or one of its class brought back, as its flags say), or a finished one goes and the one below resumes.
     */
    @SuppressWarnings("unchecked")
    public void step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        StartApp.runStartedServices();
        Thread.sleep(30);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    finish(stack.remove(stack.size() - 1));
                }
            } else if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && indexOf(type) >= 0) {
                while (stack.size() > indexOf(type) + 1) {
                    finish(stack.remove(stack.size() - 1));
                }
                ActivityController<?> top = stack.get(stack.size() - 1);
                top.newIntent(next);
                if (top.get().isFinishing()) {
                    finish(stack.remove(stack.size() - 1));
                } else {
                    resume(top);
                    return;
                }
            }
            if (!stack.isEmpty() && !current.isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            stack.add(controller);
            current = controller.get();
        }
        while (current.isFinishing() && stack.size() > 1) {
            finish(stack.remove(stack.size() - 1));
            resume(stack.get(stack.size() - 1));
        }
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    private int indexOf(Class<?> type) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (type.isInstance(stack.get(i).get())) {
                return i;
            }
        }
        return -1;
    }

    private void resume(ActivityController<?> controller) {
        current = controller.get();
        if (!current.isFinishing()) {
            controller.restart().start().resume().postResume();
        }
    }

    private static void finish(ActivityController<?> controller) {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Clicks the view with the id in the activity in front. */
    public AppRun click(int id) {
        View view = current.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + id + " in " + StartApp.screen(current));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** The latest dialog on screen, or null. */
    public static Dialog dialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE, ...) of the dialog on screen. */
    public AppRun press(int which) {
        Button button = ((androidx.appcompat.app.AlertDialog) dialog()).getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** The texts on screen: the activity in front and its dialogs. */
    public String screen() {
        return StartApp.screen(current);
    }
}
