/*
 * Shows one self-help category screen with four cards: quick tips, videos, FAQs and user guides.
 * onActivityCreated reads the service type from the arguments and binds the views. It fills the
 * FAQ card from the data store's FAQs and the video card from stored tutorials via loadVideos,
 * then starts a loader whose items fill the quick-tip and guide cards. Those loader items fill the
 * video and FAQ cards only when the store's lists left allVideos or allFaqs unset or empty. Long
 * lists are cut to displayLimit rows, and more/less buttons swap between the full and cut lists in
 * onClick. Tapping a FAQ opens a detail fragment or a document; tapping a video starts
 * GetVideoURLService, and videoReceiver picks the WebM URL and hands it to RedirectResolver with
 * this fragment, while playVideo starts VideoActivity.
 */
package app.selfhelp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.velrato.common.activities.LandingActivity;
import com.velrato.common.utils.DialogHandler;
import com.velrato.selfhelp.request.service.GetVideoURLService;
import com.velrato.selfhelp.ui.VideoActivity;
import com.velrato.viewgroup.customview.ExpandableHeightListView;
import com.velrato.viewgroup.customview.TextView_VL;
import com.optimum.lbsaopt.R;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.analytics.AnalyticsTracker;
import app.billing.items.SelfHelpItem;
import app.bill.data.LinksLoader;
import app.data.store.AppDataStore;
import app.data.store.ServiceLocator;
import app.data.store.StorageContract;
import app.selfhelp.model.FaqCatalog;
import app.selfhelp.model.FaqCategory;
import app.selfhelp.model.FaqItem;
import app.selfhelp.model.HelpArticle;
import app.selfhelp.model.Tutorial;
import app.redirect.RedirectResolver;
import app.logging.DiagnosticLog;
import app.account.cache.AccountEntitlements;
import app.account.cache.ConfigHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Acts as the click listener for every more/less toggle and the see-all link, and as the loader
 * callback for self-help items; the list adapters get this instance so that openItem and
 * logCallback run when a row is used.
 */
public class SelfHelpCategoryFragment extends Fragment implements View.OnClickListener,HelpMarker,LoaderManager.LoaderCallbacks<ArrayList<SelfHelpItem>>, SelfHelpMarker {

    /**
     * Also used as the fragment tag of the error dialog shown by showError.
     */
    public static final String TAG = SelfHelpCategoryFragment.class.getSimpleName();
    /**
     * Holds the FAQ count after the store FAQs are loaded, but onLoadFinished resets it to the
     * number of non-empty loader categories (0 to 4).
     */
    public int itemCount;
    /**
     * Shared cut-off for the cut lists: 3 when itemCount is above 2, otherwise 5; onLoadFinished
     * recomputes it, so loader cards use the loader's value.
     */
    public int displayLimit =3;
    /**
     * True between onStart and onStop.
     */
    public boolean resumed;
    /**
     * Created in onActivityCreated only when the host is a LandingActivity; used to open FAQ
     * documents and the see-all page.
     */
    public DocumentLauncher navigator;
    /**
     * Application context stored in onAttach, so it stays valid for services, broadcasts and
     * starting VideoActivity after the activity goes away.
     */
    public Context context;
    public SelfHelpListAdapter adapter;
    public VideoListAdapter videoAdapter;
    public String serviceType;
    /**
     * Cut FAQ list, built only when the store FAQs outnumber displayLimit.
     */
    public ArrayList<FaqItem> shownFaqs;
    /**
     * Stays null when the store has no FAQs for this service; when set it is never empty, and
     * onClick and onLoadFinished use its null check to choose the store list over the loader list.
     */
    public ArrayList<FaqItem> allFaqs;
    public LinearLayout videoMoreLayout;
    public LinearLayout videoLessLayout;
    /**
     * Set by loadVideos whenever tutorials exist, even to an empty list; null or empty makes the
     * video toggles and onLoadFinished use the loader's video items.
     */
    public ArrayList<Tutorial> allVideos;
    public ArrayList<Tutorial> shownVideos;
    public View videoSeparator;
    /**
     * Raw loader result; the four lists below are its items split by their card name.
     */
    public ArrayList<SelfHelpItem> allItems;
    public ArrayList<SelfHelpItem> quickTips;
    public ArrayList<SelfHelpItem> videos;
    public ArrayList<SelfHelpItem> faqs;
    public ArrayList<SelfHelpItem> userGuides;

    /**
     * Cut copies of the loader lists, built only for a category longer than displayLimit;
     * otherwise they stay null or keep an earlier load's value.
     */
    public ArrayList<SelfHelpItem> shownQuickTips;
    public ArrayList<SelfHelpItem> shownVideoItems;
    public ArrayList<SelfHelpItem> shownFaqItems;
    public ArrayList<SelfHelpItem> shownGuideItems;

    public ExpandableHeightListView quickTipsList;
    public ExpandableHeightListView videoList;
    public ExpandableHeightListView faqList;
    public ExpandableHeightListView guideList;

    public LinearLayout quickTipsMoreLayout;
    public LinearLayout quickTipsLessLayout;

    public LinearLayout faqMoreLayout;
    public LinearLayout faqLessLayout;
    public LinearLayout guideMoreLayout;
    public LinearLayout guideLessLayout;

    public View quickTipsSeparator;
    public View faqSeparator;
    public View guideSeparator;

    public CardView videoCard;
    public CardView quickTipsCard;
    public CardView faqCard;
    public CardView guideCard;

    public TextView_VL noSelfHelpText;
    public TextView_VL seeAllFaqsText;

    public LandingActivity landingActivity;
    /**
     * URL of the video being fetched: reset and filled by videoReceiver, then replaced in
     * playVideo.
     */
    public String videoUrl;

    /**
     * A null or empty message shows nothing; otherwise the dialog has a single OK button.
     */
    public final void showError(String desp) {
        if (desp != null && !TextUtils.isEmpty(desp)) {
            DialogHandler.showButtonDialog(landingActivity.getSupportFragmentManager(), TAG, null, desp, new int[]{R.string.dlg_btn_txt_ok});
        }
    }

    /**
     * Each call builds a new adapter into the shared adapter field, so that field holds whichever
     * loader list was shown last. A null or empty list hides the whole card.
     */
    public final void showQuickTips(ArrayList<SelfHelpItem> targetList) {
        if (targetList != null && targetList.size() > 0) {
            String QUICK_TIPS_LIST = "SelfHelp Tips List -- " + targetList.size();
            DiagnosticLog.logEvent();
            adapter = new SelfHelpListAdapter(context, targetList, this);
            quickTipsList.setAdapter(adapter);
            quickTipsList.setExpanded(true);
            quickTipsCard.setVisibility(View.VISIBLE);
        }else{
            quickTipsCard.setVisibility(View.GONE);
        }
    }

    public final void showVideos(ArrayList<SelfHelpItem> targetList) {
        if (targetList != null && targetList.size() > 0) {
            String VIDEO_LIST = "SelfHelp Video List -- " + targetList.size();
            DiagnosticLog.logEvent();
            adapter = new SelfHelpListAdapter(context, targetList, this);
            videoList.setAdapter(adapter);
            videoList.setExpanded(true);
            videoCard.setVisibility(View.VISIBLE);
        }else{
            videoCard.setVisibility(View.GONE);
        }
    }

    public final void showVideoItems(ArrayList<Tutorial> targetList) {
        if (targetList != null && targetList.size() == 1) {// Hide a lone blank row in the video tutorials
            Iterator<Tutorial> iterator = targetList.listIterator();
            while (iterator.hasNext()) {
                Tutorial row = iterator.next();
                // Removes from the list it is given, so a one-entry allVideos or shownVideos with
                // a blank URL is emptied for good; later toggles then see allVideos as empty and
                // switch to the loader's video items.
                if (row.videoUrl.equals("")) {
                    iterator.remove();
                }
            }
        }

        // Lists of two or more keep any blank rows; only the lone-row case above is pruned.
        if (targetList != null && targetList.size() > 0) {
            String VIDEO_LIST = "SelfHelp Video List -- " + targetList.size();
            DiagnosticLog.logEvent();
            videoAdapter = new VideoListAdapter(context, targetList, this);
            videoList.setAdapter(videoAdapter);
            videoList.setExpanded(true);
            videoCard.setVisibility(View.VISIBLE);
        }else{
            videoCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on any other view that has this listener falls to the default case and does
        // nothing.
        switch (v.getId()) {
            // "More" renders the full list and "less" renders the truncated list built at load
            // time; the separator stays visible in both states. The video and FAQ buttons use the
            // service's own lists, or the loader's lists when the card was filled from those.
            case R.id.sh_quick_tips_view_more:
                showQuickTips(quickTips);
                quickTipsMoreLayout.setVisibility(View.GONE);
                quickTipsLessLayout.setVisibility(View.VISIBLE);
                quickTipsSeparator.setVisibility(View.VISIBLE);
                break;
            case R.id.sh_quick_tips_view_less:
                showQuickTips(shownQuickTips);
                quickTipsMoreLayout.setVisibility(View.VISIBLE);
                quickTipsLessLayout.setVisibility(View.GONE);
                quickTipsSeparator.setVisibility(View.VISIBLE);
                break;
            case R.id.sh_video_view_more:
                if (allVideos == null || allVideos.isEmpty()) {
                    showVideos(videos);
                } else {
                    showVideoItems(allVideos);
                }
                videoMoreLayout.setVisibility(View.GONE);
                videoLessLayout.setVisibility(View.VISIBLE);
                videoSeparator.setVisibility(View.VISIBLE);
                break;
            case R.id.sh_video_view_less:
                if (allVideos == null || allVideos.isEmpty()) {
                    showVideos(shownVideoItems);
                } else {
                    showVideoItems(shownVideos);
                }
                videoMoreLayout.setVisibility(View.VISIBLE);
                videoLessLayout.setVisibility(View.GONE);
                videoSeparator.setVisibility(View.VISIBLE);
                break;
            // allFaqs is only ever assigned a non-empty list, so a null check alone tells whether
            // the store FAQs filled this card.
            case R.id.sh_faq_view_more:
                if (allFaqs == null) {
                    showFaqItems(faqs);
                } else {
                    showFaqs(allFaqs);
                }
                faqMoreLayout.setVisibility(View.GONE);
                faqLessLayout.setVisibility(View.VISIBLE);
                faqSeparator.setVisibility(View.VISIBLE);
                break;
            case R.id.sh_faq_view_less:
                if (allFaqs == null) {
                    showFaqItems(shownFaqItems);
                } else {
                    showFaqs(shownFaqs);
                }
                faqMoreLayout.setVisibility(View.VISIBLE);
                faqLessLayout.setVisibility(View.GONE);
                faqSeparator.setVisibility(View.VISIBLE);
                break;
            case R.id.sh_user_guide_view_more:
                showGuides(userGuides);
                guideMoreLayout.setVisibility(View.GONE);
                guideLessLayout.setVisibility(View.VISIBLE);
                guideSeparator.setVisibility(View.VISIBLE);
                break;
            case R.id.sh_user_guide_view_less:
                showGuides(shownGuideItems);
                guideMoreLayout.setVisibility(View.VISIBLE);
                guideLessLayout.setVisibility(View.GONE);
                guideSeparator.setVisibility(View.VISIBLE);
                break;
            case R.id.sh_opt_faq_see_all:
                // The FAQ help URL comes from ConfigHelper, and the service type is mapped to one
                // of the category labels.
                navigator.openDocument(ConfigHelper.getHelpFaqUrl(context), mapServiceType(serviceType), "FAQs", getString(R.string.sh_seeall));
                break;
            default:
                break;
        }

    }

    /**
     * Needs a non-null serviceType, since equalsIgnoreCase is called on it. Input equal, ignoring
     * case, to "internet" is first rewritten to "internet / wifi", and that form is compared with
     * the resource labels. Input that matches none of the four labels returns "TV", the same as
     * the TV match.
     */
    public final String mapServiceType(String serviceType) {

        if (serviceType.equalsIgnoreCase("internet")) {
            serviceType = "internet / wifi";
        }

        if (serviceType.equalsIgnoreCase(getString(R.string.Selfhelp_tv)))
            return "TV";
        else if (serviceType.equalsIgnoreCase(getString(R.string.Selfhelp_Internet)))
            return "Internet";
        else if (serviceType.equalsIgnoreCase(getString(R.string.Selfhelp_Phone)))
            return "Phone";
        else if (serviceType.equalsIgnoreCase(getString(R.string.Selfhelp_Billing_Config)))
            return "Billing";
        else
            return "TV";
    }



    /**
     * Same pattern as showQuickTips for the guide card; a null list, for example shownGuideItems
     * before any cut, hides the card.
     */
    public final void showGuides(ArrayList<SelfHelpItem> targetList) {

        if (targetList != null && targetList.size() > 0) {
            String GUIDE_LIST = "SelfHelp Guide List -- " + targetList.size();
            DiagnosticLog.logEvent();
            adapter = new SelfHelpListAdapter(context, targetList, this);
            guideList.setAdapter(adapter);
            guideList.setExpanded(true);
            guideCard.setVisibility(View.VISIBLE);
        }else{
            guideCard.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the store's FaqItem rows with a FaqListAdapter kept only in a local, so the shared
     * adapter field is untouched; showFaqItems is the loader-side counterpart for the same card.
     */
    public final void showFaqs(ArrayList<FaqItem> targetList) {
        if (targetList != null && targetList.size() > 0) {
            String FAQLIST = "SelfHelp FAQ List -- " + targetList.size();
            DiagnosticLog.logEvent();
            FaqListAdapter faqAdapter = new FaqListAdapter(context, targetList, this);
            faqList.setAdapter(faqAdapter);
            faqList.setExpanded(true);
            faqCard.setVisibility(View.VISIBLE);
        }else{
            faqCard.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_self_help_category, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Uses the context from onAttach. LocalBroadcastManager ignores a receiver that is not
        // registered, so this call has no effect when no video was tapped or the reply already
        // unregistered it.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(videoReceiver);
        super.onDestroy();
    }

    @Override
    public void logCallback(String name, String type, String url) {
        // Row adapters call this when an item is used; only a diagnostic event is recorded.
        String LOG_CALLBACK = "SelfHelp Callback -- " + name + " -- " + url;
        DiagnosticLog.logEvent();
    }

    @Override
    public void openItem(Object object) {
        if (object instanceof FaqItem) {

            FaqItem faqItem = (FaqItem) object;
            // The tracked target is the FAQ details API URL from resources, with its DOMAIN,
            // CONTEXT, SITE and AID placeholders filled and AID set to this FAQ's article id.
            AnalyticsTracker.trackSelfHelpAction(getContext(), "SelfHelp|SelfHelp",
                     "SelfHelp",context.getResources().getString(R.string.url_getFAQDetails_api)
                     .replaceAll("\\{DOMAIN\\}", "ws.helpdesk.example").replaceAll("\\{CONTEXT\\}", "broker-ws")
                     .replaceAll("\\{SITE\\}", "opt").replaceAll("\\{AID\\}", faqItem.articleId), getTypeLabel("faq"));

            // Navigation happens only while the host activity still has the content container;
            // otherwise the tap is only tracked.
            if (getActivity() != null && getActivity().findViewById(R.id.fl_content_view) != null) {
                // A FAQ without an article id has no detail API entry, so its direct link opens as
                // a document instead.
                if (faqItem.articleId.isEmpty()) {
                    navigator.openDocument(faqItem.getDirectLink(), mapServiceType(serviceType), "FAQs", faqItem.title);
                } else {
                    FaqDetailsFragment fragment = new FaqDetailsFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("faq_object", faqItem);
                    args.putString("service_type", serviceType);
                    fragment.setArguments(args);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.fl_content_view, fragment);
                    // Adding on top with a back-stack entry keeps this screen underneath, so Back
                    // returns to the category lists.
                    transaction.addToBackStack((String) null);
                    transaction.commit();
                }
            }

        } else {

            // The receiver is registered before the service starts so that the reply broadcast
            // cannot arrive first; it unregisters itself on the first reply it gets.
            LocalBroadcastManager.getInstance(context).registerReceiver(videoReceiver, GetVideoURLService.createFilter());
            Tutorial tutorial = (Tutorial) object;
            AnalyticsTracker.trackSelfHelpAction(getContext(), "SelfHelp|SelfHelp", "SelfHelp", tutorial.guid, getTypeLabel("video"));
            // Progress stays visible until the receiver reports a failure or finds no WebM URL, or
            // until playVideo runs.
            landingActivity.showProgress();
            context.startService(new Intent(context, GetVideoURLService.class).putExtra("video_url_with_guid", tutorial.videoUrl));
        }

    }

    /**
     * Maps an item kind to its analytics label, matching case-insensitively; unknown kinds get the
     * user-guide label.
     */
    public final String getTypeLabel(String type) {
        if (type.equalsIgnoreCase("faq")) {
            return "FAQs";
        } else if (type.equalsIgnoreCase("video")) {
            return "tutorialViews";
        } else if (type.equalsIgnoreCase("quicktip")) {
            return "quickTips";
        } else if (type.equalsIgnoreCase("userguide")) {
            return "userGuide";
        } else {
            return "userGuide";
        }
    }

    public BroadcastReceiver videoReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Unregistering first means each registration from openItem handles exactly one reply,
            // whatever its action.
            LocalBroadcastManager.getInstance(SelfHelpCategoryFragment.this.context).unregisterReceiver(videoReceiver);
            if (action != null) {
                if (action.equalsIgnoreCase(GetVideoURLService.ACTION_SUCCESS)) {
                    DiagnosticLog.logEvent();
                    // Reset so a URL from an earlier tap is never played when this reply has no
                    // WebM entry.
                    videoUrl = null;
                    FaqCatalog videoUrlObject = intent.getParcelableExtra("video_url_object");
                    if (videoUrlObject != null) {
                        // Take the WebM rendition of each category
                        for (FaqCategory videoCategory : videoUrlObject.categories) {
                            for (HelpArticle mediaItem : videoCategory.articles) {
                                // The article body names the format and the summary holds the URL.
                                // The break only leaves the inner loop, so a later category with a
                                // WebM entry replaces an earlier one. For example, categories A
                                // (WebM u1) and B (WebM u2) leave videoUrl as u2.
                                if (mediaItem.body.equalsIgnoreCase("WebM")) {
                                    videoUrl = mediaItem.summary;
                                    break;
                                }
                            }
                        }
                    }

                    if (videoUrl != null) {
                        // Resolution runs through RedirectResolver with this fragment rather than
                        // playing videoUrl here.
                        new RedirectResolver(SelfHelpCategoryFragment.this).execute(new Uri[]{Uri.parse(videoUrl)});
                    } else {
                        // No WebM entry: progress is hidden and nothing plays, with no error
                        // dialog.
                        landingActivity.hideProgress();
                    }
                } else if (action.equalsIgnoreCase(GetVideoURLService.ACTION_FAILURE)) {
                    landingActivity.hideProgress();
                    String msg = intent.getStringExtra("status_message");
                    showError(msg);
                } else if (action.equalsIgnoreCase(GetVideoURLService.ACTION_ERROR)) {
                    landingActivity.hideProgress();
                    String msg = intent.getStringExtra("status_message");
                    showError(msg);
                } else if (action.equalsIgnoreCase(GetVideoURLService.ACTION_EXCEPTION)) {
                    landingActivity.hideProgress();
                    String msg = intent.getStringExtra("status_message");
                    showError(msg);
                }
            }
        }
    };

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        context = activity.getApplicationContext();
        landingActivity = (LandingActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof LandingActivity) {
            navigator = new DocumentLauncher(getContext(), (LandingActivity) getActivity());
        }
        Bundle data = getArguments();
        if (data != null) {
            // Arguments are expected to carry EXTRA_TITLE, because later steps call methods on
            // serviceType. The Internet/WiFi label is folded into the Internet label so that the
            // FAQ and tutorial filters below match one name.
            serviceType = data.getString("EXTRA_TITLE");
            if (serviceType.equalsIgnoreCase(getString(R.string.Selfhelp_InternetWIFI))) {
                serviceType = getString(R.string.Selfhelp_Internet);
            }
        }
        quickTipsList = getView().findViewById(R.id.sh_quick_tips_list);
        videoList = getView().findViewById(R.id.sh_video_list);
        faqList = getView().findViewById(R.id.sh_faq_list);
        guideList = getView().findViewById(R.id.sh_user_guide_list);
        quickTipsCard = getView().findViewById(R.id.sh_opt_quick_tips_card);
        videoCard = getView().findViewById(R.id.sh_opt_video_card);
        faqCard = getView().findViewById(R.id.sh_opt_faq_card);
        guideCard = getView().findViewById(R.id.sh_opt_user_guide_card);
        quickTipsMoreLayout = getView().findViewById(R.id.sh_quick_tips_view_more);
        quickTipsLessLayout = getView().findViewById(R.id.sh_quick_tips_view_less);
        quickTipsSeparator = getView().findViewById(R.id.sh_quick_tips_view_seperator);
        videoMoreLayout = getView().findViewById(R.id.sh_video_view_more);
        videoLessLayout = getView().findViewById(R.id.sh_video_view_less);
        videoSeparator = getView().findViewById(R.id.sh_video_view_seperator);
        faqMoreLayout = getView().findViewById(R.id.sh_faq_view_more);
        faqLessLayout = getView().findViewById(R.id.sh_faq_view_less);
        faqSeparator = getView().findViewById(R.id.sh_faq_view_seperator);
        seeAllFaqsText = getView().findViewById(R.id.sh_opt_faq_see_all);
        guideMoreLayout = getView().findViewById(R.id.sh_user_guide_view_more);
        guideLessLayout = getView().findViewById(R.id.sh_user_guide_view_less);
        guideSeparator = getView().findViewById(R.id.sh_user_guide_view_seperator);

        noSelfHelpText = getView().findViewById(R.id.txt_no_self_help);

        // All toggles and the see-all link go through onClick.
        quickTipsMoreLayout.setOnClickListener(this);
        quickTipsLessLayout.setOnClickListener(this);
        videoMoreLayout.setOnClickListener(this);
        videoLessLayout.setOnClickListener(this);
        faqMoreLayout.setOnClickListener(this);
        faqLessLayout.setOnClickListener(this);
        guideMoreLayout.setOnClickListener(this);
        guideLessLayout.setOnClickListener(this);
        seeAllFaqsText.setOnClickListener(this);


        AppDataStore appDataStore = (AppDataStore) ServiceLocator.getInstance(context);

        // Rows whose FAQ type differs from serviceType, ignoring case, are removed from the
        // returned list in place.
        ArrayList<FaqItem> faqs = appDataStore.getFaqs(context);
        if (faqs != null) {
            Iterator<FaqItem> iterator = faqs.iterator();
            while (iterator.hasNext()) {
                FaqItem row = iterator.next();
                if (!row.getFaqType().equalsIgnoreCase(serviceType)) {
                    iterator.remove();
                }
            }
            if (faqs.size() > 0) {
                allFaqs = new ArrayList<>();
                allFaqs.addAll(faqs);
                // Worked limits: 2 FAQs give itemCount 2 and limit 5, so they are shown whole; 3
                // FAQs give limit 3 but are not more than 3, so also whole; 4 FAQs give limit 3
                // and may be cut to the first 3.
                itemCount = allFaqs.size();
                if (itemCount > 2) {
                    displayLimit = 3;
                } else {
                    displayLimit = 5;
                }


                if (allFaqs != null && allFaqs.size() > 0 && allFaqs.size() > displayLimit) {
                    shownFaqs = new ArrayList<>();
                    ArrayList<Tutorial> tutorials = ((AppDataStore) ServiceLocator.getInstance(context)).getTutorials(context);
                    // The FAQ list is collapsed only when this service also has videos
                    boolean hasVideo = false;
                    if (tutorials != null) {
                        for (Tutorial tutorial : tutorials) {
                            // Case-insensitive substring match on the tutorial's service types;
                            // loadVideos filters with a case-sensitive contains instead.
                            if (tutorial.serviceTypes.toLowerCase().contains(serviceType.toLowerCase())) {
                                hasVideo = true;
                                break;
                            }
                        }
                    }
                    // Legacy accounts, or services with no matching tutorial, keep every FAQ and
                    // hide the more toggle and separator.
                    if (!hasVideo || AccountEntitlements.isLegacyAccount(context)) {
                        shownFaqs.addAll(allFaqs);
                        faqSeparator.setVisibility(View.GONE);
                        faqMoreLayout.setVisibility(View.GONE);
                    } else {
                        shownFaqs.addAll(allFaqs.subList(0, displayLimit));
                        faqSeparator.setVisibility(View.VISIBLE);
                        faqMoreLayout.setVisibility(View.VISIBLE);
                    }
                }

                // When the list is longer than the limit, shownFaqs was filled just above, because
                // that branch has the same condition.
                if (allFaqs != null && allFaqs.size() <= displayLimit) {
                    showFaqs(allFaqs);
                } else {
                    showFaqs(shownFaqs);
                }
            } else {
                // Legacy accounts show the no-self-help text when no FAQ matches this service.
                if (AccountEntitlements.isLegacyAccount(context)) {
                    noSelfHelpText.setVisibility(View.VISIBLE);
                }
            }

            // Non-legacy accounts always load videos; legacy accounts skip them only when the
            // service type equals "internet", ignoring case.
            if (!AccountEntitlements.isLegacyAccount(context)) {
                loadVideos(appDataStore);
            } else {
                if (!serviceType.equalsIgnoreCase("internet")) {
                    loadVideos(appDataStore);
                }
            }
        } else {
            // The store returned no FAQ list at all: the same video rule applies, and a legacy
            // internet screen shows the no-self-help text instead.
            if (!AccountEntitlements.isLegacyAccount(context)) {
                loadVideos(appDataStore);
            } else {
                if (!serviceType.equalsIgnoreCase("internet")) {
                    loadVideos(appDataStore);
                } else {
                    noSelfHelpText.setVisibility(View.VISIBLE);
                }
            }

        }

        // The config-driven cards (quick tips, user guides) come from the loader.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    /**
     * Needs an AppDataStore at runtime despite the wider parameter type, because the cast below
     * throws for any other storage.
     */
    public final void loadVideos(StorageContract storage) {
        AppDataStore appDataStore = (AppDataStore) storage;
        ArrayList<Tutorial> tutorials = appDataStore.getTutorials(context);
        if (tutorials != null) {
            Iterator<Tutorial> videoIterator = tutorials.iterator();
            while (videoIterator.hasNext()) {
                Tutorial video = videoIterator.next();
                // Case-sensitive substring test, so a tutorial listing a differently cased service
                // type is dropped.
                if (!video.serviceTypes.contains(serviceType)) {
                    videoIterator.remove();
                }
            }
            allVideos = new ArrayList<>();
            if (!tutorials.isEmpty()) {
                allVideos.addAll(tutorials);
                int videoCount = allVideos.size();
                // Legacy accounts keep allVideos filled but get no video card here; onLoadFinished
                // also skips the video card for them.
                if (!AccountEntitlements.isLegacyAccount(context)) {

                    int videoLimit;
                    // Own limit from the video count, independent of displayLimit. For example, 5
                    // videos give a limit of 3, so the first 3 are shown with the more toggle; 2
                    // videos give a limit of 5, so both are shown.
                    if (videoCount > 2) {
                        videoLimit = 3;
                    } else {
                        videoLimit = 5;
                    }

                    shownVideos = new ArrayList<>();
                    if (allVideos != null && allVideos.size() > 0 && allVideos.size() > videoLimit) {
                        shownVideos.addAll(allVideos.subList(0, videoLimit));
                        videoSeparator.setVisibility(View.VISIBLE);
                        videoMoreLayout.setVisibility(View.VISIBLE);
                    }
                    // shownVideos stays empty unless the cut branch above ran, which covers the
                    // sizes that reach the else branch.
                    if (allVideos != null && allVideos.size() <= videoLimit) {
                        showVideoItems(allVideos);
                    } else {
                        showVideoItems(shownVideos);
                    }
                }
            }

        } else {
            // With no tutorial list, the no-self-help text appears only if the store also has no
            // FAQ list.
            if (appDataStore.getFaqs(context) == null)
                noSelfHelpText.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void playVideo(Uri uri, Uri vUri) {
        // Prefers the first URI and falls back to the second, which must then be non-null.
        if (uri != null) {
            videoUrl = uri.toString();
        } else {
            videoUrl = vUri.toString();
        }
        landingActivity.hideProgress();

        try {
            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
            // context, not an activity. Failures are only printed; progress is already hidden.
            context.startActivity(new Intent(context, VideoActivity.class).putExtra("video_url", videoUrl).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Loader<ArrayList<SelfHelpItem>> onCreateLoader(int id, Bundle args) {
        String ON_CREATE_LOADER = "onCreate Loader for selfhelp type -- " + serviceType+ "--"+ AccountEntitlements.isLaboxAccount(context);
        DiagnosticLog.logEvent();

        // Both branches load for the lower-cased service type; the account kind chooses which
        // configuration key the loader reads.
        if (AccountEntitlements.isLaboxAccount(context)) {
            return new LinksLoader(context, serviceType.toLowerCase(), "optimumLaboxSelfHelp");
        } else {
            return new LinksLoader(context, serviceType.toLowerCase(), "optimumLegacySelfHelp");
        }
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<SelfHelpItem>> loader, ArrayList<SelfHelpItem> data) {
        // A null or empty result skips all card filling and shows the no-self-help text, even when
        // store FAQs or videos are already on screen.
        allItems = data;
        if (allItems != null && allItems.size() > 0) {
            String ON_FINISHED = "onLoadFinished Data -- " + allItems.size();
            DiagnosticLog.logEvent();
            quickTips = new ArrayList<>();
            videos = new ArrayList<>();
            faqs = new ArrayList<>();
            userGuides = new ArrayList<>();
            itemCount = 0;
            for (SelfHelpItem item : allItems) {
                // Card names match case-insensitively; items with any other card name are dropped.
                if (item.card.equalsIgnoreCase("quicktip")) {
                    quickTips.add(item);
                }

                if (item.card.equalsIgnoreCase("video")) {
                    videos.add(item);
                }

                if (item.card.equalsIgnoreCase("faq")) {
                    faqs.add(item);
                }

                if (item.card.equalsIgnoreCase("userguide")) {
                    userGuides.add(item);
                }
            }

            // itemCount becomes the number of non-empty categories. For example, quick tips,
            // videos and guides give 3, so the limit is 3; only two kinds give 5.
            if(!quickTips.isEmpty()){
                itemCount++;
            }

            if(!videos.isEmpty()){
                itemCount++;
            }

            if(!faqs.isEmpty()){
                itemCount++;
            }

            if(!userGuides.isEmpty()){
                itemCount++;
            }

            if (itemCount > 2) {
                displayLimit = 3;
            } else {
                displayLimit = 5;
            }

            // Each cut list and its more toggle are built only for a category longer than the
            // limit; shorter categories keep their toggle as laid out.
            if (quickTips != null && quickTips.size() > 0 && quickTips.size() > displayLimit) {
                shownQuickTips = new ArrayList<>();
                shownQuickTips.addAll(quickTips.subList(0, displayLimit));
                quickTipsSeparator.setVisibility(View.VISIBLE);
                quickTipsMoreLayout.setVisibility(View.VISIBLE);
            }
            if (videos != null && videos.size() > 0 && videos.size() > displayLimit) {
                shownVideoItems = new ArrayList<>();
                shownVideoItems.addAll(videos.subList(0, displayLimit));
                videoSeparator.setVisibility(View.VISIBLE);
                videoMoreLayout.setVisibility(View.VISIBLE);
            }
            if (faqs != null && faqs.size() > 0 && faqs.size() > displayLimit) {
                shownFaqItems = new ArrayList<>();
                shownFaqItems.addAll(faqs.subList(0, displayLimit));
                faqSeparator.setVisibility(View.VISIBLE);
                faqMoreLayout.setVisibility(View.VISIBLE);
            }
            if (userGuides != null && userGuides.size() > 0 && userGuides.size() > displayLimit) {
                shownGuideItems = new ArrayList<>();
                shownGuideItems.addAll(userGuides.subList(0, displayLimit));
                guideSeparator.setVisibility(View.VISIBLE);
                guideMoreLayout.setVisibility(View.VISIBLE);
            }

            if (quickTips != null && quickTips.size() <= displayLimit) {
                showQuickTips(quickTips);
            } else {
                showQuickTips(shownQuickTips);
            }

            // The video card from loader data is only filled for non-legacy accounts, and the video
            // and FAQ cards only when the service's own videos and FAQs left them empty.
            if (!AccountEntitlements.isLegacyAccount(context) && (allVideos == null || allVideos.isEmpty())) {
                if (videos != null && videos.size() <= displayLimit) {
                    showVideos(videos);
                } else {
                    showVideos(shownVideoItems);
                }
            }

            // allFaqs non-null means the store FAQs already fill this card, and the loader's FAQ
            // items are not shown.
            if (allFaqs == null) {
            if (faqs != null && faqs.size() <= displayLimit) {
                showFaqItems(faqs);
            } else {
                showFaqItems(shownFaqItems);
            }
            }

            if (userGuides != null && userGuides.size() <= displayLimit) {
                showGuides(userGuides);
            } else {
                showGuides(shownGuideItems);
            }
        } else {
            noSelfHelpText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<SelfHelpItem>> loader) {

    }

    /**
     * Loader-side FAQ rendering with the shared SelfHelpListAdapter; it replaces whichever adapter
     * the FAQ list held before.
     */
    public final void showFaqItems(ArrayList<SelfHelpItem> targetList) {
        if (targetList != null && targetList.size() > 0) {
            String FAQ_LIST = "SelfHelp FAQ List -- " + targetList.size();
            DiagnosticLog.logEvent();
            adapter = new SelfHelpListAdapter(context, targetList, this);
            faqList.setAdapter(adapter);
            faqList.setExpanded(true);
            faqCard.setVisibility(View.VISIBLE);
        }else{
            faqCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!resumed) {
            resumed = true;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (resumed) {
            resumed = false;
        }
    }
}
