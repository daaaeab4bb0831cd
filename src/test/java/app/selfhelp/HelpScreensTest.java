package app.selfhelp;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.optimum.lbsaopt.R;
import com.velrato.common.activities.LandingActivity;
import com.velrato.login.request.service.Jobs;
import com.velrato.selfhelp.request.service.FAQDetailsService;
import com.velrato.selfhelp.request.service.GetFAQsService;
import com.velrato.selfhelp.request.service.GetTutorialsService;
import com.velrato.selfhelp.request.service.GetVideoURLService;
import com.velrato.selfhelp.ui.FAQPDFViewActivity;
import com.velrato.selfhelp.ui.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.account.cache.ConfigHelper;
import app.logging.DateUtils;
import app.selfhelp.model.Tutorial;
import backend.ScreenRoutes;
import backend.StubServer;
import backend.SupportApi;

import static app.start.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Help tab of the signed-in customer against the stand-in's articles, videos and config cards. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    StubServer server;
    LandingActivity activity;

    @Before
    public void helpTab() throws Exception {
        server = Jobs.config();
        SupportApi.reset(server);
        Jobs.signIn(Jobs.USER, Jobs.PASSWORD);
        activity = landing(1);
        // Both services are run here before the wait; the wait polls category() and list(), which
        // return null until the first tab's page and its lists exist.
        run(GetFAQsService.class);
        run(GetTutorialsService.class);
        waitFor(() -> category() != null && category().getView() != null && list(R.id.sh_faq_list).getAdapter() != null
                && list(R.id.sh_user_guide_list).getAdapter() != null);
    }

    @Test
    public void tabsShowFaqsVideosTipsAndGuides() {
        SelfHelpFragment help = (SelfHelpFragment) top(activity);
        // The screen is expected to build exactly two tabs.
        assertEquals(2, help.tabIndexes.size());
        // The Internet tab opens first: its articles and videos from the stand-in, its tips and guides from the config.
        assertTrue(texts(list(R.id.sh_faq_list)).contains("How do I change my Wi-Fi password?"));
        assertTrue(texts(list(R.id.sh_video_list)).contains("Restart your router"));
        assertEquals("Internet quicktip 1\nInternet quicktip 2\n", texts(list(R.id.sh_quick_tips_list)));
        assertEquals("Internet userguide 1\nInternet userguide 2\n", texts(list(R.id.sh_user_guide_list)));
        // The TV tab.
        help.tabHost.setCurrentTab(1);
        // Waits until the fragment in R.id.htab2 exists before its list is read.
        waitFor(() -> help.getChildFragmentManager().findFragmentById(R.id.htab2) != null);
        ListView tvFaqs = help.getChildFragmentManager().findFragmentById(R.id.htab2).getView().findViewById(R.id.sh_faq_list);
        assertTrue(texts(tvFaqs).contains("How do I program my remote?"));
    }

    @Test
    public void readAnArticleAndItsLinks() {
        // row lays the list out first, so the article's row exists and can be clicked.
        row(R.id.sh_faq_list, "How do I change my Wi-Fi password?").performClick();
        idle();
        assertTrue(top(activity) instanceof FaqDetailsFragment);
        // The details service is run only after the details fragment is on top.
        run(FAQDetailsService.class);
        WebView page = top(activity).getView().findViewById(R.id.selfhelpdetwebview);
        // Waits until the page has received HTML through loadDataWithBaseURL, then checks that
        // HTML.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("enter a new password"));
        // The session cookie is expected to be set for the web portal's domain when the article
        // loads.
        assertTrue(CookieManager.getInstance().getCookie(".webportal.example").contains("oolsession="));
        // A PDF link opens in the PDF screen, another link in the web page screen.
        String pdf = server.baseUrl() + "/docs/internet-guide.pdf";
        // Calls the page's WebViewClient directly, as the WebView would when a link is followed.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, pdf);
        // The started intent is taken off the queue here, so the later openedPage call sees the
        // intent that the second link started.
        Intent pdfScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FAQPDFViewActivity.class.getName(), pdfScreen.getComponent().getClassName());
        assertEquals(pdf, pdfScreen.getStringExtra("pdf_url"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/router");
        assertEquals("https://www.example.com/router", openedPage());
    }

    @Test
    public void seeAllFaqsOpensTheConfiguredPage() {
        category().getView().findViewById(R.id.sh_opt_faq_see_all).performClick();
        idle();
        assertEquals(ConfigHelper.getHelpFaqUrl(activity), openedPage());
    }

    @Test
    public void playATutorialVideo() {
        row(R.id.sh_video_list, "Restart your router").performClick();
        run(GetVideoURLService.class);
        // peekNextStartedActivity leaves the intent on the queue, so next can still build the
        // video activity from it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        VideoActivity video = next(activity, VideoActivity.class);
        assertEquals(server.baseUrl() + "/media/wifi-restart-router.webm", video.videoUrl);
    }

    @Test
    public void recycledRowsShowAndOpenTheirOwnItem() {
        // ListView hands a row scrolled out of view back to the adapter for another position.
        ListView videos = list(R.id.sh_video_list);
        VideoListAdapter videoAdapter = (VideoListAdapter) videos.getAdapter();
        // Builds a row for position 0, then passes it as the convertView for position 1, as
        // ListView does when it recycles a row. The row must then show and open item 1, not item
        // 0.
        View row = videoAdapter.getView(1, videoAdapter.getView(0, null, videos), videos);
        Tutorial second = videoAdapter.items.get(1);
        // The duration is formatted with the same DateUtils call, from the running time cast to
        // long, and compared after trimming.
        assertEquals(DateUtils.formatDuration((long) second.runningTime), texts(row.findViewById(R.id.self_help_tut_duration)).trim());
        row.performClick();
        // Clicking the recycled row must start the video service with the second tutorial's
        // address.
        assertEquals(second.videoUrl, Jobs.started(GetVideoURLService.class).getStringExtra("video_url_with_guid"));

        ListView faqs = list(R.id.sh_faq_list);
        FaqListAdapter faqAdapter = (FaqListAdapter) faqs.getAdapter();
        // The reverse case: a row built for position 1 is reused for position 0, and clicking it
        // must open the first FAQ.
        faqAdapter.getView(0, faqAdapter.getView(1, null, faqs), faqs).performClick();
        idle();
        assertEquals(faqAdapter.items.get(0).title, ((FaqDetailsFragment) top(activity)).faqItem.title);
    }

    @Test
    public void pdfScreenShowsTheDocumentName() {
        ScreenRoutes.servePdfs(server);
        Intent intent = new Intent(activity, FAQPDFViewActivity.class).putExtra("pdf_url", server.baseUrl() + "/docs/internet-guide.pdf");
        // setup() takes the activity through create, start and resume with the intent that carries
        // the PDF address.
        FAQPDFViewActivity pdf = org.robolectric.Robolectric.buildActivity(FAQPDFViewActivity.class, intent).setup().get();
        // The title shows the last segment of the PDF address.
        assertEquals("internet-guide.pdf", pdf.titleView.getText().toString());
        // The viewer's native library cannot load here; its error ends the progress.
        waitFor(() -> pdf.progressFrame.getVisibility() == View.GONE);
    }

    /** The first tab's page. */
    Fragment category() {
        Fragment help = top(activity);
        // Returns null while no fragment is on top; the @Before wait depends on this.
        return help == null ? null : help.getChildFragmentManager().findFragmentById(R.id.htab1);
    }

    ListView list(int id) {
        Fragment category = category();
        // Also returns null while the page's view is not created yet, so polling does not throw.
        return category == null || category.getView() == null ? null : category.getView().findViewById(id);
    }

    /** The row of the list that shows the text, laid out. */
    View row(int listId, String text) {
        ListView list = list(listId);
        // Robolectric does no layout by itself: the list is measured 1080 px wide and at most 5000
        // px tall, then laid out, so it creates its child rows. Rows that fall below that height
        // are not created and cannot be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches on the text of each laid-out child, so the first row containing the text
            // wins.
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // Fails the test when no laid-out row shows the text.
        throw new AssertionError(text + " not listed");
    }

    static String openedPage() {
        // Removes the next started intent and checks that it opens the web page activity before
        // returning its "url" extra.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.velrato.login.tos.WebActivity", intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
