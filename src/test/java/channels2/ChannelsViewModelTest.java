package channels2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.api.NdRequest;
import app.bootstrap.AppInitializer;
import app.catalog2.CatalogCache;
import app.core.Resource;
import channels.ChannelsItemView;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;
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

/** Job B5 (choose news channels): with the catalogue updated, or once it is stored, the channel list offers the service's titles as sources. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class ChannelsViewModelTest {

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
    public void theChannelListOffersTheServiceTitlesAsSources() throws Exception {
        CatalogUpdater updater = CatalogCache.getOrCreateCatalog(service, false);
        updater.scheduleUpdate();
        AppDriver.idleUntil(() -> !updater.getUpdating());
        ChannelsViewModel model = new ChannelsViewModel(AppInitializer.instance.getContentRepository().getDependencies().provideRepository());
        model.loadChannels();
        AppDriver.idleUntil(() -> model.getChannelsLiveData().getValue() instanceof Resource.Success);
        List<String> rows = new ArrayList<>();
        for (ChannelsItemView<?> row : model.getChannelsLiveData().getValue().getData()) {
            rows.add(row instanceof ChannelsItemView.NewspaperChannelItemView
                    ? ((ChannelsItemView.NewspaperChannelItemView) row).getValue().getCid() : "header");
        }
        assertEquals(4, rows.size());
        assertTrue(rows.containsAll(List.of("header", "tise", "vano", "lama")));
    }

    @Test
    public void aCatalogueStoredAfterTheListOpenedListsItsTitles() throws Exception {
        // The list is asked for before the service's catalogue is stored, which happens after.
        ChannelsViewModel model = new ChannelsViewModel(AppInitializer.instance.getContentRepository().getDependencies().provideRepository());
        model.loadChannels();
        CatalogCache.getOrCreateCatalog(service, false).scheduleUpdate();
        // Waits by the clock, not by rounds: on a busy machine the catalogue's update takes seconds.
        AppDriver.idleUntil(() -> model.getChannelsLiveData().getValue() instanceof Resource.Success
                && !model.getChannelsLiveData().getValue().getData().isEmpty());
        assertEquals(4, model.getChannelsLiveData().getValue().getData().size());
    }
}

