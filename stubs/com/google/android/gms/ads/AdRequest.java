// Stand-in for the Google Mobile Ads API (com.google.android.gms:play-services-ads-api), which the registry doesn't serve: an ad request with its targeting keywords; nothing sends it anywhere.
package com.google.android.gms.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdRequest {
    protected final Set<String> keywords = new LinkedHashSet<>();

    public Set<String> getKeywords() {
        return Collections.unmodifiableSet(keywords);
    }
}
