package bill.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.optimum.lbsaopt.R;
import com.velrato.common.activities.LandingActivity;
import com.velrato.login.request.service.Jobs;
import com.velrato.login.ui.LoginActivity;

import app.main.pager.MainPagerFragment;
import app.start.AppRun;
import app.start.Screens;

import static org.robolectric.Shadows.shadowOf;

/** The billing screens as a user reaches them: from the launcher, through a home card and sign-in, against the stand-in. */
public final class BillRun {

    public final AppRun run;

    private BillRun(AppRun run) {
        this.run = run;
    }

    /** The app started from the launcher, signed out, on the home cards. */
    public static BillRun start() throws Exception {
        AppRun run = AppRun.fresh();
        backend.BillingData.reset();
        run.start();
        run.until(LandingActivity.class);
        return new BillRun(run);
    }

    public LandingActivity landing() {
        return (LandingActivity) run.current;
    }

    public Fragment content() {
        return Screens.top(landing());
    }

    /** The button of the home card in front. */
    public void pressCardButton() {
        MainPagerFragment pager = (MainPagerFragment) content();
        int card = pager.viewPager.getCurrentItem() % pager.pagerAdapter.getCount() % (pager.pagerAdapter.pageType / 10);
        View page = pager.viewPager.findViewWithTag(card);
        page.findViewById(R.id.pager_start_btn).performClick();
        Screens.idle();
    }

    /** Signs in on the sign-in screen in front with the user name and password typed. */
    public BillRun signIn(String user, String password) throws Exception {
        LoginActivity login = run.until(LoginActivity.class);
        login.usernameField.setText(user);
        login.passwordField.setText(password);
        login.signInButton.performClick();
        run.until(LandingActivity.class);
        return this;
    }

    /** From the launcher: the first home card's button, sign-in, and the My Bill screen it leads to. */
    public static BillRun myBill() throws Exception {
        BillRun bill = start();
        bill.pressCardButton();
        bill.signIn(Jobs.USER, Jobs.PASSWORD);
        bill.until(BillFragment.class);
        bill.steps(3);
        return bill;
    }

    /** Picks the account in My Bill's spinner, as a tap on it does. */
    public BillRun chooseAccount(String accountNumber) throws Exception {
        BillFragment myBill = (BillFragment) content();
        for (int i = 0; i < myBill.accountSpinner.getCount(); i++) {
            if (((app.billing.summary.Account) myBill.accountSpinner.getItemAtPosition(i)).getAccountNumber().equals(accountNumber)) {
                myBill.accountSpinner.setSelection(i, false);
            }
        }
        org.robolectric.shadows.ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        return steps(3);
    }

    /** Picks the saved method with the name in the payment-method sheet on screen. */
    public static void pickSavedMethod(androidx.fragment.app.FragmentManager manager, String name) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof app.main.pager.PaymentMethodBottomSheet) {
                android.widget.RadioGroup methods = ((app.main.pager.PaymentMethodBottomSheet) f).addedGroup;
                for (int i = 0; i < methods.getChildCount(); i++) {
                    View method = methods.getChildAt(i);
                    if (method instanceof android.widget.RadioButton && ((android.widget.RadioButton) method).getText().toString().equals(name)) {
                        method.performClick();
                    }
                }
            }
        }
        Screens.idle();
    }

    /** Runs the app until the content is of the type. */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T until(Class<T> type) throws Exception {
        for (int i = 0; i < 30 && !type.isInstance(content()); i++) {
            run.step();
        }
        if (!type.isInstance(content())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", shown: " + run.screen());
        }
        return (T) content();
    }

    /** The fragment shown in the bill tab's container. */
    public Fragment tab(int container) {
        return ((BillFragment) content()).getChildFragmentManager().findFragmentById(container);
    }

    /** Runs the app (services, looper) for the given steps. */
    public BillRun steps(int count) throws Exception {
        run.steps(count);
        return this;
    }

    /**
     * Does what encryption.html does when the screen calls cardDataEncrypt(...) in its WebView (WebView runs no
     * JavaScript here): hands the argument back through the page's javaCallback bridge.
     */
    public static String encryptionPage(android.webkit.WebView webView) throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String argument = new org.json.JSONArray("[" + script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')) + "]").getString(0);
        Object bridge = shadowOf(webView).getJavascriptInterface("javaCallback");
        bridge.getClass().getMethod("resultOfEncryption", String.class).invoke(bridge, argument);
        Screens.idle();
        return argument;
    }

    /** Presses a button of the dialog on screen and lets the app go on. */
    public BillRun press(int which) throws Exception {
        run.press(which);
        return steps(2);
    }

    public String screen() {
        return run.screen();
    }
}
