package injection;

import app.DraviNoApp;
import app.article.popup.SmartPopupWindow;
import app.collections.loader.CollectionsLoader;

/**
 * Members injection of the objects that build themselves (the article popup, the collection
 * loaders it makes): the application's collection repository and configuration are set into them.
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

    /** A collections loader gets the repository it loads and saves through. */
    public void registerLoader(CollectionsLoader loader) {
        loader.manager = DraviNoApp.getExistingInstance().getCollectionRepository();
    }
}
