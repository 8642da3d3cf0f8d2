/*
 * Navigation callbacks for going back, closing the menu, showing home, navigating to a path and
 * opening a URL. Section2 lists four library sections, each holding the path string getScreenName
 * returns, and getEntries returns one EnumEntries list built once from values().
 */
package app.analytics;

import kotlin.enums.EnumEntriesKt;

public interface SectionNavigator {
    public static enum Section2 {
        RECENTLY_READ("/publications/favourites"),
        TOP_PUBLICATIONS("/publications"),
        TOP_NEWSPAPERS("/publications/newspapers"),
        TOP_MAGAZINES("/publications/magazines");
        
        private static final kotlin.enums.EnumEntries EnumEntriesList = EnumEntriesKt.enumEntries(values());
        private final String screenName;
        
        private Section2(String screenName) {
            this.screenName = screenName;
        }
        
        public static kotlin.enums.EnumEntries<SectionNavigator.Section2> getEntries() {
            return EnumEntriesList;
        }
        
        public final String getScreenName() {
            return this.screenName;
        }
    }

    void closeMenu();

    void goBack();

    void navigate(String path);

    void openUrl(String url);

    void showHome();
}
