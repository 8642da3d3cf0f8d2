/*
 * Robolectric test that a signed-in service's titles, fetched from a local stub, land in the app's
 * newspaper store and can be narrowed by NewspaperFilter. setUp empties the static catalog cache,
 * starts the stub, points the current server at it and signs in with a selected service; tearDown
 * stops the stub. The test takes the service's updater from the cache, schedules an update, waits
 * until it is idle and the store is non-empty, then lists cids in title order, first unfiltered
 * and then for one category.
 */
package com.evsanor.dravino.android.core.catalog;

import static org.junit.Assert.assertEquals;

import app.DraviNoApp;
import app.api.NdRequest;
import app.catalog2.CatalogCache;
import com.evsanor.dravino.android.core.Service;
import java.util.ArrayList;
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

/** Jobs C1 (catalog hub) and C2 (filter publications): the service's titles (get-titles) reach the local catalog the hub lists, and a category filter narrows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class CatalogSyncTest {

    private ServiceStub stub;
    private Service service;

    @Before
    public void setUp() throws Exception {
        CatalogCache.catalogs.clear();  // the catalogue updaters of earlier tests' services (a static cache)
        stub = ServiceStub.start(0);
        NdRequest.serverUrls.put(NdRequest.currentServerKey, stub.xmlUrl());
        service = AppDriver.signInAndSelect("anna@example.org", "lettura-anna");
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void theServiceTitlesReachTheCatalogAndACategoryNarrowsIt() throws Exception {
        CatalogUpdater updater = CatalogCache.getOrCreateCatalog(service, false);
        updater.scheduleUpdate();
        AppDriver.idleUntil(() -> !updater.getUpdating() && !cids(NewspaperFilter.FilterMode.All, List.of()).isEmpty());
        assertEquals(List.of("lama", "tise", "vano"), cids(NewspaperFilter.FilterMode.All, List.of()));
        assertEquals(List.of("lama"), cids(NewspaperFilter.FilterMode.All, List.of("culture")));
    }

    private List<String> cids(NewspaperFilter.FilterMode mode, List<String> categories) {
        // An empty category list uses the longer constructor with the service as its last list; a
        // non-empty one uses the shorter constructor taking the services and the categories.
        NewspaperFilter filter = categories.isEmpty()
                ? new NewspaperFilter(mode, "", NewspaperFilter.SortOrder.Title, null, null, false, false, List.of(), List.of(service))
                : new NewspaperFilter(mode, "", NewspaperFilter.SortOrder.Title, List.of(service), categories);
        List<String> cids = new ArrayList<>();
        // The list keeps the order the store returns, which the assertions compare against title
        // order.
        for (Publication publication : DraviNoApp.getExistingInstance().getNewspaperDao().getNewspapers(filter, null)) {
            cids.add(publication.getCid());
        }
        return cids;
    }
}
