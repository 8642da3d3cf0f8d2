/*
 * Exposes a single OpenSource through getView2 for callers that need it.
 */
package app.fontsettings;

import app.article.popup.OpenSource;

public interface ViewProvider {

    OpenSource getView2();
}
