/*
 * Checks that an article vote sent through the presenter from EmptyResultProvider reaches a local
 * ServiceStub server, and that a second vote by the same account overwrites the first. Each test
 * starts its own server, points the current server key of NdRequest at it and signs in, so the
 * votes land in that server's StubState, which the test reads under its lock.
 */
package app.collections.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.api.NdRequest;
import app.layout4.Article;
import com.evsanor.dravino.android.core.Service;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import servicestub.StubState;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job G7 (vote an article): the vote buttons' presenter sends the reader's vote to social/vote; a new vote replaces the old one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class EmptyResultVoteTest {

    private static final String ARTICLE = "tise2026121200000000001001001";

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // Points the current server entry at this test's server so that the sign-in and the vote
        // requests both reach it.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void anUpVoteIsStoredAndADownVoteReplacesIt() {
        Article article = AppDriver.article(service, ARTICLE);
        // The presenter ArticleVoteController gets from its provider.
        EmptyResult presenter = (EmptyResult) EmptyResultProvider.Holder.instance.get();

        presenter.vote(article, 1, service).blockingAwait();
        assertEquals(Integer.valueOf(1), annasVote());
        presenter.vote(article, -1, service).blockingAwait();
        assertEquals(Integer.valueOf(-1), annasVote());
        // Holds the state's lock for both counts so they are read together.
        synchronized (stub.state()) {
            // A count of zero for the up vote shows the down vote replaced it rather than being
            // added beside it.
            assertEquals(0, stub.state().articleVoteCount(ARTICLE, 1));
            assertEquals(1, stub.state().articleVoteCount(ARTICLE, -1));
        }
    }

    private Integer annasVote() {
        synchronized (stub.state()) {
            StubState.Account anna = stub.state().account("anna@example.org");
            return stub.state().owner(anna).articleVotes.get(ARTICLE);
        }
    }
}
