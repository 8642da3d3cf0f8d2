package app.lambdas;

/**
 * What an article menu hands back to the screen that showed it, besides its article actions: the menu's settings entry
 * and the end of a menu shown on its own. The screen's subclass acts on both; this base, which a related-issue menu
 * keeps (EmptyDialogFragment), leaves both to nothing.
 */
public class SettingsLauncher {
    /** The menu held only its settings entry: the screen opens its settings. */
    public void openSettings() {
    }

    /** The menu, shown on its own (solo flow), was closed. */
    public void onMenuClosed() {
    }

    /** A comment thread of the menu's article was chosen (the article's id and root display name): the screen opens its comments. */
    public void openComments(String articleId, String rootDisplayName) {
    }
}
