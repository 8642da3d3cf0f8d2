/*
 * Maps each navigation button name to a fixed English label string. The pairs BOOKMARKS and
 * BOOKMARKS_ANON, and ACCOUNTS and ACCOUNTS_TABLET, each share one label.
 */
package app.menu;

import app.navigation.NavigationBarHost;

import kotlin.NoWhenBranchMatchedException;

public final class MenuLabelProvider implements NavigationBarHost.ButtonLabelProvider {
    @Override
    public final String getLabel(NavigationBarHost.ButtonName buttonName) {
        // Despite its name, this variable holds the literal label text that is returned.
        String labelResId;

        // A null buttonName fails here with NullPointerException, because switching on an enum
        // reads its ordinal.
        switch (buttonName) {
            case HOME:
                labelResId = "Home";
                break;
            case BOOKMARKS:
            case BOOKMARKS_ANON:
                labelResId = "Bookmarks";
                break;
            case MY_LIBRARY:
                labelResId = "Downloaded";
                break;
            case LOCAL_STORE:
                labelResId = "Browse";
                break;
            case MORE:
                labelResId = "More";
                break;
            case BLOG:
                labelResId = "Blog";
                break;
            case ACCOUNTS:
            case ACCOUNTS_TABLET:
                labelResId = "Accounts";
                break;
            case SETTINGS:
                labelResId = "Settings";
                break;
            case SIGNIN:
                labelResId = "Sign in";
                break;
            case WEBVIEW:
                labelResId = "WebView";
                break;
            case EXIT:
                labelResId = "Exit";
                break;
            case HOTSPOT_MAP:
                labelResId = "Hotspot Map";
                break;
            default:
                // Any enum constant not listed above ends in NoWhenBranchMatchedException rather
                // than a fallback label.
                throw new NoWhenBranchMatchedException();
        }

        return labelResId;
    }
}
