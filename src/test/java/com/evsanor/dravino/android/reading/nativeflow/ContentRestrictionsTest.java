package com.evsanor.dravino.android.reading.nativeflow;

import static org.junit.Assert.assertFalse;

import app.api.NdRequest;
import app.download.Issue;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.RestRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import popup.SmartPopupActionsConfig;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job F5 (tap an article, restricted content): the service's restrictions of an issue the reader has no access to turn the popup's e-mail sharing, translation, listening and comments off; once bought they stay on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class ContentRestrictionsTest {

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void anIssueWithoutAccessGetsItsRestrictedActionsTurnedOff() {
        String issueId = "tise20261212";
        Issue publication = new Issue();
        publication.issueId = issueId;
        // The request and mapper ArticlePopupPresenter.showPopup uses for an issue marked dirty.
        RestRequest request = new RestRequest(service, "contentRestrictions/issues");
        request.addQueryParam("issues", issueId);
        SmartPopupActionsConfig config = (SmartPopupActionsConfig) new e10.r_2<>(request.get(),
                new com.google.firebase.firestore.ContentRestrictionsMapper(issueId, publication, service, 3)).blockingGet();
        assertFalse(config.emailSharing);
        assertFalse(config.translation);
        assertFalse(config.listening);
        assertFalse(config.commenting);

        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        // A request sends its caller's credentials on its first run only: the popup asks anew.
        request = new RestRequest(service, "contentRestrictions/issues");
        request.addQueryParam("issues", issueId);
        SmartPopupActionsConfig bought = (SmartPopupActionsConfig) new e10.r_2<>(request.get(),
                new com.google.firebase.firestore.ContentRestrictionsMapper(issueId, publication, service, 3)).blockingGet();
        org.junit.Assert.assertTrue(bought.emailSharing);
    }
}
