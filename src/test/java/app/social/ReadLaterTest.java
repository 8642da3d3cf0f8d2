/*
 * Signs in at a local stub, then runs the read-later observable twice on the same article. The
 * first run adds the article to the stub's readlater collection and marks article.selected; the
 * second run removes it and clears the mark. A counter shows that the callback runs once per
 * toggle. readLater reads the stub's own stored collection, so the check is on what the service
 * kept, not on local state.
 */
package app.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.api.NdRequest;
import app.layout4.Article;
import com.evsanor.dravino.android.core.Service;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/** Job H2 (read later): the read-later button saves the article into the service's read-later list, and a second tap takes it out again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class ReadLaterTest {

    private static final String ARTICLE = "tise2026121200000000001001001";

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        stub = ServiceStub.start(0);
        // The current server key must map to the stub before signIn so that the sign-in request
        // reaches it.
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void aTapSavesForLaterAndASecondTapRemoves() throws Exception {
        Article article = AppDriver.article(service, ARTICLE);
        AtomicInteger shown = new AtomicInteger();

        // The callback returns kotlin.Unit.INSTANCE because Java implements a Kotlin function type
        // that returns Unit.
        await(ReadLaterKt.createReadLaterObservable(service, article, () -> { shown.incrementAndGet(); return kotlin.Unit.INSTANCE; }));
        assertTrue(readLater().contains(ARTICLE));
        assertTrue(article.selected.contains("readlater"));

        await(ReadLaterKt.createReadLaterObservable(service, article, () -> { shown.incrementAndGet(); return kotlin.Unit.INSTANCE; }));
        assertFalse(readLater().contains(ARTICLE));
        // The check is that selected is empty, not just that it lacks readlater, so the second tap
        // must leave no mark of any kind.
        assertTrue(article.selected.isEmpty());
        assertEquals(2, shown.get());
    }

    /** The sync ends on the main thread: the main looper is run until it is done. */
    private static void await(io.reactivex.Completable sync) throws Exception {
        io.reactivex.observers.TestObserver<Void> done = sync.test();
        AppDriver.idleUntil(() -> done.completions() > 0 || done.errorCount() > 0);
        // If the wait ended on an error, or ran out with neither event, this assertion fails and
        // reports why.
        done.assertComplete();
    }

    private Set<String> readLater() {
        // Locking stub.state() while copying the id set keeps the read consistent with any other
        // code that locks the same object.
        synchronized (stub.state()) {
            return Set.copyOf(stub.state().owner(stub.state().account("anna@example.org")).collections.get("readlater").articleIds);
        }
    }
}
