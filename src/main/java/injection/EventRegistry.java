package injection;

import app.DraviNoApp;
import app.article.popup.SmartPopupWindow;
import app.collections.loader.CollectionsLoader;
import app.homefeed2.CategoryFeedSection;
import app.homefeed2.HomeFeedRepository;

/**
 * Members injection of the objects that build themselves (the article popup, the collection
 * loaders it makes, the category and home feeds): the application's services they use are set into them.
 */
public final class EventRegistry {

    public static final EventRegistry INSTANCE = new EventRegistry();

    private EventRegistry() {
    }

    /** The popup gets the collections repository and the app configuration it builds its menu from. */
    public void register(SmartPopupWindow popup) {
        DraviNoApp app = DraviNoApp.getExistingInstance();
        popup.cacheStore = app.getCollectionRepository();
        popup.viewerConfig = app.getAppConfiguration();
    }

    /** A category feed gets the page chooser that finds the page layout of each of its articles. */
    public void subscribe(CategoryFeedSection section) {
        section.pageChooser = DraviNoApp.getExistingInstance().getPageChooser();
    }

    /** The home feed gets the page chooser that finds the page layout of each of its articles. */
    public void register(HomeFeedRepository feed) {
        feed.cachedToken = DraviNoApp.getExistingInstance().getPageChooser();
    }

    /** A collections loader gets the repository it loads and saves through. */
    public void registerLoader(CollectionsLoader loader) {
        loader.manager = DraviNoApp.getExistingInstance().getCollectionRepository();
    }
}
