/*
 * Wires the tappable rows of the TV, Internet and Phone service screens to link dialogs. bindViews
 * searches a view tree for each known id, stores each view it finds in a field and registers this
 * object as the click listener. It skips ids that are missing, so one class can serve any of those
 * layouts. onClick maps the tapped view's id to a ConfigHelper URL key, a redirect page and a
 * label. openUrl then builds the dialog title and description from configuration and asks
 * LandingActivity to show the dialog. The smart-router row can instead trigger the activity's
 * appointment menu. bindViews must run on the inflated view before clicks can reach onClick.
 */
package app.myservice.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.velrato.common.activities.LandingActivity;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;
import app.billing.items.ErrorDetail;

public class ServiceMenuListener implements View.OnClickListener {

    /**
     * Filled by bindViews; a field stays null when the bound layout lacks its id. Most fields
     * serve only to attach the listener, since onClick works from view ids.
     */
    public TextView_VL viewLineupView, manageBoxView, programRemoteView, rebootCableView, downloadOptAppView,
            watchTv2GoView, tvChannelView, dvrView, onDemandView, ppvView, internetServiceTypeView,
            serviceDescView, upgradeSpeedView,
            findHotspotView, internetProtectionView, smartRouterView, spamScrubView,
            voicemailView, vipRingView, privateOutboundingView, callForwardingView, backupView,
            callWaitingView, findMeView, blockCallView, intCallingView, recentCallView, threeWayCallView, tvProgramRemoteView,
            tvBoxView, watchLiveTvView, aboutBoxAppView, overTheTopView, tvChannelGuideView,
            tvDvrView, tvOnDemandView, tvPayPerViewView;
    /**
     * Both come from the constructor; openUrl uses them for config lookups and the dialog, and the
     * smart-router branch uses them to reach the menu controller.
     */
    public LandingActivity landingActivity;
    public Context context;

    /**
     * Only stores references; no views are found or wired until bindViews is called.
     */
    public ServiceMenuListener(Context context, LandingActivity landingActivity) {
        this.context = context;
        this.landingActivity = landingActivity;
    }

    /**
     * Each block looks the id up once to test for it and again to assign it. Calling this with
     * another view tree rebinds the fields found there and leaves the others as they were.
     */
    public void bindViews(View view) {
        //Find and Set the click
        if (view.findViewById(R.id.ms_tv_view_lineup) != null) {
            viewLineupView = (TextView_VL) view.findViewById(R.id.ms_tv_view_lineup);
            // Registering this object means every bound row goes through the single onClick switch
            // below.
            viewLineupView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_tv_eqmt_manage_box) != null) {
            manageBoxView = (TextView_VL) view.findViewById(R.id.ms_tv_eqmt_manage_box);
            manageBoxView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_tv_eqmt_program_remote) != null) {
            programRemoteView = (TextView_VL) view.findViewById(R.id.ms_tv_eqmt_program_remote);
            programRemoteView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_tv_eqmt_reboot_cable) != null) {
            rebootCableView = (TextView_VL) view.findViewById(R.id.ms_tv_eqmt_reboot_cable);
            rebootCableView.setOnClickListener(this);
        }
        // The TV rows from here to the PPV row map to "TV" redirect pages in onClick.
        if (view.findViewById(R.id.ms_tv_learmore_download_optapp) != null) {
            downloadOptAppView = (TextView_VL) view.findViewById(R.id.ms_tv_learmore_download_optapp);
            downloadOptAppView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_tv_watchTv_tv2go) != null) {
            watchTv2GoView = (TextView_VL) view.findViewById(R.id.ms_tv_watchTv_tv2go);
            watchTv2GoView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_tv_domore_TvChannel) != null) {
            tvChannelView = (TextView_VL) view.findViewById(R.id.ms_tv_domore_TvChannel);
            tvChannelView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_tv_domore_DVR) != null) {
            dvrView = (TextView_VL) view.findViewById(R.id.ms_tv_domore_DVR);
            dvrView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_tv_domore_OnDemand) != null) {
            onDemandView = (TextView_VL) view.findViewById(R.id.ms_tv_domore_OnDemand);
            onDemandView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_tv_domore_PPV) != null) {
            ppvView = (TextView_VL) view.findViewById(R.id.ms_tv_domore_PPV);
            ppvView.setOnClickListener(this);
        }
        // The service type and description views also get this listener, but onClick has no case
        // for their ids, so a tap reaches the default branch and does nothing.
        if (view.findViewById(R.id.ms_internet_servicetype) != null) {
            internetServiceTypeView = (TextView_VL) view.findViewById(R.id.ms_internet_servicetype);
            internetServiceTypeView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_int_service_desc) != null) {
            serviceDescView = (TextView_VL) view.findViewById(R.id.ms_int_service_desc);
            serviceDescView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_int_eqmt_upgrade_speed) != null) {
            upgradeSpeedView = (TextView_VL) view.findViewById(R.id.ms_int_eqmt_upgrade_speed);
            upgradeSpeedView.setOnClickListener(this);
        }
        // This view is looked up but no click listener is attached to it.
        if (view.findViewById(R.id.ms_int_learnmore_devcie_count) != null) {
            TextView_VL mLearnMoreDevicesView = (TextView_VL) view.findViewById(R.id.ms_int_learnmore_devcie_count);
        }
        if (view.findViewById(R.id.ms_int_eqmt_find_hotspot) != null) {
            findHotspotView = (TextView_VL) view.findViewById(R.id.ms_int_eqmt_find_hotspot);
            findHotspotView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_int_security_internet_protection) != null) {
            internetProtectionView = (TextView_VL) view.findViewById(R.id.ms_int_security_internet_protection);
            internetProtectionView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_int_domore_smart_router) != null) {
            smartRouterView = (TextView_VL) view.findViewById(R.id.ms_int_domore_smart_router);
            smartRouterView.setOnClickListener(this);
            // The row is visible only when the account entitlements singleton holds smart-router
            // details; when hidden with GONE it cannot be tapped.
            if (AccountEntitlements.getInstance(context).smartRouterDetails != null) {
                smartRouterView.setVisibility(View.VISIBLE);
            } else {
                smartRouterView.setVisibility(View.GONE);
            }
        }
        if (view.findViewById(R.id.ms_int_domore_spam_scrube) != null) {
            spamScrubView = (TextView_VL) view.findViewById(R.id.ms_int_domore_spam_scrube);
            spamScrubView.setOnClickListener(this);
        }
        // The Phone rows from here to the three-way-call row map to "Phone" redirect pages in
        // onClick.
        if (view.findViewById(R.id.ms_phone_vm) != null) {
            voicemailView = (TextView_VL) view.findViewById(R.id.ms_phone_vm);
            voicemailView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_phone_vip_ring) != null) {
            vipRingView = (TextView_VL) view.findViewById(R.id.ms_phone_vip_ring);
            vipRingView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_phone_private_outbounding) != null) {
            privateOutboundingView = (TextView_VL) view.findViewById(R.id.ms_phone_private_outbounding);
            privateOutboundingView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_phone_callFowarding) != null) {
            callForwardingView = (TextView_VL) view.findViewById(R.id.ms_phone_callFowarding);
            callForwardingView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_phone_findme) != null) {
            findMeView = (TextView_VL) view.findViewById(R.id.ms_phone_findme);
            findMeView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_phone_call_waiting) != null) {
            callWaitingView = (TextView_VL) view.findViewById(R.id.ms_phone_call_waiting);
            callWaitingView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_phone_backup) != null) {
            backupView = (TextView_VL) view.findViewById(R.id.ms_phone_backup);
            backupView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_phone_blockcall) != null) {
            blockCallView = (TextView_VL) view.findViewById(R.id.ms_phone_blockcall);
            blockCallView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_phone_int_calling) != null) {
            intCallingView = (TextView_VL) view.findViewById(R.id.ms_phone_int_calling);
            intCallingView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_phone_recent_Call) != null) {
            recentCallView = (TextView_VL) view.findViewById(R.id.ms_phone_recent_Call);
            recentCallView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_phone_3waycall) != null) {
            threeWayCallView = (TextView_VL) view.findViewById(R.id.ms_phone_3waycall);
            threeWayCallView.setOnClickListener(this);
        }
        // The rows whose ids begin with ms_labox_tv start here; in onClick they pass "Phone" as
        // the redirect page and "learnMore" as the label.
        if (view.findViewById(R.id.ms_labox_tv_eqpt_prgm) != null) {
            tvProgramRemoteView = (TextView_VL) view.findViewById(R.id.ms_labox_tv_eqpt_prgm);
            tvProgramRemoteView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_labox_tv_eqpt_Atlice) != null) {
            tvBoxView = (TextView_VL) view.findViewById(R.id.ms_labox_tv_eqpt_Atlice);
            tvBoxView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_labox_tv_watchTV_watchLiveTV) != null) {
            watchLiveTvView = (TextView_VL) view.findViewById(R.id.ms_labox_tv_watchTV_watchLiveTV);
            watchLiveTvView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_labox_tv_watchtv_abtAtlice) != null) {
            aboutBoxAppView = (TextView_VL) view.findViewById(R.id.ms_labox_tv_watchtv_abtAtlice);
            aboutBoxAppView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_labox_tv_watchTV_overTheTop) != null) {
            overTheTopView = (TextView_VL) view.findViewById(R.id.ms_labox_tv_watchTV_overTheTop);
            overTheTopView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_labox_tv_domore_channel_guide) != null) {
            tvChannelGuideView = (TextView_VL) view.findViewById(R.id.ms_labox_tv_domore_channel_guide);
            tvChannelGuideView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_labox_tv_domore_dvr) != null) {
            tvDvrView = (TextView_VL) view.findViewById(R.id.ms_labox_tv_domore_dvr);
            tvDvrView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_labox_tv_domore_ondemand) != null) {
            tvOnDemandView = (TextView_VL) view.findViewById(R.id.ms_labox_tv_domore_ondemand);
            tvOnDemandView.setOnClickListener(this);
        }
        if (view.findViewById(R.id.ms_labox_tv_domore_payperview) != null) {
            tvPayPerViewView = (TextView_VL) view.findViewById(R.id.ms_labox_tv_domore_payperview);
            tvPayPerViewView.setOnClickListener(this);
        }
    }

    /**
     * Reads the tapped row's text as the redirect title, then selects a URL key, redirect page and
     * label by view id, and hands them to openUrl.
     */
    @Override
    public void onClick(View view) {
        // Stays "" when the view is not a TextView_VL or has no text, so the dialog then gets an
        // empty redirect title.
        String redirectTitle = "";
        // Get the Redirect Title.
        if (view instanceof TextView_VL) {
            TextView_VL textView = (TextView_VL) view;
            if (textView != null && textView.getText() != null) {
                redirectTitle = textView.getText().toString();
            }
        }

        // The view id decides the destination; ids with no case, such as the Internet service type
        // row, fall to the default branch and do nothing.
        switch (view.getId()) {
            case R.id.ms_labox_tv_eqpt_prgm:
                openUrl(ConfigHelper.UrlKey.URL_MS_LABOX_TV_PGRMREMOTE, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_labox_tv_eqpt_Atlice:
                openUrl(ConfigHelper.UrlKey.URL_MS_LABOX_TV_ALTICEONE, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_labox_tv_watchTV_watchLiveTV:
                openUrl(ConfigHelper.UrlKey.URL_MS_LABOX_TV_WATCHLIVETV, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_labox_tv_watchtv_abtAtlice:
                openUrl(ConfigHelper.UrlKey.URL_MS_LABOX_TV_ALTICESONEAPP, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_labox_tv_watchTV_overTheTop:
                openUrl(ConfigHelper.UrlKey.URL_MS_LABOX_TV_OVERTHETOP, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_labox_tv_domore_channel_guide:
                openUrl(ConfigHelper.UrlKey.URL_MS_LABOX_TV_TVCHANNELGUIDE, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_labox_tv_domore_dvr:
                openUrl(ConfigHelper.UrlKey.URL_MS_LABOX_TV_DVR, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_labox_tv_domore_ondemand:
                openUrl(ConfigHelper.UrlKey.URL_MS_LABOX_TV_ONDEMAND, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_labox_tv_domore_payperview:
                openUrl(ConfigHelper.UrlKey.URL_MS_LABOX_TV_PPV, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_tv_view_lineup:
                // The lineup row passes a null label, unlike the other cases, which pass
                // "learnMore"; that null reaches showLinkDialog unchanged.
                openUrl(ConfigHelper.UrlKey.URL_MS_TV_VIEW_LINEUP, "TV", null, redirectTitle);
                break;
            case R.id.ms_tv_eqmt_manage_box:
                openUrl(ConfigHelper.UrlKey.URL_MS_TV_EQMT_MANAGEBOX, "TV", "learnMore", redirectTitle);
                break;
            case R.id.ms_tv_eqmt_program_remote:
                openUrl(ConfigHelper.UrlKey.URL_MS_TV_EQMT_PROGRAM_REMOTE, "TV", "learnMore", redirectTitle);
                break;
            case R.id.ms_tv_eqmt_reboot_cable:
                openUrl(ConfigHelper.UrlKey.URL_MS_TV_EQMT_REBOOT_CABLE, "TV", "learnMore", redirectTitle);
                break;
            case R.id.ms_tv_learmore_download_optapp:
                openUrl(ConfigHelper.UrlKey.URL_MS_TV_LM_DOWNLOAD_OPTAPP, "TV", "learnMore", redirectTitle);
                break;
            case R.id.ms_tv_watchTv_tv2go:
                openUrl(ConfigHelper.UrlKey.URL_MS_TV_LM_WATCHTV_TV2GO, "TV", "learnMore", redirectTitle);
                break;
            case R.id.ms_tv_domore_TvChannel:
                openUrl(ConfigHelper.UrlKey.URL_MS_TV_DM_TVCHANNEL, "TV", "learnMore", redirectTitle);
                break;
            case R.id.ms_tv_domore_PPV:
                openUrl(ConfigHelper.UrlKey.URL_MS_TV_DM_PPV, "TV", "learnMore", redirectTitle);
                break;
            case R.id.ms_tv_domore_DVR:
                openUrl(ConfigHelper.UrlKey.URL_MS_TV_DM_DVR, "TV", "learnMore", redirectTitle);
                break;
            case R.id.ms_tv_domore_OnDemand:
                openUrl(ConfigHelper.UrlKey.URL_MS_TV_DM_ONDEMAND, "TV", "learnMore", redirectTitle);
                break;
            case R.id.ms_phone_vm:
                openUrl(ConfigHelper.UrlKey.URL_MS_PHONE_VM, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_phone_vip_ring:
                openUrl(ConfigHelper.UrlKey.URL_MS_PHONE_VIP_RING, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_phone_private_outbounding:
                openUrl(ConfigHelper.UrlKey.URL_MS_PHONE_PRIVATE_OUTBOUNDING, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_phone_callFowarding:
                openUrl(ConfigHelper.UrlKey.URL_MS_PHONE_CALLFOWARDING, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_phone_findme:
                openUrl(ConfigHelper.UrlKey.URL_MS_PHONE_FINDME, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_phone_call_waiting:
                openUrl(ConfigHelper.UrlKey.URL_MS_PHONE_CALL_WAITING, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_phone_backup:
                openUrl(ConfigHelper.UrlKey.URL_MS_PHONE_BACKUP, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_phone_blockcall:
                openUrl(ConfigHelper.UrlKey.URL_MS_PHONE_BLOCKCALL, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_phone_int_calling:
                openUrl(ConfigHelper.UrlKey.URL_MS_PHONE_INT_CALLING, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_phone_recent_Call:
                openUrl(ConfigHelper.UrlKey.URL_MS_PHONE_RECENT_CALL, "Phone", "learnMore", redirectTitle);
                break;
            case R.id.ms_phone_3waycall:
                openUrl(ConfigHelper.UrlKey.URL_MS_PHONE_3WAYCALL, "Phone", "learnMore", redirectTitle);
                break;
            // The Internet rows pass "Internet" as the redirect page.
            case R.id.ms_int_eqmt_upgrade_speed:
                openUrl(ConfigHelper.UrlKey.URL_MS_INT_EQMT_UPGRADE_SPEED, "Internet", "learnMore", redirectTitle);
                break;

            case R.id.ms_int_eqmt_find_hotspot:
                openUrl(ConfigHelper.UrlKey.URL_MS_INT_EQMT_FIND_HOTSPOT, "Internet", "learnMore", redirectTitle);
                break;

            case R.id.ms_int_domore_smart_router:
                // With a smart-router appointment on record, the tap goes to the appointment menu
                // instead of a link dialog.
                if (AccountEntitlements.hasSmartRouterAppointment(context)) {
                    // Act as if the appointment menu item was tapped
                    View menuView = new View(context);
                    menuView.setId(R.id.rl_appt_menu);
                    landingActivity.getMenuController().onMenuClick(menuView);
                } else {
                    // Without an appointment, the row behaves like the other links and opens the
                    // configured smart-router URL dialog.
                    openUrl(ConfigHelper.UrlKey.URL_MS_INT_DOMORE_SMART_ROUTER, "Internet", "learnMore", redirectTitle);
                }
                break;

            case R.id.ms_int_domore_spam_scrube:
                openUrl(ConfigHelper.UrlKey.URL_MS_INT_DOMORE_SPAM_SCRUBE, "Internet", "learnMore", redirectTitle);
                break;

            case R.id.ms_int_security_internet_protection:
                openUrl(ConfigHelper.UrlKey.URL_MS_INT_SEC_INTERNET_PROT, "Internet", "learnMore", redirectTitle);
                break;
            // Ignoring unknown ids lets bound rows with no destination be tapped without effect.
            default:
                break;
        }
    }

    /**
     * Shows the link dialog for the given URL key, using the configured message
     * as description and falling back to the redirect title when none is set.
     */
    public final void openUrl(ConfigHelper.UrlKey urlConfig, String redirectPage, String label, String redirectTitle) {
        ErrorDetail errorDetail;
        String errorMessage;
        // The title is looked up by the URL key object itself, while the description below uses
        // the key's string value in the loaded self-help config.
        String title = ConfigHelper.getErrorMessage(context, urlConfig);
        LandingActivity activity = landingActivity;
        // This local has the same value as the field and shadows it for the rest of the method.
        Context context = this.context;
        String description = "";

        // A null key skips the lookup, leaving the description "", so the redirect title is used
        // instead.
        if (urlConfig != null) {
            String key = urlConfig.getValue();

            // The self-help config is loaded again on each call, and the key's message is searched
            // there.
            app.billing.items.SelfHelpConfig mConfigHelper = ConfigHelper.loadConfig(context);
            errorDetail = mConfigHelper.findUserMessage(key);
            // A key with no user message gives an empty message rather than null.
            if (errorDetail != null) {
                errorMessage = errorDetail.getMessage();
            } else {
                errorMessage = "";
            }
            description = errorMessage;
        }

        // TextUtils.isEmpty treats null and "" alike, so either falls back. Example: with no
        // message for the hotspot key and a row reading "Find a hotspot", both the description and
        // the redirect title are "Find a hotspot".
        if (TextUtils.isEmpty(description)) {
            description = redirectTitle;
        }
        // "MyServices" is a fixed argument. The order is title, that value, redirect page, label,
        // description, then redirect title.
        activity.showLinkDialog(title, "MyServices", redirectPage, label, description, redirectTitle);
    }
}
