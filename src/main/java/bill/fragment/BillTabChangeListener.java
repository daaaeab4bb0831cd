/*
 * Shows a new fragment for the tab just selected, matching tabId case-insensitively against
 * BillFragment's four title strings, which createTabSpec also uses as tags. Screens shown this way
 * are tracked. After any change, even with an unmatched tabId, it restyles the tabs and records
 * the new index in currentTabIndex, which refreshContent and resetContent read.
 */
package bill.fragment;

import android.widget.TabHost;

import app.account.cache.ConfigHelper;
import app.autopay.ui.AutoPayFragment;
import app.autopay.ui2.PayNowFragment;
import app.bill.overview.BillPayBlockedFragment;
import app.bill.overview.ViewBillsFragment;

import com.optimum.lbsaopt.R;

public class BillTabChangeListener implements TabHost.OnTabChangeListener {

    public final BillFragment owner;

    public BillTabChangeListener(BillFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTabChanged(String tabId) {

        if (owner.overviewTabId.equalsIgnoreCase(tabId)) {
            owner.showTab(R.id.mybilltab1, new BillOverviewFragment(), "Overview", false);
        }
        else if (owner.payNowTabId.equalsIgnoreCase(tabId)) {
            // A true result means the stored account has bill pay blocked.
            if (owner.isPayNowEnabled())
                owner.showTab(R.id.mybilltab2, new BillPayBlockedFragment(), "PayNow", false);

            else owner.showTab(R.id.mybilltab2, new PayNowFragment(), "PayNow", false);
        }

        else if (owner.viewBillTabId.equalsIgnoreCase(tabId)) {
            owner.showTab(R.id.mybilltab3, new ViewBillsFragment(), "ViewBill", false);
        }
        else if (owner.autoPayTabId.equalsIgnoreCase(tabId)) {
            // The tracked screen name depends on the brand reported by ConfigHelper.
            owner.showTab(R.id.mybilltab4, new AutoPayFragment(), ConfigHelper.isPrimaryBrand(owner.appContext) ? "AutoPay" : "EzPay", false);

        }

        owner.styleTabs(owner.tabHost);

        // Updating current tab index on the tab change
        owner.currentTabIndex = owner.tabHost.getCurrentTab();

    }
}
