/*
 * Checks ProfileFeed against a local stub. One user's channel lists the articles that user
 * commented on. Another user's channel is empty. A profile id the stub does not know gives an
 * error, not an empty list. setUp points the app's XML requests at the stub and signs one account
 * in. The comment helper then posts over raw HTTP with that account's activation number. The
 * profile ids come from the stub's own account state, held under the state's lock.
 */
package app.collection;

import static org.junit.Assert.assertEquals;

import app.api.NdRequest;
import app.feed.items.FeedItem;
import app.homefeed2.ProfileFeed;
import app.profile.UserProfile;
import com.evsanor.dravino.android.core.Service;
import io.reactivex.observers.TestObserver;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job B4 (channel and collection feeds): a user's channel (social/profiles/{id}/feed) lists the articles that user commented on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class ProfileFeedTest {

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // Must come before sign-in, so that sign-in goes to the stub.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signInAndSelect("bruno@example.org", "lettura-bruno");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aChannelListsTheArticlesItsUserCommentedOn() throws Exception {
        // The signed-in account comments once, so its channel has exactly one article.
        comment("tise2026121200000000001001002");
        // The profile id is read from the stub, so it matches whatever id the stub gave that
        // account.
        ProfileFeed bruno = new ProfileFeed(service, new UserProfile(profileOf("bruno@example.org"), null));
        assertEquals(List.of("Local club wins the winter derby"), AppDriver.articleTitles(AppDriver.firstAnswer(bruno.loadItems())));

        ProfileFeed anna = new ProfileFeed(service, new UserProfile(profileOf("anna@example.org"), null));
        // This account has no comments, so the feed loads with an empty list, not an error.
        assertEquals(List.of(), AppDriver.articleTitles(AppDriver.firstAnswer(anna.loadItems())));
    }

    @Test
    public void anUnknownChannelFailsInsteadOfShowingAnEmptyFeed() throws Exception {
        // This profile id belongs to no account in the stub.
        ProfileFeed nobody = new ProfileFeed(service, new UserProfile("p999", null));
        TestObserver<List<FeedItem>> observer = nobody.loadItems().test();
        // Waits for whichever comes first: a value or an error.
        AppDriver.idleUntil(() -> observer.errorCount() > 0 || observer.valueCount() > 0);
        // An unknown profile must give no values at all and exactly one error.
        observer.assertNoValues();
        assertEquals(1, observer.errorCount());
    }

    private String profileOf(String userName) {
        // Locks the stub's state object before reading it, since the stub also uses that state
        // while answering requests.
        synchronized (stub.state()) {
            return stub.state().account(userName).profileId();
        }
    }

    /** Test setup: the signed-in user comments on an article (articlecomments/postcomment). */
    private void comment(String articleId) throws Exception {
        // Goes straight to the stub's REST endpoint, so this setup does not depend on the app's
        // own comment code.
        HttpURLConnection connection = (HttpURLConnection) new URL(stub.restUrl() + "articlecomments/postcomment").openConnection();
        connection.setRequestMethod("POST");
        // This header tells the stub which account is commenting, here the signed-in one.
        connection.setRequestProperty("X-Activation-Number", service.activationNumber);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // A form-encoded body. The plus sign in the text stands for a space.
            out.write(("articleId=" + articleId + "&text=Bella+notizia").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }
}
