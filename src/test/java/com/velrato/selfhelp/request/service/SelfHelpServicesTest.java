/*
 * Calls the self-help services directly and checks their result broadcasts and what AppDataStore
 * holds afterwards. run() starts a service from an Intent built by the caller and waits for any of
 * five actions: four built from the service's prefix, plus the session-renewal logout. A success,
 * a failure, an unavailable result or a logout each end the wait, and the test then compares the
 * action. tutorials() is shared because the video URL test first needs a stored tutorial's
 * videoUrl. The StubServer is kept so a route can be made to fail.
 */
package com.velrato.selfhelp.request.service;

import android.content.Intent;

import com.velrato.login.request.service.Jobs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.bill.data.LinksLoader;
import app.billing.items.SelfHelpItem;
import app.data.store.AppDataStore;
import app.selfhelp.model.FaqCatalog;
import app.selfhelp.model.FaqConfig;
import app.selfhelp.model.FaqItem;
import app.selfhelp.model.HelpArticle;
import app.selfhelp.model.Tutorial;
import backend.StubServer;

import static com.velrato.login.request.service.Jobs.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The self-help jobs through their services, as the Help tab starts them, against the backend stand-in: the FAQ
 * list, an article, the tutorial videos and a video's media URL; and the config's help links as their loader reads
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfHelpServicesTest {

    private StubServer server;

    @Before
    public void signedIn() throws Exception {
        server = Jobs.signedIn();
    }

    static Intent run(Class<? extends android.app.Service> service, String prefix, Intent start) {
        context().startService(start.setClass(context(), service));
        // A session logout also ends the wait, so it shows up as a wrong action instead of
        // passing.
        return Jobs.run(service, prefix + "_api_succcess", prefix + "_api_failure", prefix + "_api_unavailable",
                prefix + "_bl_unavailable", "api_action_session_renewal_logout");
    }

    static ArrayList<Tutorial> tutorials() {
        assertEquals(GetTutorialsService.apiSuccessAction, run(GetTutorialsService.class, "GetTutorialsService",
                new Intent().putExtra("service_type", "InternetSupportApp")).getAction());
        // The tutorials are read back from the store, not from the broadcast.
        return AppDataStore.getInstance(context()).getTutorials(context());
    }

    @Test
    public void faqListIsStoredBySection() {
        assertEquals(GetFAQsService.successAction, run(GetFAQsService.class, "GetFAQsService", new Intent()).getAction());

        int tv = 0;
        for (FaqItem faq : AppDataStore.getInstance(context()).getFaqs(context())) {
            // Two TV FAQs are expected, counted in the same loop that checks every title.
            if (faq.faqType.equals("tv")) tv++;
            // The fiber article is for fiber customers only.
            assertFalse(faq.title.startsWith("Fiber"));
        }
        assertEquals(2, tv);
    }

    @Test
    public void faqDetails() {
        Intent result = run(FAQDetailsService.class, "FAQDetailsService", new Intent().putExtra("faq_aid", "2001"));

        assertEquals(FAQDetailsService.successAction, result.getAction());
        FaqConfig article = result.getParcelableExtra("faqdet_object");
        // The article's question comes back in token and its text in region.
        assertEquals("How do I change my Wi-Fi password?", article.token);
        assertTrue(article.region.contains("enter a new password"));
    }

    @Test
    public void unknownArticleIsUnavailable() {
        Intent result = run(FAQDetailsService.class, "FAQDetailsService", new Intent().putExtra("faq_aid", "9999"));

        // An unknown article id gives the bl-unavailable action, not the failure action.
        assertEquals(FAQDetailsService.blUnavailableAction, result.getAction());
    }

    @Test
    public void tutorialsAreStoredWithTheirService() {
        ArrayList<Tutorial> tutorials = tutorials();

        // The billing section is not asked for.
        assertEquals(4, tutorials.size());
        for (Tutorial tutorial : tutorials) {
            // Every stored tutorial's service type ends with SupportApp, and none starts with
            // Billing.
            assertTrue(tutorial.serviceTypes.endsWith("SupportApp"));
            assertFalse(tutorial.serviceTypes.startsWith("Billing"));
        }
    }

    @Test
    public void videoUrlFromTheTutorialFeed() {
        Tutorial tutorial = null;
        for (Tutorial t : tutorials()) {
            // If no tutorial has this guid, tutorial stays null and the call below fails with a
            // NullPointerException.
            if (t.guid.equals("wifi-restart-router")) tutorial = t;
        }

        Intent result = run(GetVideoURLService.class, "GetVideoURLService",
                new Intent().putExtra("video_url_with_guid", tutorial.videoUrl));

        assertEquals(GetVideoURLService.apiSuccessAction, result.getAction());
        FaqCatalog feed = result.getParcelableExtra("video_url_object");
        // The rendition is the first article of the feed's first category, with the format in body
        // and the media URL in summary.
        HelpArticle rendition = feed.categories.get(0).articles.get(0);
        assertEquals("WebM", rendition.body);
        assertEquals(server.baseUrl() + "/media/wifi-restart-router.webm", rendition.summary);
    }

    @Test
    public void serverErrorFailsTheFaqList() {
        server.route("/selfhelp/faq-list", ex -> ex.json(500, "{}"));

        // A 500 from the FAQ list route is reported as bl-unavailable.
        assertEquals(GetFAQsService.blUnavailableAction, run(GetFAQsService.class, "GetFAQsService", new Intent()).getAction());
    }

    @Test
    public void configHelpLinksAreReadByTheirLoader() {
        // The loader takes a subcategory and a category, and every link it returns is checked to
        // carry both.
        ArrayList<SelfHelpItem> links = new LinksLoader(context(), "tv", "optimumLaboxSelfHelp").loadInBackground();

        assertFalse(links.isEmpty());
        for (SelfHelpItem link : links) {
            assertEquals("optimumLaboxSelfHelp", link.category);
            assertEquals("tv", link.subCategory);
        }
    }
}
