/*
 * Holds two ad view factories, taken as AdViewFactory and stored in fields typed ViewFactory.
 */
package app;

import app.ads.placeholder.AdViewFactory;
import app.ads.placeholder.ViewFactory;

public final class ResourcePair {

    public final ViewFactory first;
    public final ViewFactory second;

    public ResourcePair(AdViewFactory first, AdViewFactory second) {
        this.first = first;
        this.second = second;
    }

}
