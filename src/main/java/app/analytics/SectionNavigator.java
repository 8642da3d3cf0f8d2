package app.analytics;

import a30.j_2;

/**
 * Navigation callbacks; each Section2 constant carries the path string exposed through
 * getScreenName.
 */
public interface SectionNavigator {
    public static enum Section2 {
        RECENTLY_READ("/publications/favourites"),
        TOP_PUBLICATIONS("/publications"),
        TOP_NEWSPAPERS("/publications/newspapers"),
        TOP_MAGAZINES("/publications/magazines");
        
        /**
         * Built once from values(), so the list follows declaration order.
         */
        private static final y10.a_2 EnumEntriesList = j_2.i(values());
        private final String screenName;
        
        private Section2(String screenName) {
            this.screenName = screenName;
        }
        
        public static y10.a_2<SectionNavigator.Section2> getEntries() {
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
