package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.article.ArticleDetailsFragment;
import app.article4.ArticleParser;
import app.bootstrap.AppInitializer;
import app.catalog2.CatalogCache;
import app.collection.CollectionFragment;
import app.comments2.CommentsDialogFragment;
import app.di2.ComponentRegistry;
import app.di2.DependencyGraph;
import app.download.Issue;
import app.download.MyLibraryCatalog;
import app.layout4.Article;
import app.menu.AppFragmentRouter;
import app.navigation.Router;
import app.onboarding2.OemOnboardingFragment;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;
import com.evsanor.dravino.android.core.downloading.DownloadService;
import com.evsanor.dravino.android.core.net.RestRequest;
import com.evsanor.dravino.android.oem.Main;
import com.evsanor.dravino.android.reading.nativeflow.model.HomeFeedSection;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import servicestub.ServiceStub;
import testsupport.AppDriver;
import testsupport.ShadowSaxXml;

/**
 * Jobs A4, B3, B4, F1, G1 and H4 reach their screens from Main, anna signed in: each screen takes its view model from
 * the factory it reads. The views that lead there are other issues' parts (no view opens the picker or a section yet,
 * the link's answer is mapped to no article, My Library lists no issue), so each starts with the Router call those
 * views make.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class, qualifiers = "w360dp-h640dp-port")
public class ScreenViewModelsTest {

    private static final String ARTICLE_ID = "tise2026121200000000001001001";

    private ServiceStub stub;
    private Service service;
    private Main main;
    private Router router;

    @Before
    public void setUp() throws Exception {
        CatalogCache.catalogs.clear();  // the catalogue updaters of earlier tests' services (a static cache)
        stub = AppDriver.startStub();
        service = AppDriver.signIn("anna@example.org", "lettura-anna");
        DraviNoApp.getExistingInstance().getServiceManager().switchTo("laRegione", false);
        router = DraviNoApp.getExistingInstance().getRouter();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    private void launch() throws Exception {
        main = (Main) AppDriver.launch().get();
    }

    private Article article() {
        RestRequest get = new RestRequest(service, "social/get");
        get.addQueryParam("id", ARTICLE_ID);
        return ArticleParser.parseArticle(get.get().blockingGet().getAsJsonObject());
    }

    @Test
    public void theOnboardingPickerListsTheTitlesToFollow() throws Exception {
        launch();
        Bundle args = new Bundle();
        args.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS");
        router.openForResult(main.getParentRouterFragment(), args, 7);
        AppDriver.idle();

        assertNotNull(AppDriver.await(main, OemOnboardingFragment.class));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Choose the publications you want to follow",
                "Lago Magazine", "Ticino Sera", "Valle Notizie"))));
    }

    @Test
    public void aFeedSectionListsTheArticlesOfItsCategory() throws Exception {
        launch();
        router.openHomeFeed(main.getRouterFragment(), new HomeFeedSection("Sport"));
        AppDriver.idle();

        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET rest/v1/categories/Sport/feed/items")));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Sport", "New ferry timetable on Lake Lugano",
                "Local club wins the winter derby"))));
    }

    @Test
    public void aPickedChannelOpensItsCollection() throws Exception {
        launch();
        // The catalogue the picker offers is stored (the collection finds its title there).
        CatalogUpdater catalogue = CatalogCache.getOrCreateCatalog(service, false);
        catalogue.scheduleUpdate();
        AppDriver.idleUntil(() -> !catalogue.getUpdating());
        // What the channel picker's answer does (ProfileSelectionHandler): the picked title's collection opens.
        router.openCollection(main.getParentRouterFragment(), "tise");
        AppDriver.idle();

        assertNotNull(AppDriver.await(main, CollectionFragment.class));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("Ticino Sera")));
    }

    @Test
    public void theArticleOverlayOpensOnTheArticleWithItsSimilarStories() throws Exception {
        launch();
        Article article = article();
        // What the ?article_id= link's handler does with the article it fetched (ArticleItemsHandler kind 8).
        router.openArticle(main.getParentRouterFragment(), article);
        AppDriver.idle();

        ArticleDetailsFragment overlay = AppDriver.await(main, ArticleDetailsFragment.class);
        assertSame(article, overlay.getFlowViewModel().getCurrentArticle());
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET rest/articles/" + ARTICLE_ID + "/similars")));
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().contains("2 similar stories")));
    }

    @Test
    public void commentsOpenOnTheArticlesThread() throws Exception {
        launch();
        router.openCommentsDialog(main, article(), null, false, null);
        AppDriver.idle();

        assertNotNull(AppDriver.await(main, CommentsDialogFragment.class));
        assertTrue(stub.requests().toString(), AppDriver.idleUntil(() -> stub.requests().contains("GET rest/articlecomments/GetArticleThread")));
        // No one has commented yet, so the thread opens on a new comment of the reader's.
        assertTrue(AppDriver.texts().toString(), AppDriver.idleUntil(() -> AppDriver.texts().containsAll(List.of("Comments (0)", "NEW COMMENT", "New ferry timetable on Lake Lugano"))));
    }

    @Test
    public void theReaderStartsOnTheIssueOfTheLibrary() throws Exception {
        stub.grantPurchase("anna@example.org", "tise", "2026-12-12");
        launch();
        MyLibraryCatalog library = DraviNoApp.getExistingInstance().getMyLibraryCatalog();
        java.util.Date day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("2026-12-12");
        assertTrue(DraviNoApp.getExistingInstance().component.getIssueFetcher().orderIssue("tise", day, service)
                .blockingGet().isAccessGranted());
        assertTrue(library.sync(service));
        Issue issue = library.findByPrefixAndDate("tise", day);
        // The host binds the download service as Android would (Robolectric hands out no binder of its own).
        Intent bind = new Intent(main, DownloadService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.setupService(DownloadService.class).onBind(bind));

        Intent open = ((AppFragmentRouter) router).createIssueIntent(issue);
        NewspaperView reader = AppDriver.closedAfterTheTest(Robolectric.buildActivity(NewspaperView.class, open).setup()).get();

        // Past the layout's inflation: its flow router holds the flow's view model, and the tool bar names the issue.
        assertTrue(AppDriver.texts(reader.getWindow().getDecorView()).toString(), AppDriver.idleUntil(() -> reader.flowRouter.getFlowViewModel() != null
                && AppDriver.texts(reader.getWindow().getDecorView()).containsAll(List.of("Ticino Sera", "12.12.2026"))));
    }

    @Test
    public void eachScreensFactoryServesItsViewModelsAndRefusesOthers() {
        ViewModelProvider.Factory viewModels = inject.AppModules.component.viewModelFactoryProvider.get();
        ViewModelProvider.Factory content = AppInitializer.instance.getContentRepository().getViewModelFactoryProvider().get();
        ViewModelProvider.Factory flow = ((DependencyGraph) ComponentRegistry.RegistryHolder.INSTANCE).viewModelFactory.get();
        // The comments dialog's and the subscriptions list's.
        assertCreates(viewModels, app.comments2.AppViewModel.class, provider.SubscriptionsViewModel.class);
        // The onboarding picker's, the collection feed's and the collections dialog's.
        assertCreates(content, publications.PublicationsViewModel.class, app.library.ui.CollectionsViewModel.class,
                app.collection.viewmodel.CollectionViewModel.class);
        // The flow routers' (reader, section, overlay), the section list's and the similar stories'.
        assertCreates(flow, app.ui2.NativeFlowViewModel.class, app.viewmodel.ReaderViewModel.class,
                app.article2.ArticleFlowViewModel.class);

        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> content.create(app.about.AboutViewModel.class));
        assertEquals("unknown model class " + app.about.AboutViewModel.class, refused.getMessage());
    }

    @SafeVarargs
    private static void assertCreates(ViewModelProvider.Factory factory, Class<? extends ViewModel>... types) {
        for (Class<? extends ViewModel> type : types) {
            assertTrue(type.getName(), type.isInstance(factory.create(type)));
        }
    }
}
